/*
 * Holds one chat message: its type, the sender name (null stored as ""), the display text, and two
 * ChatData records. One record holds linked items; the other holds the sender's NPC key and color.
 */
package HD.ui.chat;

public class ChatString
{	
	private int type;
	private String context;
	private ChatData chatdata;
	private ChatData chatnpc;
	private String name = "";
	
	public ChatString(int type, String name, String context)
	{
		this.name = name == null ? "" : name;
		
		this.type = type;
		this.context = context;
		chatnpc=new ChatData();
	}
	public int getType()
	{
		return type;
	}
	public String getName()
	{
		return name;
	}
	public String getContext()
	{
		return context;
	}
	public void setContext(String context)
	{
		this.context=context;
	}
	
	public void addnpckey(int key){
		chatnpc.addkey(key);
	}
	public void addnpccolor(int color) {
		
		chatnpc.addcolor(color);
	}
	public ChatData getChatNpc(){
		// When the NPC record reports size 0, the sender name is added as its text before the
		// record is returned.
		if(chatnpc.getsize()==0){
			chatnpc.addtext(name);
		}
		return chatnpc;
	}
	public void addkey(int key) {
		Chatdata().addkey(key);
	}
	public void addcolor(int color) {
		Chatdata().addcolor(color);
	}
	public void addtext(String text) {
		Chatdata().addtext(text);	
	}
	private ChatData Chatdata(){
		// Creates the item record on first use, so getChatdata returns null until an add method
		// has run.
		if(chatdata==null){
			chatdata=new ChatData();
		}
		return chatdata;
	}
	public ChatData getChatdata(){
		
		return chatdata;
	}
}
