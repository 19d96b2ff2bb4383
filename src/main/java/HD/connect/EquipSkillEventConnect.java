/*
 * Three void methods: check and remove each receive a Skill, while checkmore receives only an int
 * index.
 */
package HD.connect;

import HD.data.instance.Skill;

public abstract interface EquipSkillEventConnect
{
  public abstract void check(final Skill skill);
  
  public abstract void remove(final Skill skill);
  
  public abstract void checkmore(final int index);
}
