/*
 * Two void methods, equip and check, each receiving a Skill.
 */
package HD.connect;

import HD.data.instance.Skill;

public abstract interface SkillBagEventConnect
{
  public abstract void equip(final Skill skill);
  
  public abstract void check(final Skill skill);
}
