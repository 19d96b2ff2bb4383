/*
 * Loads the full details of a tracked daily task from the server, then opens the task screen for
 * it. The constructor shows a Later box and builds Data. Data registers a reply handler and sends
 * a request with code 137 that carries the task key. The handler fills the Task and sets finish,
 * and run checks that flag to drop the box and swap this module for a TaskScreen.
 */
package HD.screen.task;

import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.ui.tracetask.TraceTask;

import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class EveryDayTaskScreen extends Module {
	private Later later;
	private Data data;

	public EveryDayTaskScreen(TraceTask tt) {
		this.later = new Later();
		this.data = new Data(tt);
	}

	public void paint(Graphics g) {
		this.later.paint(g);
	}

	public void run() {
		// Clearing later makes this branch fire once, so the screen switch happens only once
		// however often run is called.
		if ((this.later != null) && (this.data.finish)) {
			this.later = null;
			event(this.data.task);
		}
	}

	private void event(Task task) {
		// This module is removed before the TaskScreen is loaded with the filled task and a second
		// argument of 0.
		GameManage.remove(this);
		GameManage.loadModule(new TaskScreen(task, 0));
	}

	private class Data {
		public boolean finish;
		public Task task;

		public Data(TraceTask tt) {
			this.task = new Task();
			this.task.setKey(tt.getKey());
			// A finished tracked task starts in running state 3 and any other in 0; the reply
			// parsing never changes this state.
			this.task.setRunningState((byte) (tt.finish() ? 3 : 0));
			try {
				// The handler is registered before the request is sent, so a handler is already
				// waiting when the reply arrives.
				GameManage.net.addReply(new EveryDayTaskScreen.Data.TaskDetailReply());

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				GameDataOutputStream stream_out = new GameDataOutputStream(stream);

				// The payload is a single byte 2 followed by the task key as UTF.
				stream_out.writeByte(2);
				stream_out.writeUTF(tt.getKey());

				byte[] pack = stream.toByteArray();
				GameManage.net.sendData((byte) 137, pack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class TaskDetailReply implements NetReply {
			private TaskDetailReply() {
			}

			public String getKey() {
				// The key matches the request code 137, which ties this handler to that reply.
				return String.valueOf(137);
			}

			public void readData(ByteArrayInputStream in) {
				try {
					GameDataInputStream data_in = new GameDataInputStream(in);

					// Fields are read in the fixed order the reply carries them, so reordering any
					// read shifts every later field.
					EveryDayTaskScreen.Data.this.task.setType(data_in.readByte());
					EveryDayTaskScreen.Data.this.task.setMissontype(data_in.readByte());
					EveryDayTaskScreen.Data.this.task.setId(data_in.readInt());
					EveryDayTaskScreen.Data.this.task.setName(data_in.readUTF());

					EveryDayTaskScreen.Data.this.task.setIntroduction(data_in.readUTF());
					EveryDayTaskScreen.Data.this.task.setStartnpc(data_in.readUTF());
					EveryDayTaskScreen.Data.this.task.setEndnpc(data_in.readUTF());

					EveryDayTaskScreen.Data.this.task.setNeedlevel(data_in.readByte());
					EveryDayTaskScreen.Data.this.task.setRepeat(data_in.readBoolean());
					EveryDayTaskScreen.Data.this.task.setGiveup(data_in.readBoolean());

					EveryDayTaskScreen.Data.this.task.setExp(data_in.readInt());
					EveryDayTaskScreen.Data.this.task.setMoney(data_in.readInt());
					EveryDayTaskScreen.Data.this.task.setGem(data_in.readInt());

					EveryDayTaskScreen.Data.this.task.setPrestige(data_in.readInt());

					EveryDayTaskScreen.Data.this.task.setTitle(data_in.readUTF());

					int i;
					// Each reward list starts with a signed count byte. Each prop then reads code,
					// type, name, icon code, grade, and two bytes masked to 0..255 for amount and
					// level, so byte -1 gives amount 255.
					EveryDayTaskScreen.Data.this.task.selectiveReward = new Prop[data_in.readByte()];
					for (i = 0; i < EveryDayTaskScreen.Data.this.task.selectiveReward.length; i++) {
						Prop prop = new Prop();
						prop.setCode(data_in.readInt());
						prop.setType(data_in.readByte());
						prop.setName(data_in.readUTF());
						prop.setIconCode(data_in.readInt());
						prop.setGrade(data_in.readByte());
						prop.setAmounts(data_in.readByte() & 0xFF);
						prop.setLevel(data_in.readByte() & 0xFF);
						prop.create();
						EveryDayTaskScreen.Data.this.task.selectiveReward[i] = prop;
					}
					// Fixed rewards use the same record layout as the selective ones.
					EveryDayTaskScreen.Data.this.task.fixedReward = new Prop[data_in.readByte()];
					for (i = 0; i < EveryDayTaskScreen.Data.this.task.fixedReward.length; i++) {
						Prop prop = new Prop();
						prop.setCode(data_in.readInt());
						prop.setType(data_in.readByte());
						prop.setName(data_in.readUTF());
						prop.setIconCode(data_in.readInt());
						prop.setGrade(data_in.readByte());
						prop.setAmounts(data_in.readByte() & 0xFF);
						prop.setLevel(data_in.readByte() & 0xFF);
						prop.create();
						EveryDayTaskScreen.Data.this.task.fixedReward[i] = prop;
					}
					// the layout of the target data depends on the mission type
					switch (EveryDayTaskScreen.Data.this.task.getMissontype()) {
						// Type 1 adds one target with limit 1, and its amount is raised to 1 only
						// when the flag is true.
						case 1:
							TaskTarget target = new TaskTarget();
							target.setName(data_in.readUTF());

							target.setTransfer(true);
							target.setLimit(1);

							if (data_in.readBoolean()) target.setAmount(target.getLimit());

							EveryDayTaskScreen.Data.this.task.target.addElement(target);
							break;
						// Type 2 sets the amount explicitly to 1 or 0 from the flag.
						case 2:
							target = new TaskTarget();
							target.setName(data_in.readUTF());
							target.setLimit(1);
							target.setAmount(data_in.readBoolean() ? target.getLimit() : 0);

							target.setTransfer(true);
							EveryDayTaskScreen.Data.this.task.target.addElement(target);
							break;
						case 3:
							// Type 3 reads a count, then for each target two strings joined into
							// the name, then limit before amount, both as unsigned bytes.
							int numTarget = data_in.readByte();
							for (i = 0; i < numTarget; i++) {
								target = new TaskTarget();
								target.setName(data_in.readUTF() + data_in.readUTF());
								target.setLimit(data_in.readByte() & 0xFF);
								target.setAmount(data_in.readByte() & 0xFF);

								target.setTransfer(true);

								EveryDayTaskScreen.Data.this.task.target.addElement(target);
							}
							break;
						case 4:
							// Type 4 uses int fields and leaves transfer unset; the int after the
							// name is read only to keep the stream aligned.
							numTarget = data_in.readByte();
							for (i = 0; i < numTarget; i++) {
								target = new TaskTarget();
								target.setName(data_in.readUTF());
								data_in.readInt(); // skipped, not used here
								target.setLimit(data_in.readInt());
								target.setAmount(data_in.readInt());
								EveryDayTaskScreen.Data.this.task.target.addElement(target);
							}
							break;
						// Type 5 reads amount before limit, then a flag that sets amount to limit,
						// so amount 2, limit 5 and a true flag give 5 of 5. Any other type adds no
						// target.
						case 5:
							target = new TaskTarget();
							target.setName(data_in.readUTF());
							target.setAmount(data_in.readByte() & 0xFF);
							target.setLimit(data_in.readByte() & 0xFF);
							if (data_in.readBoolean()) target.setAmount(target.getLimit());
							EveryDayTaskScreen.Data.this.task.target.addElement(target);
					}

					// finish is set only after a full parse, so a parse failure leaves the screen
					// waiting.
					EveryDayTaskScreen.Data.this.finish = true;
					data_in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This line sits outside the try, so the handler is removed whether or not the
				// parse succeeded.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
