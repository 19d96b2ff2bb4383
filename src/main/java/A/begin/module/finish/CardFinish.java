/*
 * Card shown once a role is created, holding one finish button centred horizontally at y 342 whose
 * Event5 leads back to the enter module.
 */
package A.begin.module.finish;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.inputName.Event5;

/**
 * 制作完成卡
 *
 */
public class CardFinish extends Card {

	public CardFinish(int x, int y, CardData cardData,Begin begin) {
		super(x, y, cardData, 0);
		
		ButtonFinish bf = new ButtonFinish();
		addButton(bf, (getWidth()-bf.getWidth())>>1, 342);
		bf.setEvent(new Event5(begin));
	}

}
