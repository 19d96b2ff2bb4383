/*
 * Shows an icon and a price number in a box 24 pixels high. Its width is the icon width plus a
 * 4-pixel gap plus the number width. paint pins the two to opposite edges, and changeSide swaps
 * which edge each one gets.
 */
package HD.ui.fitting;

import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class TournamentPrice extends Component{

	private ImageObject icon;
	private HD.ui.object.number.Number priceImg;
	private int price;
	
	private boolean changeSide;
	
	public TournamentPrice(int price){
		this.price=price;
		icon=new ImageObject(getImage("icon_point.png", ImageReader.ICON));
		priceImg=new NumberP(String.valueOf(price));
		// For example, a 20-pixel icon and a 30-pixel number give a box 54 wide (20+4+30).
		initialization(x, y, icon.getWidth()+4+priceImg.getWidth(), 24, anchor);
	}
	
	public void setNumberStyle(HD.ui.object.number.Number n){
		priceImg=n;
	}
	public void setPrice(int price){
		this.price=price;
		priceImg.setNumber(String.valueOf(price));
		
		// The box is re-measured after the digits change, so the edge-pinned icon and number keep
		// the 4-pixel gap between them.
		initialization(x, y, icon.getWidth()+4+priceImg.getWidth(), 24, anchor);
	}
	
	public void changeSide(){
		changeSide = !changeSide;
	}
	
	@Override
	public void paint(Graphics g){
		// Each call to changeSide flips this flag, so two calls bring back the default layout with
		// the icon on the left.
		if(changeSide){
			icon.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			priceImg.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
		}else{
			icon.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			priceImg.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
		}
		
		icon.paint(g);
		priceImg.paint(g);
	}
	
	
}
