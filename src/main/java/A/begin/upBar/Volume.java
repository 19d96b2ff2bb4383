package A.begin.upBar;

import A.others.Button;

public class Volume extends Button{

	/**
	 * Volume button; pressing it opens MusicModule through Event18.
	 */
	public Volume(){
		button = getImage("button1.png", 36);
		btPressed = getImage("button2.png", 36);
		word = getImage("volume.png", 36);
		xPixelWord = 19;
		yPixelWord = 24;
		initialization(0, 0, button.getWidth(), button.getHeight(), 20) ;
		setEvent(new Event18());
	}

	@Override
	public byte getType() {
		// Type 3 lets ButtonBar.delButton pick out this button.
		return 3;
	}


}
