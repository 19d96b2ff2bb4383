/*
 * Supplies the profession and raw body, clothing and hair codes that ActionBrowse maps before
 * building its actions.
 */
package A.others;

public interface ActionBrowseData {
	byte getProfess();
	int getBody();
	int getClothing();
	int getHair();
}
