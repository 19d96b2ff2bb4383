/*
 * Holds one mail's fields and its attachment props, and collects the attachments from the server
 * one at a time. oneKeyTake runs the collection chain directly with the caller's confirm/cancel
 * event; oneKeyTakeOnScreen loads a screen that shows a jumping "collecting" text while the same
 * chain runs, then removes itself. The chain sends one request per attachment and waits for its
 * reply before sending the next, so at most one request is outstanding. A success reply moves on;
 * after the last attachment confirm fires, while any failure code cancels and stops the chain.
 */
package HD.data.instance;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * 邮件
 */
public class Mail {
    
    /** 邮件编号 */
    private int code;
    /** 邮件发送人 */
    private String sender;
    /** 邮件收件人 */
    private String addressee;
    /** 邮件主题 */
    private String theme;
    /** 邮件内容 */
    private String context;
    /** 邮件日期 */
    private long date;
    /** 邮件附件道具 */
    private Prop[] attachment;
    
    
    public void setCode(int code) {
        this.code = code;
    }
    public void setSender(String sender) {
        this.sender = sender;
    }
    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }
    public void setTheme(String theme) {
        this.theme = theme;
    }
    public void setContext(String context) {
        this.context = context;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public void setAttachment(Prop[] attachment) {
        this.attachment = attachment;
    }
    
    
    public int getCode() {
        return code;
    }
    public String getSender() {
        return sender;
    }
    public String getAddressee() {
        return addressee;
    }
    public String getTheme() {
        return theme;
    }
    public String getContext() {
        return context;
    }
    public long getDate() {
        return date;
    }
    public Prop[] getAttachment() {
        return attachment;
    }
    
    
    /**
     * 一键全收取页面
     * @param ec 全部收取完成后执行的事件
     */
    public void oneKeyTakeOnScreen(EventConnect ec) {
        // The screen's constructor already sends the first request, so the event is attached
        // afterwards; it is only read in exit, which runs after a reply arrives.
        TakingScreen takingscreen = new TakingScreen();
        takingscreen.setEvent(ec);
        GameManage.loadModule(takingscreen);
    }
    
    /**
     * 一键全收取意图过程
     * @param event	事件
     */
    public void oneKeyTake(ConfirmAndCancelEventConnect event) {
    	// The constructor starts sending at once; the instance stays reachable through the reply
    	// handler it registers.
    	new OneKeyTakeLogic(event);
    }
    
    private class OneKeyTakeLogic{
    	/**
    	 * Position of the next attachment to request; it only moves forward, one step per sent
    	 * request.
    	 */
    	private int index;
    	private ConfirmAndCancelEventConnect event;
	    
	    public OneKeyTakeLogic(ConfirmAndCancelEventConnect event) {
	    	this.event = event;
	    	take();
	    }
	    
	    /** 逐个请求收取附件，全部收取后确认事件 */
	    private void take() {
	    	// With a null or empty attachment array nothing is sent and neither confirm nor cancel
	    	// is ever called.
	    	if (attachment != null && attachment.length > 0) {
	    		if (index < attachment.length) {
	    			Prop prop = attachment[index];
	    			// The reply handler is registered before the request goes out, so a fast
	    			// answer still finds it.
	    			GameManage.net.addReply(new TakeReply());
	    			try {
	        			SendStream tmpSend;
	                    GameDataOutputStream gdomArrange;
	                    tmpSend = new SendStream();
	                    gdomArrange = tmpSend.getGdos();
	                    // Request body is the mail code followed by the attachment's prop code,
	                    // both as ints.
	                    gdomArrange.writeInt(code);
	                    gdomArrange.writeInt(prop.getCode());
	                    
	                    tmpSend.send((byte) -118);
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		// Advanced even when sending threw. Example with two attachments: send 0
	        		// (index 1), reply 0 sends 1 (index 2), the next reply 0 finds index equal to
	        		// length and confirms.
	        		index++;
	    		} else {
	    			event.confirm();
	    		}
	    	}
	    }
	    
	    private class TakeReply implements NetReply{
			
			public TakeReply() {}
			
			@Override
			public String getKey() {
				// Matches the command byte sent as -118, which reads as 138 when taken unsigned.
				return String.valueOf(138);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				// Each reply handler is one-shot; the next take registers a fresh one.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Status 0 continues the chain; a status outside 0 to 3 does nothing, so the
					// chain stops with no callback.
					byte code = gdis.readByte();
					switch (code) {
					case 0:
						take();
						break;
					case 1:
						if (event != null) { event.cancel(); }
						MessageBox.getInstance().sendMessage("邮件信息错误！");
						break;
					case 2:
						// Codes 1, 2 and 3 cancel the event and show a message, stopping the chain.
						if (event != null) { event.cancel(); }
						MessageBox.getInstance().sendMessage("您的背包满了，赶快去扩充背包吧！");
						break;
					case 3:
						if (event != null) { event.cancel(); }
						MessageBox.getInstance().sendMessage("附件信息错误！");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		}
	}
    
    
    /**
     * 收取页面
     */
    private class TakingScreen extends Module{
    	private EventConnect event;
    	/** 背景 */
    	private ImageObject bg;
    	/** 字效果 */
    	private WordJumpEffect effect;
    	
    	public TakingScreen() {
    		bg = new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
    		effect = new WordJumpEffect(Config.FONT_18, "收取附件中...", 16777215);
    		effect.start();
    		// Confirm removes the screen and then runs the caller's event; cancel only removes the
    		// screen, so the caller's event is not run.
    		new OneKeyTakeLogic(new ConfirmAndCancelEventConnect() {
				@Override
				public void confirm() {
					exit();
				}
				@Override
				public void cancel() {
					GameManage.remove(TakingScreen.this);
				}
			});
    	}
    	
    	@Override
    	public void paint(Graphics g) {
    		// Positions are recomputed every frame, keeping the frame centred on the canvas and
    		// the text on the frame's middle.
    		bg.position(GameCanvas.width >>1, GameCanvas.height >> 1, 3);
    		bg.paint(g);
    		effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
    		effect.paint(g);
    	}
    	
    	public void setEvent(EventConnect ec) {
    		this.event = ec;
    	}
    	
    	private void exit() {
    		GameManage.remove(this);
    		if (event != null) { event.action(); }
    	}
    }
    
}
