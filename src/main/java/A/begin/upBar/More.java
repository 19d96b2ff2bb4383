/*
 * More-games button. Its label is the SDK's custom word image when an SDK exists and supplies one;
 * otherwise it is more.png. Its event asks the SDK, if there is one, to show more games for the
 * current activity. getType returns 1, which ButtonBar.delButton can match.
 */
package A.begin.upBar;

import A.others.Button;
import A.others.Event;
import HD.tool.ImageReader;

import ysj.main.GameActivity;

public class More extends Button{

	public More(){
		button = getImage("button1.png", ImageReader.A_BEGIN);
		btPressed = getImage("button2.png", ImageReader.A_BEGIN);
		//判断SDK里面是否有自定义字样
		if(GameActivity.getSDK()!=null&&GameActivity.getSDK().getMoreWord()!=null){
			word = GameActivity.getSDK().getMoreWord() ;
		}else {
			word = getImage("more.png", ImageReader.A_BEGIN);
		}
		xPixelWord = 29;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
		setEvent(new Event(){

			@Override
			public void event() {
				if(GameActivity.getSDK()!=null){
					GameActivity.getSDK().onMoreGame(GameActivity.activity);
				}
			}
        });
	}

	@Override
	public byte getType() {
		return 1;
	}

}
