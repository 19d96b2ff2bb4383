/*
 * One void action that is handed a java.io.InputStream as its only argument.
 */
package HD.connect;

import java.io.InputStream;

public abstract interface InputStreamEventConnect
{
  public abstract void action(final InputStream input);
}
