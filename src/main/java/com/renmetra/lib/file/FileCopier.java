package com.renmetra.lib.file;

import com.renmetra.lib.config.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file into a folder under a given name.
 */
public class FileCopier {

	private static final String TAG = FileCopier.class.getName();

	/**
	 * Copies sourcePath to destinationDir + fileName, creating the folder when needed and
	 * replacing a file already there.
	 *
	 * @return true when the file was copied, false when the source is missing or the copy failed
	 */
	public boolean copyFile(String sourcePath, String destinationDir, String fileName) {
		File source = new File(sourcePath);
		if (!source.isFile()) {
			return false;
		}
		File folder = new File(destinationDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(new File(folder, fileName));
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			Logger.error(TAG + " copyFile ", e.getMessage());
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				Logger.error(TAG + " copyFile ", e.getMessage());
			}
		}
	}
}
