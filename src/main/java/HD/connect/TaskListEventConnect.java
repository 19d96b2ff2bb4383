/*
 * One void check method whose only argument is a Task.
 */
package HD.connect;

import HD.data.instance.Task;

public abstract interface TaskListEventConnect
{
  public abstract void check(final Task task);
}
