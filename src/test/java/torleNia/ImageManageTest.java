package torleNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.AppRunner;
import jalteRen.GameDataInputStream;

/**
 * Reads the committed packs (tools/make_placeholders.py) through ImageManage, the way the files-dir
 * packs arrive: as an opened stream.
 */
@RunWith(AppRunner.class)
public class ImageManageTest {

	private static ImageManage open(String file) throws IOException {
		return new ImageManage(new FileInputStream("src/main/assets/res/source/" + file));
	}

	/** A character part pack gives every pose ActionData asks for; unknown names give null. */
	@Test
	public void partPackHoldsTheNinePoses() throws IOException {
		ImageManage body = open("11.img");
		for (int pose = 0; pose <= 8; pose++) {
			Image img = body.getImage(pose + ".png");
			assertNotNull(img);
			assertEquals(48, img.getWidth());
			assertEquals(96, img.getHeight());
		}
		assertNull(body.getImage("9.png"));
	}

	/** A short-prefixed byte array that arrives in two chunks is read whole; the next field follows it. */
	@Test
	public void byteArrayInTwoChunksReadsWhole() throws IOException {
		GameDataInputStream dis = new GameDataInputStream(new SequenceInputStream(
				new ByteArrayInputStream(new byte[] { 0, 4, 1, 2 }), new ByteArrayInputStream(new byte[] { 3, 4, 9 })));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, dis.readByteArray());
		assertEquals(9, dis.readByte());
	}
}
