package telvoNex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ysj.main.GameActivity;

public class Zip {

	/**
	 * Extracts an app-private zip into targetDir; an entry that fails is logged and skipped, and
	 * the rest continue.
	 */
	public static void Unzip(String path, String targetDir) {
		try {
			FileInputStream fis = GameActivity.activity.openFileInput(path);
			ZipInputStream bufin = new ZipInputStream(new BufferedInputStream(fis));
			while (true) {
				ZipEntry entry = bufin.getNextEntry();
				if (entry == null)
					break;
				try {
					// The same buffer size is used for reading entries and for buffering output.
					int BUFFER = 4096;
					byte data[] = new byte[BUFFER];

					String entryName = entry.getName();
					// Skips entries whose path could leave targetDir.
					if (!staysInTarget(targetDir, entryName)) {
						continue;
					}
					// Joined by plain concatenation, so targetDir needs a trailing separator.
					File targetFile = new File(targetDir + entryName);
					File parentDir = new File(targetFile.getParent());
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(targetFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							BUFFER);
					int count;
					// ZipInputStream reports -1 at the end of the current entry, not at the end of
					// the archive.
					while ((count = bufin.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}

					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			bufin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Backslashes are counted as separators, so a ".." segment is refused in either form.
	 */
	private static boolean staysInTarget(String targetDir, String entryName) {
		String name = entryName.replace('\\', '/');
		// A leading slash is refused only when targetDir is empty.
		if (targetDir.length() == 0 && name.startsWith("/")) {
			return false;
		}
		String[] parts = name.split("/");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].equals("..")) {
				return false;
			}
		}
		return true;
	}

}
