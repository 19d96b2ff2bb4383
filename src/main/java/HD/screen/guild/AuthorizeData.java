/*
 * Plain holder of a level, a name and a function value; level starts at 1.
 */
package HD.screen.guild;

public class AuthorizeData
{
	public int level = 1;
	public String name = "";
	public int function;
}
