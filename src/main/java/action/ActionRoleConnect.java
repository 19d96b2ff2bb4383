/*
 * Exposes a role's body, clothing, hair and weapon as integer values.
 */
package action;

public interface ActionRoleConnect {
    public int getBody();

    public int getClothing();

    public int getHair();

    public int getWeapon();
}
