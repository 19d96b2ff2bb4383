/*
 * Extends MultipleChoiceConnect, adding ispush and push, which both deal in a boolean, plus an x,
 * y hit test and getProp, which returns a Prop.
 */
package HD.connect;

import HD.data.prop.Prop;

public abstract interface PropShellConnect extends MultipleChoiceConnect
{
  public abstract boolean ispush();
  
  public abstract void push(final boolean pushed);
  
  public abstract boolean collideWish(final int x, final int y);
  
  public abstract Prop getProp();
}
