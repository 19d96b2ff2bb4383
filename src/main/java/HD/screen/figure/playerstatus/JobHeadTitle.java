/*
 * Title bar for a job: a frame image with the job's word image, loaded by id, centred on it.
 */
package HD.screen.figure.playerstatus;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 职业标题条
 */
public class JobHeadTitle extends JObject {

	private ImageObject img_tiao;

	private ImageObject img_word;

	public JobHeadTitle() {
		super();
		img_tiao = new ImageObject(getImage("title_frame2.png", ImageReader.UI));
		initialization(x, y, img_tiao.getWidth(), img_tiao.getHeight(), anchor);
	}

	public JobHeadTitle(int id) {
		this();
		set(id);
	}

	/**
	 * The file name is built from the id, so id 3 loads word_title_job_3.png. Each call replaces
	 * the previous word image.
	 */
	public void set(int id) {
		img_word = new ImageObject(getImage("word_title_job_" + id + ".png",
				ImageReader.WORD));
	}

	public void reset() {
		if (img_word != null)
			img_word.clear();
	}

	@Override
	public void paint(Graphics g) {
		// The frame's bottom-left corner is pinned to the component's bottom-left.
		img_tiao.position(getLeft(), getBottom(), 36);
		img_tiao.paint(g);
		if (img_word != null) {
			img_word.position(img_tiao.getMiddleX(), img_tiao.getMiddleY(), 3);
			img_word.paint(g);
		}
	}

	@Override
	public void released() {
		if (img_tiao != null) {
			img_tiao.clear();
		}
		if (img_word != null) {
			img_word.clear();
		}
	}

}
