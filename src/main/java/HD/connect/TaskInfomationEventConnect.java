/*
 * One void remove method whose only argument is a Task.
 */
package HD.connect;

import HD.data.instance.Task;

public abstract interface TaskInfomationEventConnect
{
  public abstract void remove(final Task task);
}
