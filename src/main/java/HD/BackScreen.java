package HD;

import engineModule.Module;

/**
 * A module that can be told to refresh when returned to.
 */
public abstract class BackScreen extends Module
{
	public abstract void backRefresh();
}
