package hrs.hotel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for HttpDownloader.downFile; a path names a folder and ends with its separator.
 */
public class FileUtils {

	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * Writes the stream into path + fileName, making the folder first; null when it fails.
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		// path and fileName are joined directly, so path must end with a separator, e.g. "hrs/" +
		// "a.jpg".
		File file = new File(path + fileName);
		OutputStream output = null;
		try {
			// Made before opening the file, since the FileOutputStream constructor fails when the
			// folder is missing. The result is ignored when the folder already exists.
			new File(path).mkdirs();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file may remain on disk.
			return null;
		} finally {
			try {
				if (output != null) {
					// Only the output is closed. The input stays with the caller.
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
