/*
 * Four methods, of which only hasSelected returns a value, a boolean, and select takes a boolean;
 * PropShellConnect extends this interface.
 */
package HD.connect;

public abstract interface MultipleChoiceConnect
{
  public abstract void choiceInit();
  
  public abstract boolean hasSelected();
  
  public abstract void select(final boolean selected);
  
  public abstract void choiceClear();
}
