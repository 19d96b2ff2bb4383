/*
 * Holds one message and passes its text to FS_Dialog.addDialog for the first NPC whose name
 * matches; setRoleManage and setFsDialog must be called first.
 */
package cdialog;

import java.util.Enumeration;

import npc.Npc;
import npc.RoleManage;

public class ShowDialog {

	private String name;
	private String text;
	private byte type;
	private RoleManage rolemg;
	private FS_Dialog fs_dialog;

	public void setData(byte _type, String _name, String _text) {
		type = _type;
		name = _name;
		text = _text;
	}

	public void checkMag() {
		checkNpc();

	}
	
	public void setRoleManage(RoleManage _rolemg) {
		rolemg = _rolemg;
	}
	
	public void setFsDialog(FS_Dialog _dialog) {
		fs_dialog = _dialog;
	}

	private void checkNpc() {
		if (rolemg != null && rolemg.getNpcHash() != null) {
			for (Enumeration e = rolemg.getNpcHash().elements(); e
					.hasMoreElements();) {
				Npc npc = (Npc) e.nextElement();
				if (npc.name.equals(name)) {
					if (fs_dialog != null && text !=null) {
						fs_dialog.addDialog(npc, text);
					}
					// Stops at the first name match even when no text was passed on.
					return;
				}
			}
		
		}
		
		
	}

}
