/*
 * Declares an empty class with no members; unlike the other sprites it does not extend ObjectS.
 */
package Object.Sprite;

public class UnionSprite{
	
}
