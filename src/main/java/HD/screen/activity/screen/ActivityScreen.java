/*
 * Shows a centered panel of activity buttons laid out in rows of six, with a title bar of icon and
 * caption and a close button. The outer screen draws the background and the panel and passes
 * touches into the panel. The inner Center object places each button in the grid and decides, from
 * press and release, which button fires. Both a fired activity button and the close button remove
 * this screen from GameManage.
 */
package HD.screen.activity.screen;

import HD.screen.activity.EveryDayActivityBtn;
import HD.screen.activity.EveryDayGlassBtn;
import HD.screen.activity.FusionCombinationTableBtn;
import HD.screen.activity.MercenaryIllustrationBtn;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class ActivityScreen extends engineModule.Module {
	//==ui==========================================
	private Plate plate;
	//活动按钮
	private Vector< GlassRectButton > menu;
	private final byte COLUMN_SIZE = 6;//每行按钮数
	private final int COL_WIGHT = 96;
	private final int ROW_HEIGHT = 144;
	
	public ActivityScreen() {
		menu = new Vector< GlassRectButton >();
		initBtns();
		// Rows needed is the button count divided by six, rounded up: with the four buttons added
		// above, 4 % 6 = 4, so 4 / 6 + 1 = 1 row; with no buttons it is 0. menu must be filled
		// before this runs.
		int size = menu.size() % COLUMN_SIZE == 0 ?
			menu.size() / COLUMN_SIZE : menu.size() / COLUMN_SIZE + 1 ;
		plate = this.new Plate( size );
	}
	
	/**
	 * 初始化按钮
	 */
	private void initBtns(){
		menu.add( new EveryDayActivityBtn() );
		menu.add( new EveryDayGlassBtn() );
		menu.add( new MercenaryIllustrationBtn() );
		menu.add( new FusionCombinationTableBtn() );
	}
	
	//==paint method=========================================
	public void paint(Graphics g) {
		Config.renderBackGround( g );
		plate.paint( g );
	}

	private void exit() {
		GameManage.remove( this );
	}

	//==touch method=========================================
	public void pointerPressed(int x, int y) {
		// Presses outside the panel are dropped, while releases and drags below always reach it.
		if( plate.collideWish(x, y) ) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	
	//第一层
	private class Plate extends InfoPlate {
		private int row;
		
		public Plate( int row ) {
			// The panel is centered on the canvas and is 144 pixels tall per row plus 80 for title
			// and margins, so one row gives 224.
			super( GameCanvas.width >> 1, GameCanvas.height >> 1,
					row * ROW_HEIGHT + 80 , 3 );
			this.row = row;
			addFunctionBtn( this.new CloseBtn() );
			setTitle( this.new Title() );
			// The content area is the panel shrunk by 80 in width and 104 in height, so one row
			// leaves 120 of height.
			setContext( this.new Center(getWidth()-80, getHeight()-104) );
		}
		
		//===================================================
		//==第二层=== 标题===================================
		//===================================================
		private class Title extends JObject{
			//活动图标
			private ImageObject icon;
			//标题文字
			private ImageObject word;
			
			public Title() {
				initialization( x,y, 240, 40, anchor );
				icon = new ImageObject( getImage("menu_icon_action_big.png", ImageReader.LICON) );
				word = new ImageObject( getImage("map_word_menubar_1.png",ImageReader.LICON) );
			}
			
			public void paint(Graphics g) {
				// Anchor 6 is Graphics.VCENTER | Graphics.LEFT, so the icon sits at the title's
				// left edge, vertically centered, and the caption starts 16 pixels right of the
				// icon on the same midline.
				icon.position(getLeft(), getMiddleY(), 6 );
				icon.paint( g );
				
				word.position(icon.getRight() + 16,icon.getMiddleY(),
						6 );
				word.paint( g );
			}
		}
		
		//===================================================
		//=== 第二层=== 中间===================================
		//=== 活动按钮===========================================
		//===================================================
		private class Center extends JObject{
			
			public Center( int w, int h ) {
				initialization(x, y, w,h, anchor);
			}
		
			public void paint(Graphics g) {				
				for( int i = 0; i < menu.size(); i++ ) {
					GlassRectButton button = menu.elementAt(i);
					
					// Button i goes to column i % 6 and row i / 6 from the area's top-left,
					// anchored TOP | LEFT (20); the fourth button, i = 3, lands 288 pixels right
					// of the left edge on the first row.
					button.position(
							getLeft() + i%COLUMN_SIZE*COL_WIGHT,
							getTop() + i/COLUMN_SIZE*ROW_HEIGHT, 20 );
					button.paint(g);
				}
			}
		
			//===触摸方法=========================================
			public void pointerPressed(int x,int y) {
				int size = menu.size();
				for( int j = 0; j < size; j++ ) {
					GlassRectButton button = menu.elementAt(j);
					// Only the first button under the pointer is marked pressed.
					if( button.collideWish(x, y) ) {
						button.push( true );
						break;
					}
				}
			}
			
			public void pointerReleased(int x,int y) {
				int size = menu.size();
				for( int j = 0; j < size; j++ ) {
					GlassRectButton button = menu.elementAt(j);
					// A button fires only if it was pressed and the release is still over it; the
					// screen is removed before the button's action runs. Buttons checked before
					// the one that fires have their pressed state cleared.
					if( button.ispush() && button.collideWish(x, y)) {
						exit();
						button.action();
						break;
					} else 
						button.push( false );
				}
			}
		}
		
		//====== 关闭按钮=====================================
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				ActivityScreen.this.exit();
			}
		}
	}

}
