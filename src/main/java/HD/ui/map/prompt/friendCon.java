/*
 * Callback that receives the release point when a strip is tapped.
 */
package HD.ui.map.prompt;

public interface friendCon {
	void action(int x,int y);

}
