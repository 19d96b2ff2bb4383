/*
 * One accessor, getName, which returns a String and takes no arguments.
 */
package HD.connect;

public abstract interface SkillDataConnect
{
  public abstract String getName();
}
