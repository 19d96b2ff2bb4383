/*
 * Opens an Android text-input view for one form field and writes the result into both the shown
 * DataFrame and AccountData. type chooses which AccountData field supplies the starting text and
 * which one receives the result. Mode 0 also rejects input that begins with "gs01". Password-type
 * fields are shown as one asterisk per character, and an empty result only marks the row
 * unwritten, leaving AccountData unchanged.
 */
package A.begin.module.account1;

import A.begin.card.DataFrame;
import A.others.Event;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.tool.Config;

import android.widget.EditText;

import telderen.game.main.R;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event9 implements Event {
	public static final byte ACCOUNT = 1;
	public static final byte PASSWORD = 2;
	public static final byte PASSWORD_AFFIRM = 3;
	public static final byte PASSWORD_INIT = 4;
	public static final byte PASSWORD_NEW = 5;

	private byte type;
	/**
	 * Stays 0 unless the four-argument constructor sets it, and 0 turns on the "gs01" check.
	 */
	private byte mode;
	private AccountData accountData;
	private DataFrame dataFrame;

	public Event9(DataFrame dataFrame, AccountData accountData, byte type) {
		this.dataFrame = dataFrame;
		this.accountData = accountData;
		this.type = type;
	}

	public Event9(DataFrame dataFrame, AccountData accountData, byte type,
			byte mode) {
		this.dataFrame = dataFrame;
		this.accountData = accountData;
		this.type = type;
		this.mode = mode;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The view starts with the field's current stored value, so reopening a field shows what
		// was entered before.
		new AndroidInput(getText(), "", R.layout.logininput,
				R.id.loginEditText, 16,
				new InputAction() {
					@Override
					public void action(EditText editText) {
						// The text is trimmed, so input made only of spaces counts as empty.
						String text = editText.getText().toString().trim();
						// Taking the minimum of 4 and the length keeps substring in range for
						// short input; for example, "gs" is compared as "gs" and is accepted.
						if (mode == 0) {
							// Empty input and input starting with "gs01" are rejected
							if (text == null
									|| text.equals("")
									|| text.substring(0,
											Math.min(4, text.length())).equals(
											"gs01")) {
								text = "";
							} else {
								dataFrame.setFont(Config.FONT_24);
								dataFrame.setColor(0xffffff);
							}
						} else {
							if (text == null || text.equals("")) {
								text = "";
							} else {
								dataFrame.setFont(Config.FONT_24);
								dataFrame.setColor(0xffffff);
							}
						}
						Event9.this.setText(text);
						// Removes the last child of GameActivity.fl, which is the view most
						// recently added.
						GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
					}

				});
	}

	/**
	 * A type outside the five constants gives an empty starting text.
	 */
	private String getText() {
		String text = "";
		switch (type) {
		case ACCOUNT:
			text = accountData.getAccount();
			break;
		case PASSWORD:
			text = accountData.getPassword();
			break;
		case PASSWORD_AFFIRM:
			text = accountData.getPasswordAffirm();
			break;
		case PASSWORD_INIT:
			text = accountData.getPasswordInit();
			break;
		case PASSWORD_NEW:
			text = accountData.getPasswordNew();
			break;
		}
		return text;
	}

	public void setText(String text) {
		switch (type) {
		case ACCOUNT:
			// Only the account is shown as typed; every other type is masked, so "abcd" shows as
			// "****".
			if (text.length() > 0) {
				dataFrame.setText(text);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setAccount(text);
			} else {
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD:
			if (text.length() > 0) {
				String password = "";
				for (int i = 0; i < text.length(); i++) {
					password += "*";
				}
				dataFrame.setText(password);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPassword(text);
			} else {
				// Empty input keeps the earlier AccountData value but marks the row unwritten, so
				// the card's pen returns to it.
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD_AFFIRM:
			if (text.length() > 0) {
				String password = "";
				for (int i = 0; i < text.length(); i++) {
					password += "*";
				}
				dataFrame.setText(password);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPasswordAffirm(text);
			} else {
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD_INIT:
			if (text.length() > 0) {
				String password = "";
				for (int i = 0; i < text.length(); i++) {
					password += "*";
				}
				dataFrame.setText(password);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPasswordInit(text);
			} else {
				dataFrame.setIsWrite(false);
			}
			break;
		case PASSWORD_NEW:
			if (text.length() > 0) {
				String password = "";
				for (int i = 0; i < text.length(); i++) {
					password += "*";
				}
				dataFrame.setText(password);
				dataFrame.setColor(0xffffff);
				dataFrame.setFont(Config.FONT_24);
				dataFrame.setIsWrite(true);
				accountData.setPasswordNew(text);
			} else {
				dataFrame.setIsWrite(false);
			}
		}
	}

}
