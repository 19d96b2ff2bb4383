/*
 * Callbacks for removing a guild member by name or editing one through its GuildMember record.
 */
package HD.screen.guild;

public interface GuildMemberEventConnect
{
	public void removeMember(String name);
	
	public void editorMember(GuildMember gm);
}
