/*
 * Job screen that holds one current view in context: either one job's details or a scrolling list
 * of the player's jobs. create shows the first job's details. Pressing the top 80 px of the
 * details view swaps in the job list, and tapping a job there swaps back to that job's details.
 * Pointer events go to whichever view is current.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import ui.OutMedia;

/**
 * 玩家的具体职业管理界面
 */
public class JobInfoList extends JObject {

	private Image bg;

	private JObject context;

	/**
	 * Kept so the job list can be rebuilt each time the details view is left.
	 */
	private Vector joblist;

	public JobInfoList(int w, int h) {
		super();
		initialization(x, y, w, h, anchor);
		// A 300×72 framed card background shared by every job card.
		bg = new ViewFrame(getImage("rect14.png", ImageReader.UI), 300, 72)
				.getImage();
	}

	public void create(Vector data) {
		joblist = data;
		if (!data.isEmpty()) {
			selectedJob((Job) data.firstElement());
		}
	}

	@Override
	public void paint(Graphics g) {
		if (context != null) {
			context.position(getMiddleX(), getMiddleY(), 3);
			context.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (context instanceof JobInfoManage) {
			// Only a press in the top 80 px band of the details view switches to the list, with a
			// sound; that press is not forwarded.
			if (x > context.getLeft() && x < context.getRight()
					&& y > context.getTop() && y < context.getTop() + 80) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (context != null) {
					context.clear();
					context = null;
				}
				context = new JobList(joblist);
				return;
			}
		}
		if (context.collideWish(x, y)) {
			context.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}

	// 显示所选职业的详细信息
	private void selectedJob(Job data) {
		// Replaces the current view with a details view of the job. Used by create and by a
		// release on a card in the list.
		JobInfoManage manage = new JobInfoManage();
		manage.create(data);
		context = manage;
	}

	private class JobList extends JObject {

		// 接口对象
		private JList list;

		// 滑块
		private JSlipC slip;

		// 当前所选中的图标
		private SmallInfo selected;

		public JobList(Vector data) {
			initialization(x, y, JobInfoList.this.getWidth(),
					JobInfoList.this.getHeight(), anchor);
			list = new JList(getWidth(), getHeight());
			list.setDelay(4);
			// The slider is six sevenths of the list height.
			slip = new JSlipC((list.getHeight() * 6) / 7);
			for (int i = 0; i < data.size(); i++) {
				Job job = (Job) data.elementAt(i);
				list.addOption(new SmallInfo(bg, job));
			}
		}

		@Override
		public void paint(Graphics g) {
			// 显示接口
			list.position(getMiddleX(), getMiddleY(), 3);
			list.paint(g);
			// 绘制滑块
			if (list.haveSurplus()) {
				slip.position(list.getRight() + 6, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				// Remembers the card under the press and shows it pressed until release or a long
				// drag.
				selected = (SmallInfo) list.getObject(x, y);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			if (selected != null) {
				// A job opens only if the card is still pressed and the release lands on it, so a
				// drag that cancelled the press opens nothing.
				if (selected.ispush() && selected.collideWish(x, y)) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					selectedJob(selected.getSource());
				}
				selected.push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (selected != null) {
				// Dragging past the list's threshold cancels the press, so scrolling does not
				// select a card.
				if (list.overDraggedHeight(y)) {
					selected.push(false);
				}
			}
			if (list.isDragged()) {
				slip.startTime();
			}
		}

	}

	/**
	 * 用于展示单个职业的小窗口组件，点击后显示该职业的详细信息
	 */
	private class SmallInfo extends Component {

		private Job job;

		// 背景图片
		private ImageObject f;

		// 标题条
		private JobHeadTitle head;

		// 等级信息框
		private TitleLv level;

		// 技能信息
		private SkillAmountComponent initiative, passive;

		/**
		 * The card is 16 px taller than its background, leaving room for the title bar, whose
		 * bottom sits 10 px below the background's top.
		 */
		public SmallInfo(Image img, Job data) {
			super();
			job = data;
			f = new ImageObject(img);
			head = new JobHeadTitle();
			head.set(job.getId());
			level = new TitleLv(data.getLevel());
			initiative = new SkillAmountComponent(ImageReader.getImage(
					"j_word_specialskill_small.png", ImageReader.WORD),
					data.getInitiativeSkillAmount(),
					data.getInitiativeSkillLimit());
			passive = new SkillAmountComponent(ImageReader.getImage(
					"j_word_intensify.png", ImageReader.WORD),
					data.getPassiveSkillAmount(), data.getPassiveSkillLimit());
			initialization(x, y, f.getWidth(), f.getHeight() + 16, anchor);
		}

		public Job getSource() {
			return job;
		}

		@Override
		public void paint(Graphics g) {
			f.position(getLeft(), getBottom(), 36);
			f.paint(g);
			head.position(f.getLeft() + 8, f.getTop() + 10, 36);
			head.paint(g);
			level.position(f.getLeft() + 28, f.getMiddleY(), 6);
			level.paint(g);
			// 技能信息
			passive.position(getRight() - 16, level.getMiddleY() - 4, 10);
			passive.paint(g);
			initiative.position(passive.getLeft() - 16,
					level.getMiddleY() - 4, 10);
			initiative.paint(g);

		}

	}

	// 技能个数信息描述
	private class SkillAmountComponent extends JObject {

		// 基础技能图
		private Image word;

		private CString amount;

		/**
		 * Shows quota over amount, so 3 and 5 give "3/5", and an amount of zero shows "--/--".
		 * SmallInfo passes the skill count first and the limit second.
		 */
		public SkillAmountComponent(Image img, int quota, int amount) {
			initialization(x, y, 64, 40, anchor);
			word = img;
			String info = "";
			info = quota + "/" + amount;
			if (amount == 0)
				info = "--/--";
			this.amount = new CString(Config.FONT_16, info);
			this.amount.setInsideColor(16777215);
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getTop(), 20);
			amount.position(getRight(), getBottom(), 40);
			amount.paint(g);
		}

		@Override
		protected void released() {
			if (amount != null)
				amount.clear();
		}

	}

}
