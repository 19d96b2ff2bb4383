/*
 * Declares a single no-argument run method for implementers.
 */
package battle;

public interface RunConnect {
  public void run();

}
