/*
 * Tracks the number of pending mails in one static byte, which is set when a network reply keyed
 * 135 arrives, lowered by remove and zeroed by clean.
 */
package HD.service;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 邮件系统
 */
public class MAIL {

	private static byte amount;
	
	/**
	 * The count is only updated by replies after an instance has been built, because building it
	 * is what registers the NotifyMail handler.
	 */
	public MAIL() {
		GameManage.net.addReply(new NotifyMail());
	}

	public static void clean() {
		amount = 0;
	}

	public static int getAmount() {
		return amount;
	}

	public static boolean hasMail() {
		return amount > 0 ? true : false;
	}

	public static void remove(int amounts) {
		// Clamped at zero: with 3 mails, remove(5) gives max(0, -2) = 0 instead of a negative
		// count.
		amount = (byte) Math.max(0, amount - amounts);
	}

	private class NotifyMail implements NetReply {
		public String getKey() {
			return String.valueOf(135);
		}

		public void readData(ByteArrayInputStream bais) {
			// The new-message sound plays before parsing, so it plays even if reading the count
			// fails.
			OutMedia.playVoice(OutMedia.VOICE_NEWINFO, 1);
			try {
				GameDataInputStream stream = new GameDataInputStream(bais);
				amount = stream.readByte();
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
