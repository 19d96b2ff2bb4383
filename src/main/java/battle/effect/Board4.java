/*
 * Shows a skill name above a battle role: a bar fades in above the role while each character of
 * the name flies in from a point 300 away along a diagonal angle and settles in a row inside the
 * bar, the whole holds briefly, then bar and characters fade out together. Board4.run drives
 * everything, stepping its own state (0 gather, 1 hold, 2 fade, 3 ended) and calling run on the
 * inner Frame and each Word; paint and paintUnBig only draw. Words read the outer speed and
 * pixelWordX, and the outer run puts them into fading by setting their state and fadeAlpha
 * directly. Characters get images through getWordSerial and getWordImage; one without an image is
 * drawn as a font glyph.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.UnBigConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

public class Board4 implements EffectConnect, RunConnect, ShowConnect, UnBigConnect{
	
	/**
	 *  state：
	 *   0,  frame在淡入，武功文字向frame聚集
	 *   1,  frame和武功文字都稳定了，等待delay
	 *   2,  frame和武功文字都开始消散了，alpha越来越小
	 *   3,  彻底结束，isEnd为true
	 */
	private byte state;   
	
	private boolean isEnd;
	
	/**
	 * Four start angles; word i uses angleInit[i % 4], so starting directions repeat in a cycle of
	 * four characters.
	 */
	private int[] angleInit ={225,135,315,45};
	
	/**
	 * Horizontal pitch of each character and also the bar's margin on each side.
	 */
	private int charWidth = 25;
	
	/**
	 * Pixels per run a flying Word moves on each axis, and the distance within which it snaps onto
	 * its target.
	 */
	private int speed = 20;
	
	private int delay;
	
	/**
	 * Runs spent in state 1 before the fade begins.
	 */
	private int delayMax = 10;
	
	/**
	 * 框对象
	 */
	private Frame frame;
	
	/**
	 * 所有字总宽度的一半
	 */
	private int pixelWordX; 
	
	/**
	 * 武功文字数组
	 */
	private Word[] word;
	
	private ImageManage im;
	
	public Board4(ImageManage effImgManage,String name,BattleRoleConnect role)
	{
		im = effImgManage;
		int left = charWidth;
		// With 4 characters width is 4*25+2*25 = 150 and pixelWordX is 50, so words drawn at
		// xTarget-50 span frame.x-50 to frame.x+50 while the bar, drawn from x-width/2, spans
		// frame.x-75 to frame.x+75.
		int width = name.length()*charWidth+left*2;
		// The Frame must exist before the loop, because each target is taken from frame.x and
		// frame.y.
		frame = new Frame(effImgManage, role, width);
		pixelWordX = name.length()*charWidth >> 1;
		int x = frame.x;
		int y ;
		word = new Word[name.length()];
		for (int i = 0; i < word.length; i++)
		{
			/**
			 * 每个字都会有个目的点，现在就是算出这个目的点，x,y
			 */
			int xTarget = x+charWidth*i;
			y = frame.y +4;
			int ind = i%4;
			/**
			 * 每个字都有初始点，该初始点在frame的斜对角方向
			 */
			int xStart = xTarget+Triangle.cos(angleInit[ind],300);
			int yStart = y+Triangle.sin(angleInit[ind],300);
			// The start point is the target moved 300 along the chosen angle; delay i*3 makes word
			// i wait 3*i runs, so characters leave one after another.
			word[i] = new Word(xStart, yStart, i*3, xTarget, y, getWordImage(name.charAt(i)), name.charAt(i));
		}
	}
	
	/**
	 * The interface methods below are placeholders: getters return 0, and setters, addEffect and
	 * reset do nothing; placement comes only from the role given to the constructor.
	 */
	public void addEffect(byte type)
	{
		
	}

	public int getCenterX()
	{
		return 0;
	}

	public int getCenterY()
	{
		return 0;
	}

	public byte getFrame()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public int getSortY()
	{
		return 0;
	}

	public byte getType()
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public int getX()
	{
		return 0;
	}

	public int getY()
	{
		return 0;
	}

	public void paint(Graphics g, int xView, int yView)
	{
		// Nothing is drawn in state 3; in states 0 to 2 the bar is drawn first so characters lie
		// on top of it.
		if(state == 0 || state == 1)
		{
			frame.paint(g,xView,yView);
			for (int i = 0; i < word.length; i++)
			{
				word[i].paint(g, xView, yView);
			}
		}
		else if(state == 2)
		{
			frame.paint(g,xView,yView);
			for (int i = 0; i < word.length; i++)
			{
				word[i].paint(g, xView, yView);
			}
		}
	}
	
	/**
	 * 不放大的状态
	 */
	public void paintUnBig(Graphics g,int xView,int yView,float battlecofX,float battlecofY)
	{
		// The bar's x is scaled by battlecofX while each word keeps its unscaled offset from
		// frame.x, so character spacing stays fixed; xView and yView are added here.
		if(state == 0 || state == 1)
		{
			frame.paintUnBig(g,xView,yView,battlecofX,battlecofY);
			for (int i = 0; i < word.length; i++)
			{
				word[i].paintUnBig(g, xView, yView, battlecofX, battlecofY);
			}
		}
		else if(state == 2)
		{
			frame.paintUnBig(g,xView,yView,battlecofX,battlecofY);
			for (int i = 0; i < word.length; i++)
			{
				word[i].paintUnBig(g, xView, yView, battlecofX, battlecofY);
			}
		}
	}

	public void reset()
	{
		
	}

	public void run()
	{
		if(state == 0)
		{
			// The switch to state 1 happens only in a run where every word has reached its state
			// 2.
			frame.run();
			int count = 0;    //已到达目标点的字个数
			for (int i = 0; i < word.length; i++)
			{
				word[i].run();
				if(word[i].state == 2)count++;
			}
			if(count >= word.length)
			{
				state = 1;
			}
		}
		else if(state == 1)
		{
			// With the bar still in its state 0, this only keeps alpha clamped at 255.
			frame.run();
			delay++;
			if(delay >= delayMax)
			{
				state = 2;
				// Every word is forced into state 3 with fadeAlpha 255, wherever it was.
				frame.state = 1;   //1表示框淡出，2表示已结束
				for (int i = 0; i < word.length; i++)
				{
					word[i].fadeAlpha = 255;
					word[i].state = 3;    //3表示字的淡出效果
				}
				
			}
		}
		else if(state == 2)
		{
			// Both fade by 20 per run from 255: the bar is at 15 after 12 runs and ends on the
			// 13th, the same run in which word alpha clamps to 0.
			frame.run();
			for (int i = 0; i < word.length; i++)
			{
				word[i].run();
			}
			if(frame.isEnd == true)
			{
				isEnd = true;
				state = 3;
			}
		}
	}
	
	public void setAddEffect(byte type)
	{
		
	}

	public void setAnchor(int a)
	{
		
	}

	public void setAngle(int angle)
	{
		
	}

	public void setFrame(byte f)
	{
		
	}

	public void setRoleDirect(byte d)
	{
		
	}

	public void setSortY(int y)
	{
		
	}

	public void setSpeed(int s)
	{
		
	}

	public void setTurn(byte turn)
	{
		
	}

	public void setX(int x)
	{
		
	}

	public void setY(int y)
	{
			
	}

	public boolean isEnd()
	{
		return isEnd;
	}
	
	/**
	 * One character: waits delayMax runs, flies to (xTarget, yTarget), rests, then fades once the
	 * outer run sets state 3; pixelWordX is subtracted only when drawing.
	 */
	private class Word
	{
		
		/**
		 * state：
		 *  0,  初始
		 *  1,  飞到目标点
		 *  2,  目标点停留delay
		 *  3,  进入消散，alpha越来越小
		 */
		byte state;
		
		/**
		 * Drawn with drawChar when no image exists for it.
		 */
		char c;
		
		boolean isShow;
		
		int fadeAlpha;
		
		Image word;  //武功名文字图
		
		int delayMax;  //飞行前等待的帧数
		
		int delay;
		
		int xTarget;
		
		int yTarget;
		
		int x;
		
		int y;
		
		int angle;

		private Word(int xx, int yy, int delayMax,int xTarget,int yTarget,Image img,char c)
		{
			this.x = xx;
			this.y = yy;
			this.delayMax = delayMax;
			this.xTarget = xTarget;
			this.yTarget = yTarget;
			this.word = img;
			this.c = c;
		}

		
		public void paint(Graphics g,int xView,int yView)
		{
			//画实字
			if(word != null)
			{
				// In state 3 the image passes through Tools.fadeImage with fadeAlpha and is drawn
				// with drawRGB, alpha processed, using the image width as scan length.
				if(state<3)g.drawImage(word, x - pixelWordX -xView, y -yView, Graphics.TOP|Graphics.LEFT);
				else g.drawRGB(Tools.fadeImage(word,fadeAlpha), 0, word.getWidth(),x - pixelWordX -xView,y -yView, word.getWidth(), word.getHeight(), true);
			}
			else
			{
				// A character without an image is drawn as a glyph in every state, so its alpha
				// never changes.
				g.drawChar(c, x - pixelWordX -xView, y -yView, Graphics.TOP|Graphics.LEFT);
			}
		}
		
		/**
		 * 不放大的状态
		 */
		public void paintUnBig(Graphics g,int xView,int yView,float battlecofX,float battlecofY)
		{
			//画实字
			if(word != null)
			{
				if(state<3)
					g.drawImage(word, (int)(frame.x*battlecofX +(x - frame.x) - pixelWordX+xView),  (int)(y*battlecofY+yView), Graphics.TOP|Graphics.LEFT);
				else 
					g.drawRGB(Tools.fadeImage(word,fadeAlpha), 0, word.getWidth(),(int)(frame.x*battlecofX +(x - frame.x) - pixelWordX +xView),  (int)(y*battlecofY+yView), word.getWidth(), word.getHeight(), true);
			}
			else
			{
				g.drawChar(c, (int)(frame.x*battlecofX +(x - frame.x) - pixelWordX +xView),  (int)(y*battlecofY+yView), Graphics.TOP|Graphics.LEFT);
			}
		}
		
		
		public void run()
		{
			switch(state)
			{
				case 0:   //位置初始
					// For word 0 delayMax is 0, so it leaves on its first run (1 >= 0); word 2
					// leaves on its sixth.
					delay++;
					if(delay>=delayMax) 
					{
						isShow = true;
						state = 1;
					}
				break;
				case 1:   //飞行中
					// The angle is recomputed from the current position on every run, so the
					// heading follows the word as it moves.
					angle = Triangle.angle(xTarget, yTarget, x, y);
					// Each axis moves by 20 until within 20 of its target, then snaps onto it;
					// state 2 comes only when both axes match exactly.
					if(Math.abs(xTarget-x) > speed)
					{
						x -= Triangle.cos(angle, speed);
					}
					else
					{
						x = xTarget;
					}
					if(Math.abs(yTarget-y) > speed)
					{
						y -= Triangle.sin(angle, speed);
					}
					else
					{
						y=yTarget;
					}
					if(x==xTarget && y==yTarget)
					{
						state=2;
					}
				break;
				case 2:   //飞行终点停留
				// Resting; only the outer run moves it on to state 3.
				break;
				case 3:
					// From 255 this reaches 0 after 13 runs; the clamp keeps the alpha passed to
					// fadeImage non-negative.
					fadeAlpha -= 20;
					if(fadeAlpha <0) fadeAlpha = 0;
				break;
			}
		}
	}
	
	/**
	 * Bar behind the name; alpha rises to 255 in state 0 and, once the outer run sets state 1,
	 * falls back to 1 and sets isEnd for the outer run to poll.
	 */
	private class Frame
	{
		/**
		 * 0,淡入显示
		 * 1,消失，淡出
		 * 2,已结束
		 */
		byte state;
		
		/**
		 * Starting at 1, 13 runs of +20 give 261, which clamps to 255.
		 */
		int alpha = 1;   //框的透明度
		
		int aSpeed = 20;
		
		boolean isEnd;
		
		int x;

		int y;
		
		int xFrame;
		
		int yFrame;
		
		/**
		 * 框的绘制
		 */
		LineDraw lineDraw;
		
		/**
		 * 如果绘制调用的是这个构造，则是一个完全不动的框
		 * @param effImgManage
		 * @param x
		 * @param y
		 * @param width
		 */
		Frame(ImageManage effImgManage,int x,int y,int width)
		{
			this.width = width;
			this.xFrame = x;
			this.yFrame = y;
			ImagePart boardLeft = new ImagePart(effImgManage.getImage("frameLeft1.png"));
			ImagePart boardCenter = new ImagePart(effImgManage.getImage("frameMiddle1.png"));
			ImagePart boardRight = new ImagePart(effImgManage.getImage("frameRight1.png"));
			lineDraw = new LineDraw(boardLeft, boardCenter, boardRight, width);
		}
		
		/**
		 * 如果绘制调用的是这个构造，则是以角色为参照点的框
		 * @param effImgManage
		 * @param role
		 * @param width
		 */
		Frame(ImageManage effImgManage,BattleRoleConnect role,int width)
		{
			this.width = width;
			// Centered on the role horizontally and 35 above its y; paint subtracts width/2 from x
			// so the bar is centered on this point.
			this.x = role.getX() + (role.getWidth() >> 1);
			this.y = role.getY() - 35;
			ImagePart boardLeft = new ImagePart(effImgManage.getImage("frameLeft1.png"));
			ImagePart boardCenter = new ImagePart(effImgManage.getImage("frameMiddle1.png"));
			ImagePart boardRight = new ImagePart(effImgManage.getImage("frameRight1.png"));
			lineDraw = new LineDraw(boardLeft, boardCenter, boardRight, width);
		}
		
		int width;
		
		public void paint(Graphics g,int xView,int yView)
		{
			if(lineDraw != null)
			{
				lineDraw.paint(g, x - (width >> 1) - xView, y - yView, alpha);
			}
		}
		
		/**
		 * 不放大的状态
		 */
		public void paintUnBig(Graphics g,int xView,int yView,float battlecofX,float battlecofY)
		{
			lineDraw.paint(g, (int)((x)*battlecofX-(width >> 1) +xView), (int)(y*battlecofY+yView), alpha);
		}
		
		public void run()
		{
			switch(state)
			{
				case 0:
					alpha += aSpeed;
					if(alpha >= 255) alpha = 255;
				break;
				case 1:
					alpha -= aSpeed;
					// Ends at 1, its starting value; state 2 matches no case, so later runs change
					// nothing.
					if(alpha <=1) 
					{
						alpha = 1;
						state = 2;
						isEnd = true;
					}
				break;
			}
		}
	}
	

	
	/**
	 * Maps each listed character to a serial from 1 to 141 that names its image file; any other
	 * character gives 0, meaning no image.
	 */
	private int getWordSerial(char word)
	{
		switch(word)
		{
			case '\u51b0':
				return 1;
			case '\u5f85':
				return 2;
			case '\u7977':
				return 3;
			case '\u52a8':
				return 4;
			case '\u51bb':
				return 5;
			case '\u6bd2':
				return 6;
			case '\u6cd5':
				return 7;
			case '\u53cd':
				return 8;
			case '\u9632':
				return 9;
			case '\u98ce':
				return 10;
			case '\u590d':
				return 11;
			case '\u653b':
				return 12;
			case '\u62a4':
				return 13;
			case '\u82b1':
				return 14;
			case '\u5e7b':
				return 15;
			case '\u6062':
				return 16;
			case '\u660f':
				return 17;
			case '\u6df7':
				return 18;
			case '\u6d3b':
				return 19;
			case '\u706b':
				return 20;
			case '\u51fb':
				return 21;
			case '\u673a':
				return 22;
			case '\u5251':
				return 23;
			case '\u955c':
				return 24;
			case '\u805a':
				return 25;
			case '\u7406':
				return 26;
			case '\u529b':
				return 27;
			case '\u5229':
				return 28;
			case '\u8fde':
				return 29;
			case '\u7075':
				return 30;
			case '\u4e71':
				return 31;
			case '\u9b54':
				return 32;
			case '\u80fd':
				return 33;
			case '\u7834':
				return 34;
			case '\u7948':
				return 35;
			case '\u7a83':
				return 36;
			case '\u5203':
				return 37;
			case '\u5c04':
				return 38;
			case '\u77f3':
				return 39;
			case '\u6536':
				return 40;
			case '\u7761':
				return 41;
			case '\u536b':
				return 42;
			case '\u4f4d':
				return 43;
			case '\u821e':
				return 44;
			case '\u7269':
				return 45;
			case '\u5438':
				return 46;
			case '\u7130':
				return 47;
			case '\u79fb':
				return 48;
			case '\u5fa1':
				return 49;
			case '\u9668':
				return 50;
			case '\u65a9':
				return 51;
			case '\u6ce8':
				return 52;
			case '\u4e13':
				return 53;
			case '\u6389':
				return 54;
			case '\u6597':
				return 55;
			case '\u4f0f':
				return 56;
			case '\u79bb':
				return 57;
			case '\u8131':
				return 58;
			case '\u7ebf':
				return 59;
			case '\u6218':
				return 60;
			case '\u4e2d':
				return 61;
			case '\u5408':
				return 62;
			case '\u7ea2':
				return 63;
			case '\u5316':
				return 64;
			case '\u74f6':
				return 65;
			case '\u836f':
				return 66;
			case '\u66b4':
				return 67;
			case '\u7206':
				return 68;
			case '\u58c1':
				return 69;
			case '\u591a':
				return 70;
			case '\u53d1':
				return 71;
			case '\u7bad':
				return 72;
			case '\u6676':
				return 73;
			case '\u519b':
				return 74;
			case '\u72c2':
				return 75;
			case '\u5792':
				return 76;
			case '\u51dd':
				return 77;
			case '\u9f50':
				return 78;
			case '\u5168':
				return 79;
			case '\u795e':
				return 80;
			case '\u52bf':
				return 81;
			case '\u7a81':
				return 82;
			case '\u9c9c':
				return 83;
			case '\u84c4':
				return 84;
			case '\u8840':
				return 85;
			case '\u708e':
				return 86;
			case '\u4e00':
				return 87;
			case '\u5f71':
				return 88;
			case '\u4e4b':
				return 89;
			case '\u91cd':
				return 90;
			case '\u88c2':
				return 91;
			case '\u7ed3':
				return 92;
			case '\u754c':
				return 93;
			case '\u91cf':
				return 94;
			case '\u76fe':
				return 95;
			case '\u51c0':
				return 96;
			case '\u6c34':
				return 97;
			case '\u571f':
				return 98;
			case '\u6d88':
				return 99;
			case '\u6697':
				return 100;
			case '\u6740':
				return 101;
			case '\u5077':
				return 102;
			case '\u5143':
				return 103;
			case '\u7d20':
				return 104;
			case '\u75ab':
				return 105;
			case '\u761f':
				return 106;
			case '\u5e87':
				return 107;
			case '\u6240':
				return 108;
			case '\u5723':
				return 109;
			case '\u4f51':
				return 110;
			case '\u641c':
				return 111;
			case '\u7d22':
				return 112;
			case '\u6c89':
				return 113;
			case '\u4ec7':
				return 114;
			case '\u5927':
				return 115;
			case '\u5730':
				return 116;
			case '\u6d01':
				return 117;
			case '\u7ecf':
				return 118;
			case '\u7a7a':
				return 119;
			case '\u63a7':
				return 120;
			case '\u70c8':
				return 121;
			case '\u9e9f':
				return 122;
			case '\u6d41':
				return 123;
			case '\u731b':
				return 124;
			case '\u7720':
				return 125;
			case '\u6cc9':
				return 126;
			case '\u5f0f':
				return 127;
			case '\u89c6':
				return 128;
			case '\u672f':
				return 129;
			case '\u82cf':
				return 130;
			case '\u661f':
				return 131;
			case '\u865a':
				return 132;
			case '\u773c':
				return 133;
			case '\u4eea':
				return 134;
			case '\u96e8':
				return 135;
			case '\u72f1':
				return 136;
			case '\u4e91':
				return 137;
			case '\u8e81':
				return 138;
			case '\u5236':
				return 139;
			case '\u5492':
				return 140;
			case '\u8bc5':
				return 141;
			default:
				return 0;
		}
	}
	
	public Image getWordImage(char word)
	{
		Image img = null;
		int index = getWordSerial(word);
		// Serial 12, for example, loads char12.png from im; a serial of 0 leaves null, and Word
		// then falls back to drawChar.
		if(index>0)img = im.getImage("char"+index+".png");
		return img;
	}
}
