/*
 * Shows a newly obtained mercenary through GetMercenayScreen, with tips on how many more uses of
 * the named item remain before guaranteed tiers. A soul button is added for non-boss mercenaries
 * when the role's SVIP level is above 2. The button opens SoulRequestModule; on confirm it locks
 * the screen, registers SoulReply and sends command 0x60 with the mercenary's code. SoulReply
 * turns the result code into a message, may close this screen, and unlocks. A release that neither
 * completes the soul button nor continues a press on the panel removes the screen.
 */
package HD.screen.newtype;

import HD.data.MercenaryTitleData;
import HD.data.PropBaseInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class PickOutScreen extends engineModule.Module {
	/**
	 * Set by a press that hits neither the soul button nor the panel, so the following release
	 * closes the screen.
	 */
	private boolean push;
	private PickOutScreen.SoulBtn soulBtn;
	private GetMercenayScreen mercenayScreen;
	private Vector<CString> tips;
	private Mercenary m;


	public PickOutScreen(Mercenary m, int mode, int effect, String ename) {
		this.m = m;
		mercenayScreen = new GetMercenayScreen(m);
		
		tips = new Vector<>() ;
		
		// When this condition fails, soulBtn stays null, and every later use checks for that.
		if( ! MercenaryTitleData.getInstance().isBoss( m.getId() )){
			if( MapManage.role.svip.getSVIPLevel() > 2)
				soulBtn = new PickOutScreen.SoulBtn();
		}
		
		int remainder ;
		CString tip ;
		
		// One buffer is reused and cleared before each tip. Segments prefixed with ¤ and a hex
		// value are passed into the CString text.
		StringBuffer sbuffer = new StringBuffer();
		// effect%10 counts uses since the last multiple of ten, and 10-remainder uses remain; for
		// example, effect 23 gives 7. A zero remainder adds no tip.
		if ((remainder = effect%10) != 0)
		{
			sbuffer.delete(0, sbuffer.length()) ;
			sbuffer.append( "再使用" ).append(  "¤FFFFFF"  ).append( 10-remainder ).append( "¤FFFF00" )
			.append( "枚"  ) ;
			
			// Modes 1 and 2 insert different item colours and tier text; any other mode goes
			// straight to the closing phrase.
			switch (mode) {
			case 1:
				sbuffer.append( "¤FFFFFF"  ).append("["+ename+"]" ) .append( "¤FFFF00" )
				.append("大概率获得"  ).append( "¤1E90FF"  ).append( "首领及以上" ).append( "¤FFFF00") ;
				break;
				
			case 2:
				sbuffer.append( "¤1E90FF"  ).append("["+ename+"]" ) .append( "¤FFFF00" )
				.append("必定获得" ).append( "¤A020F0"  ).append( "神及以上" ).append( "¤FFFF00") ;
				break;
	
			default:
				break;
			}
			sbuffer.append("级别的佣兵一名" ) ;
			
			tip = new CString(Config.FONT_12, sbuffer.toString()) ;
			tip.setInsideColor(0xffff00);
			tips.add( tip  );
		}
		// For mode 2 only, the same count runs over a 20-use cycle; effect 23 gives 17.
		if ((remainder = effect%20) != 0 && mode == 2 )
		{
			sbuffer.delete(0, sbuffer.length()) ;
			sbuffer.append( "再使用" ).append(  "¤FFFFFF"  ).append( 20-remainder ).append( "¤FFFF00" )
			.append( "枚"  ).append( "¤1E90FF"  ).append( "["+ename+"]" ) .append( "¤FFFF00" )
			.append( "必定获得" ).append( "¤A39480"  ).append( "神王级" ).append( "¤FFFF00" )
			.append("的佣兵一名" ) ;
			
			tip = new CString(Config.FONT_12, sbuffer.toString()) ;
			tip.setInsideColor(0xffff00);
			tips.add( tip  );
		}
		// For mode 2, the 100-use cycle; effect 23 gives 77.
		if ((remainder = effect%100) != 0 && mode == 2 )
		{
			sbuffer.delete(0, sbuffer.length()) ;
			sbuffer.append( "再使用" ).append(  "¤FFFFFF"  ).append( 100-remainder ).append( "¤FFFF00" )
			.append( "枚"  ).append( "¤1E90FF"  ).append( "["+ename+"]" ) .append( "¤FFFF00" )
			.append( "必定获得" ).append( "¤A55134"  ).append( "幻神级" ).append( "¤FFFF00" )
			.append("的佣兵一名" ) ;
			
			tip = new CString(Config.FONT_12, sbuffer.toString()) ;
			tip.setInsideColor(0xffff00);
			tips.add( tip  );
		}
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		mercenayScreen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		mercenayScreen.paint(g);
		
		if(soulBtn != null){
			if (soulBtn.ispush()) {
				// While pushed, the button is drawn one pixel right and down as press feedback.
				soulBtn.position(mercenayScreen.getMiddleX() + 81, mercenayScreen.getMiddleY() + 1, Graphics.TOP|Graphics.LEFT);
			} else
				soulBtn.position(mercenayScreen.getMiddleX() + 80, mercenayScreen.getMiddleY(), Graphics.TOP|Graphics.LEFT) ;
			soulBtn.paint(g);

		}
		
		if( ! tips.isEmpty())
		{
			// Several tips stack upward from 16 px above the panel bottom, 14 px apart; i=0 draws
			// the last added tip lowest. A single tip sits 24 px above the bottom.
			if(tips.size() > 1 ) {
				for ( int i = 0 ; i < tips.size() ; i ++ )
				{
					CString tip = tips.elementAt(tips.size() - i -1) ;
					tip.position( mercenayScreen.getMiddleX() , mercenayScreen.getBottom() - 16 - i * 14 , Graphics.HCENTER|Graphics.BOTTOM) ;
					tip.paint(g);
				}
			
			
			}else{
				CString tip = tips.firstElement();
				tip.position( mercenayScreen.getMiddleX() , mercenayScreen.getBottom() - 24 , Graphics.HCENTER|Graphics.BOTTOM) ;
				tip.paint(g);
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Press priority is the soul button, then the panel, else the outside flag.
		if(soulBtn != null && soulBtn.collideWish(x, y))
			soulBtn.push( true );
		else if (mercenayScreen.collideWish(x, y))
			mercenayScreen.pointerPressed(x, y);
		else
			push = true;
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A press on the soul button released off it falls through to the last branch and removes
		// the screen.
		if(soulBtn != null	 &&  soulBtn.ispush() && soulBtn.collideWish(x, y)) {
			soulBtn.action();
		} else if (!push && mercenayScreen.collideWish(x, y))
			mercenayScreen.pointerReleased(x, y);
		else
			GameManage.remove(this);
		
		// The pushed state is cleared after every release.
		if(soulBtn != null	 ) soulBtn.push(false);

	}

	private class SoulBtn extends JButton {
		private ImageObject im;

		public SoulBtn() {
			this.im = new ImageObject(this.getImage("btn_soul.png", ImageReader.UI));
			initialization(this.x, this.y, im.getWidth(), im.getHeight(), this.anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) im.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER | Graphics.HCENTER);
			else im.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			im.paint(g);
		}

		@Override
		public void action() {
			// Opens a confirmation for this mercenary, passing its id and constellation.
			GameManage.loadModule( new SoulRequestModule( m.getId(), m.getConstellation() ) );
		}

		private class SoulRequestModule extends RequestScreen
		{
			private int serial ;
			private String coll ;
			public SoulRequestModule( int srl , String con ) {

				this.serial = srl ;
				this.coll = con ;
				this.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			}
	
			@Override
			protected String getContext() {
				StringBuffer sbuffer = new StringBuffer();
				// The boss warning, placed after a '$' character, is appended only when the id is
				// a boss.
				sbuffer.append("是否将该佣兵转化为");
				sbuffer.append( "¤FFFF00" ) ;
				sbuffer.append( coll + "之魂");
				String title = MercenaryTitleData.getInstance().getTitle(serial);
				
				if(MercenaryTitleData.getInstance().isBoss(serial)){
					sbuffer.append('$');
					sbuffer.append("该佣兵为");
					sbuffer.append( "¤"+MercenaryTitleData.getInstance().getTitleColorString(serial));
					sbuffer.append( title+"级"  ) ;
					sbuffer.append( "¤ffffff"  );
					sbuffer.append("佣兵，是否继续？");
				}
				return sbuffer.toString();
			}
	
			@Override
			protected void confirm() {
				// The screen stays locked until SoulReply runs. This module is removed whether or
				// not the send succeeds.
				Config.lockScreen();
				try
				{
					Config.lockScreen();
					GameManage.net.addReply( new SoulReply() );
					
					SendStream stm = new SendStream();
					GameDataOutputStream out_stm = stm.getGdos();
					
					// The payload is two bytes of 1 and then the mercenary's int code, sent under
					// 0x60. That matches SoulReply's key, "96".
					out_stm.writeByte( 1 );
					out_stm.writeByte( 1 ) ;
					out_stm.writeInt( m.getCode() );

					stm.send( ( byte ) 0x60 );
					
					
				}catch ( IOException iOException ) 
				{
					iOException.printStackTrace();
				}
				GameManage.remove( this );
			}
	
			@Override
			protected void cancel() {
				GameManage.remove( this );
			}
			
		}
		
		private class SoulReply implements NetReply
		{
			@Override
			public String getKey() {
				// String.valueOf(0x60) is "96", the key for command 0x60.
				return String.valueOf( 0x60 ) ;
			}
			
			@Override
			public void readData( ByteArrayInputStream arrayInputStream ) {
				try
				{
					GameDataInputStream in_stm = new GameDataInputStream( arrayInputStream );
					// The first byte is skipped and the second is the result code. Code 0 with a
					// following 1 reads side, mode and amount, looks up the prop, closes this
					// screen and shows the gained prop. Codes 7 and 8 only show messages, 9 also
					// closes the screen, and other codes show a generic failure.
					in_stm.readByte() ;
					
					switch (  in_stm.readByte() )
					{
						case  0 :
							
							if (in_stm.readByte() == 1 )
							{
								byte side = in_stm.readByte() ;
								// Masking with 0xff keeps mode in 0..255.
								int mode = in_stm.readByte()&0xff ;
								int effect = in_stm.readInt() & 0xff;
								
								Prop prop = PropBaseInfo.getInstance().getProp( side , mode );
								prop.setAmounts( effect);
								
								GameManage.remove(PickOutScreen.this);
								MessageBox.getInstance().sendGetPropMessage(prop);
								
							}
							break;
						case 7 :
								MessageBox.getInstance().sendMessage("特权权限不足，无法使用该功能");
								break;
						case 8 :
							MessageBox.getInstance().sendMessage("该佣兵不可执行此项操作");
							break;
					case 9:
						GameManage.remove(PickOutScreen.this);
						MessageBox.getInstance().sendMessage("很遗憾，转化失败，祝您下次好运！");
							break;

						default:
							MessageBox.getInstance().sendMessage("操作失败");
					}
					in_stm.close();
				}catch ( Exception e ) {
					e.printStackTrace();
				}
				// Unlock runs after every outcome, including a caught exception.
				Config.UnlockScreen();
			}
		}
	}
}
