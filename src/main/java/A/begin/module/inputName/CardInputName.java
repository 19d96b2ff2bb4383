/*
 * Builds the name-input card with an input button and a back button side by side, and sets up the
 * first name frame of the card. Tapping the frame opens the Event4 dialog, and the input button
 * opens the Event20 dialog; both write the chosen name into cardData.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.enter.Event3;

import HD.tool.Config;

/**
 * 输入名称卡
 *
 */
public class CardInputName extends Card {

	public CardInputName(int x, int y, CardData cardData,Begin begin) {
		super(x, y, cardData, 0);
		
		ButtonInputName bi = new ButtonInputName();
		ButtonBack bb = new ButtonBack();
		bb.setEvent(new Event3(begin));
		// Both buttons use the same background image, so their widths match and the pair is
		// centred with a 20-pixel gap; with card width 400 and buttons 150 wide, bi sits at
		// 40..190 and bb at 210..360.
		addButton(bi, (getWidth()-bi.getWidth()-bb.getWidth()-20)>>1, 342);
		addButton(bb, (getWidth()>>1)+10, 342);
		
		// An empty name shows a grey hint in the smaller font instead of a real name.
		if(cardData.getName().equals("")){
			dataGroup1.dataFrame[0].setFont(Config.FONT_20);
			dataGroup1.dataFrame[0].setColor(0xa0a0a0);
			dataGroup1.dataFrame[0].setText("请输入角色名称");
		}
		
		dataGroup1.dataFrame[0].setPixelXModule(pixelDataGroupX1+dataGroup1.dataFrame[0].getPixelXLine());
		dataGroup1.dataFrame[0].setPixelYModule(pixelDataGroupY1+dataGroup1.dataFrame[0].getPixelYLine()-30);
		dataGroup1.dataFrame[0].setWidth(163);
		dataGroup1.dataFrame[0].setHeight(30);
		Event4 e4 = new Event4(dataGroup1.dataFrame[0], cardData,begin);
		dataGroup1.dataFrame[0].setEvent(e4);
		// The pen flag is set only while no name has been entered yet.
		if(cardData.getName().length()<1){
			dataGroup1.setPen(true);
		}
		bi.setEvent(new Event20(dataGroup1.dataFrame[0], cardData, begin));
	}
	
}
