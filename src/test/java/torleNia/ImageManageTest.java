/*
 * Opens a pack from the assets directory as a plain FileInputStream and checks that ImageManage
 * finds images by entry name and returns null for names the pack lacks.
 */
package torleNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.AppRunner;

/**
 * Reads the committed packs (tools/make_placeholders.py) through ImageManage, the way the files-dir
 * packs arrive: as an opened stream.
 */
@RunWith(AppRunner.class)
public class ImageManageTest {

	private static ImageManage open(String file) throws IOException {
		// The path is relative, so it resolves against the working directory the tests run in.
		return new ImageManage(new FileInputStream("src/main/assets/res/source/" + file));
	}

	/** A character part pack gives every pose ActionData asks for; unknown names give null. */
	@Test
	public void partPackHoldsTheNinePoses() throws IOException {
		ImageManage body = open("11.img");
		// Names 0.png through 8.png must each decode to 48 by 96 pixels.
		for (int pose = 0; pose <= 8; pose++) {
			Image img = body.getImage(pose + ".png");
			assertNotNull(img);
			assertEquals(48, img.getWidth());
			assertEquals(96, img.getHeight());
		}
		// 9.png is one past the last pose.
		assertNull(body.getImage("9.png"));
	}
}
