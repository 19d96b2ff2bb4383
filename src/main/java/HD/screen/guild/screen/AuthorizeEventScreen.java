/*
 * Shows a plate for giving a guild member a new position. Building the screen sends a request for
 * the position list. The reply fills a Vector of AuthorizeData, drops entries with level 0, sorts
 * the rest by level and fills the center panel. Arrow buttons step through the positions, showing
 * each name with six permission marks. Confirm sends the member's name and the chosen position
 * name, and a success reply renames the member's position and tells the event listener.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.AuthorizeData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torleNia.FlipConnect;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class AuthorizeEventScreen extends engineModule.Module {

	private GuildMemberEventConnect event;
	private GuildMember member;
	private Plate plate;
	
	private Data data;
	private Later later;
	
	public AuthorizeEventScreen(GuildMember member){
		this.member = member;
		// The plate is built before Data because the list reply reaches into plate.center to fill
		// it.
		plate = new Plate();
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new ConfirmBtn());
		data = new Data();
		later = new Later();
	}
	
	/**
	 * The event is optional; without it a successful appointment still shows the success message,
	 * but the member object is left unchanged.
	 */
	public void setEvent(GuildMemberEventConnect event){
		this.event = event;
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		logic();
	}
	
	/**
	 * Runs on every paint and drops later once the list reply has set finish.
	 */
	private void logic(){
		if( later != null )
			if( data != null )
				if( data.finish )
					later = null;
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, but release and drag always go through so a
		// button pushed inside can still be let go.
		if( plate.collideWish(x, y) )
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	private class Plate extends InfoPlate{
		private Center center;
		
		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 192, 3);
			center = new Center();
			setContext(center);
			setTitle(new Title());
		}
		
		private class Title extends JObject{
			private CString word;
			
			public Title(){
				word = new CString(Config.FONT_28, " ● 委任公会职位");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
			
		}
		
		private class Center extends JObject{
			/**
			 * Position in data.data of the shown entry; it starts at 0 and the arrows clamp it.
			 */
			private int index;
			private CString name;
			
			private ImageObject line;
			private ImageObject title;
			private ImageObject[] word;
			private ImageObject[] hook;
			
			private LeftArrowBtn leftArrowBtn;
			private RightArrowBtn rightArrowBtn;
			
			public Center(){
				initialization(x, y, 600, 96, anchor);
				line = new ImageObject(ImageReader.getImage("line11.png", ImageReader.UI));
				title = new ImageObject(ImageReader.getImage("word_title_name.png", ImageReader.WORD));
				word = new ImageObject[6];
				word[0] = new ImageObject(ImageReader.getImage("word_title_invite.png", ImageReader.WORD));
				word[1] = new ImageObject(ImageReader.getImage("word_title_kick.png", ImageReader.WORD));
				word[2] = new ImageObject(ImageReader.getImage("word_title_announcement.png", ImageReader.WORD));
				word[3] = new ImageObject(ImageReader.getImage("word_title_introduction.png", ImageReader.WORD));
				word[4] = new ImageObject(ImageReader.getImage("word_title_position.png", ImageReader.WORD));
				word[5] = new ImageObject(ImageReader.getImage("word_title_authorize.png", ImageReader.WORD));
				hook = new ImageObject[word.length];
				leftArrowBtn = new LeftArrowBtn();
				rightArrowBtn = new RightArrowBtn();
			}
			
			/**
			 * Rebuilds the name label and the permission marks for the entry at index; an
			 * out-of-range index leaves the previous display as it was. Bit i of function marks
			 * word[i]; for example function 5 (binary 101) sets hook[0] and hook[2] and clears the
			 * rest.
			 */
			private void create(){
				if( index >= 0 && index < data.data.size() ){
					AuthorizeData adata = (AuthorizeData)data.data.elementAt(index);
					
					name = new CString(Config.FONT_18, adata.name);
					name.setInsideColor(0xffffff);
					
					for( int i=0; i<hook.length; i++ )
						if( (adata.function & (1 << i)) != 0 ){
							// An existing mark icon is reused instead of being loaded again.
							if( hook[i] == null )
								hook[i] = new ImageObject(getImage("icon_right.png", ImageReader.ICON));
						}
						else
							hook[i] = null;
				}
			}
			
			public AuthorizeData getNowData(){
				if( index >= 0 && index < data.data.size() )
					return (AuthorizeData)data.data.elementAt(index);
				return null;
			}
			
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
				title.position(line.getLeft() + 16, line.getMiddleY() - 8, 36);
				title.paint(g);
				
				if( name != null ){
					name.position(title.getRight() + 8, title.getBottom(), 36);
					name.paint(g);
				}
				
				// Labels are laid out right to left 72 px apart: word[5] sits 16 px inside the
				// line's right edge and word[0] sits 16 + 5 * 72 = 376 px inside it.
				for( int i=word.length-1; i>=0; i-- ){
					word[i].position(line.getRight() - 16 - (word.length - i - 1) * 72, line.getMiddleY() + 8, 24);
					word[i].paint(g);
					
					if( hook[i] != null ){
						hook[i].position(word[i].getLeft() -4, word[i].getMiddleY(), 10);
						hook[i].paint(g);
					}
					else{
						g.setFont(Config.FONT_20);
						g.setColor(0xffffff);
						// Anchor 10 is RIGHT|VCENTER, so the dash ends 8 px left of the label
						// where a mark would otherwise go.
						g.drawString("-", word[i] .getLeft() - 8, word[i].getMiddleY(), 10);
						// Puts back the default font so later text drawing is not left at FONT_20.
						g.setFont(GameCanvas.font);
					}
				}
				
				leftArrowBtn.position(getLeft(), getMiddleY(), 6);
				leftArrowBtn.paint(g);
				rightArrowBtn.position(getRight(), getMiddleY(), 10);
				rightArrowBtn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if( leftArrowBtn.collideWish(x, y) ){
					leftArrowBtn.push(true);
				}
				else if( rightArrowBtn.collideWish(x, y) ){
					rightArrowBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// An action runs only when the same button took both the press and the release.
				if( leftArrowBtn.ispush() && leftArrowBtn.collideWish(x, y) )
					leftArrowBtn.action();
				else if( rightArrowBtn.ispush() && rightArrowBtn.collideWish(x, y) )
					rightArrowBtn.action();
				// Both push flags are cleared on every release, even one outside the buttons, so
				// no button stays drawn pressed.
				leftArrowBtn.push(false);
				rightArrowBtn.push(false);
			}
			
			
			private class LeftArrowBtn extends JButton{
				private Image img;
				
				public LeftArrowBtn(){
					img = getImage("arrowbtn.png", ImageReader.UI);
					initialization(x, y, img.getWidth(), img.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					if( ispush() )
						g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
					else
						g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Stops at the first entry.
					index = Math.max(0, index - 1);
					create();
				}
				
			}

			private class RightArrowBtn extends JButton{
				private Image img;
				
				public RightArrowBtn(){
					img = getImage("arrowbtn.png", ImageReader.UI);
					initialization(x, y, img.getWidth(), img.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					if( ispush() )
						GameCanvas.flipConnect.drawImage(g, img, getLeft() + 1, getTop() + 1, FlipConnect.MIRROR);
					else
						GameCanvas.flipConnect.drawImage(g, img, getLeft(), getTop(), FlipConnect.MIRROR);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Stops at the last entry; with an empty list size - 1 is -1, so index becomes
					// -1 and getNowData then returns null.
					index = Math.min(data.data.size() - 1, index + 1);
					create();
				}
				
			}
			
		}
		
	}
	
	private class CloseBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_return.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
		
	}
	
	private class ConfirmBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The screen is removed before the request is built, so the request still goes out
			// after the plate closes.
			exit();
			
			if( plate.center.getNowData() != null ){
				try {
					// The reply handler is registered before sending so that it is in place when
					// the answer arrives.
					GameManage.net.addReply(new AppointReply(plate.center.getNowData().name));
					ByteArrayOutputStream bat = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(bat);
					
					// Request type 2 is the same value AppointReply checks for in the answer.
					out.writeByte(2);
					out.writeUTF(member.getName());
					out.writeUTF(plate.center.getNowData().name);
					
					byte[] data = bat.toByteArray();
					bat.close();
					out.close();
					GameManage.net.sendData((byte)-75, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * finish is set only after the list reply is parsed; an exception while reading leaves it
	 * false.
	 */
	private class Data{
		public boolean finish;
		public Vector data = new Vector();
		
		public Data(){
			try {
				GameManage.net.addReply(new PositionListReply());
				// Request type 6 matches the type PositionListReply checks for.
				GameManage.net.sendData((byte)-75, (byte)6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Binary insertion sort by ascending level
		private Vector sort(Vector rs) {
			Vector result = new Vector();
			AuthorizeData adata;
			if( !rs.isEmpty() )
				result.addElement(rs.firstElement());
			for( int i=1; i<rs.size(); i++ ){
				adata = (AuthorizeData)rs.elementAt(i);
				int j = result.size()-1;
				int k = 0;
				int mid = 0;
				boolean insertBefore = false;
				// Example with result levels [1, 3] and a new level of 2: mid = 0, 2 < 1 fails so
				// k = 1; mid = 1, 2 < 3 holds so j = 0; the loop ends and the entry goes in at 1,
				// giving [1, 2, 3].
				while (j >= k) {
					mid = (k + j) >> 1;
					AuthorizeData bData = (AuthorizeData)result.elementAt(mid);
					if( adata.level < bData.level ){
						insertBefore = true;
						j = mid - 1;
					}
					else{
						insertBefore = false;
						k = mid + 1;
					}
				}
				// insertBefore comes from the last comparison, so the entry goes in just before or
				// just after the last mid. Equal levels go after existing ones, keeping the input
				// order among equals.
				if( insertBefore )
					result.insertElementAt(rs.elementAt(i), mid);
				else
					result.insertElementAt(rs.elementAt(i), mid + 1);
			}
			return result;
		}
		
		private class PositionListReply implements NetReply{

			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself first, so it runs once even if parsing fails.
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream din = new GameDataInputStream(bais);
					byte type = din.readByte();
					byte result = din.readByte();
					if( type == 6 ){
						if( result == 0 ){
							int length = din.readInt();
							for( int i=0; i<length; i++ ){
								AuthorizeData adata = new AuthorizeData();
								adata.name = din.readUTF();
								adata.level = din.readInt();
								adata.function = din.readInt();
								// Entries with level 0 are never listed, so they cannot be chosen.
								if( adata.level != 0 )
									data.addElement(adata);
							}
							// The unsorted vector is replaced by its sorted copy.
							data = sort(data);
						}
						else if( result == 1 )
							MessageBox.getInstance().sendMessage("你还没有公会");
						else if( result == 2 )
							MessageBox.getInstance().sendMessage("你的权限不足");
					}
					din.close();
					
					// Filled only when entries arrived; for result 1 or 2 the list stays empty and
					// the center shows no name.
					if( !data.isEmpty() )
						plate.center.create();
					// Set even when the server refused, so later is dropped either way.
					finish = true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	/**
	 * Holds the position name chosen at confirm time; it is applied to the member only on a
	 * success reply.
	 */
	private class AppointReply implements NetReply{

		private String position;
		
		public AppointReply(String position){
			this.position = position;
		}
		
		public String getKey() {
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream bais) {
			// Removed before reading so the same handler is never run twice for one request.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream din = new GameDataInputStream(bais);
				
				byte type = din.readByte();
				byte result = din.readByte();
				
				if( type == 2 ){
					if( result == 0 ){
						if( event != null ){
							member.setPurviewName(position);
							event.editorMember(member);
						}
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("授权成功！");
					}
					else if( result == 1 )
						MessageBox.getInstance().sendMessage("你还没有公会");
					else if( result == 2 )
						MessageBox.getInstance().sendMessage("你的权限不足");
					else if( result == 3 )
						MessageBox.getInstance().sendMessage("该职位不存在");
					else if( result == 4 )
						MessageBox.getInstance().sendMessage("没有该会员");
				}
				
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlocks the screen after every outcome, including refusals and read exceptions.
			Config.UnlockScreen();
		}
		
	}
	
}
