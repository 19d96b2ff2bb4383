package HD.screen.newtype;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.data.prop.Prop;
import HD.tool.SendStream;

import android.content.DialogInterface;
import android.widget.EditText;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.Shield;

import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class MegaphoneInputScreen extends engineModule.Module {
	private Prop prop;
	private boolean once;
	public MegaphoneInputScreen(Prop prop) {
		this.prop = prop;
	}

	@Override
	public void paint(Graphics g) {
		// The input dialog is opened from the first paint only; once keeps later frames from
		// opening it again.
		if (!once) {
			once = true;
			new AndroidInput("输入你要发表的内容", 35, new InputAction() {
				@Override
				public void action(EditText et) {
					String msg = et.getText().toString();
					// Empty input sends nothing; the top view and this module go either way. A
					// message that is only spaces is sent as an empty string, since trim runs after
					// this check.
					if (msg != null && !msg.equals("")) {
						send(Shield.doFilter(msg).trim());
					}
					GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
					GameManage.remove(MegaphoneInputScreen.this);
				}
			}, null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On cancel the module is removed without sending anything.
					GameManage.remove(MegaphoneInputScreen.this);
				}
			});
		}
	}
	
	private void send(String msg){
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeInt(prop.getCode());
			// Sent between the item code and the text; the shown code doesn't say what it means.
			gdos.writeInt(1);
			gdos.writeUTF(msg);
			ss.send( (byte)(-54) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
