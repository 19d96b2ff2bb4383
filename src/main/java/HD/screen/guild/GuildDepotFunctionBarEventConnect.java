/*
 * Callbacks the guild depot bar fires, one per wired slot.
 */
package HD.screen.guild;

public interface GuildDepotFunctionBarEventConnect {
	public void extractEvent();

	public void storageEvent();

	public void treasuryEvent();

	public void exitEvent();
}
