package hrs.hotel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plain HTTP helpers for text, files and images.
 */
public class HttpDownloader {
	private URL url = null;

	/**
	 * @param urlStr
	 * @return 返回HTML的字符串, null when the page could not be read
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			// Connect the url
			url = new URL(urlStr);
			// Open a HTTP connection to the URL
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// Read the BufferedReader
			buffer = new BufferedReader(new InputStreamReader(urlConn
					.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// If the URL or connection fails, buffer is still null; the resulting exception is
				// caught below.
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 *主要是指尔下载写到SD卡的path目录下 
	 * 过程
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return -1 下载失败 0 下载成功 1 该文件已经在SD卡存在
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			// An existing file is never downloaded again or overwritten.
			if (fileUtils.isFileExist(path + fileName)) {
				//表示文件已经存在
				return 1;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						inputStream);
				if (resultFile == null) {
					return -1;
				}
				//表示文件写入过程正常结束
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				// Also runs after the early return 1, when inputStream is null; that exception is
				// caught.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
/**
 * 
 * @param urlStr
 * @return InputStream
 * @throws MalformedURLException
 * @throws IOException
 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		return urlConn.getInputStream();
	}

	/**
	 * 将URL对应的内容转化为Bitmap对象
	 * @param url
	 */
	public Bitmap getImage(String url) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = getInputStreamFromUrl(url);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
