/*
 * At construction, gives native code the APK path, the private files directory and a "saves"
 * directory, and fixes a temp file path. The static helpers fetch the size or the whole content of
 * a URL. The constructor must run before NetOpenFile, which writes each download to that temp
 * path.
 */
package com.lanmerix.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class FileHandler {
	public native void nativeInit(String gameFile, String privateDir, String saveDir);
	
	public FileHandler(Activity acty) {
		mActivity = acty;

		File privateDir = mActivity.getFilesDir();
		// getDir creates the directory when it does not exist yet.
		File saveDir = mActivity.getDir("saves", Context.MODE_PRIVATE);
		File tempDir = mActivity.getDir("temp", Context.MODE_PRIVATE);

		// Every download is written to this one path, so each one replaces the previous file.
		mTempDownload = new File(tempDir, "temp.tmp").getPath();
		
		//Initialise native code with private directory
		nativeInit(mActivity.getApplicationInfo().sourceDir, privateDir.getPath(), saveDir.getPath());
		
		//Check save dir and debug-print contents
		File filelist[] = saveDir.listFiles();
	
		// This loop only logs the saves directory contents for debugging.
		for(int i=0; i<filelist.length ; i++) {
			if (filelist[i].isFile()) {
				Log.d("FILEHANDLER", "File - " + filelist[i].getName());
			}
			else if (filelist[i].isDirectory()) {
				Log.d("FILEHANDLER", "Directory " + filelist[i].getName());
			}
		}
	}

	public static int NetFileSize(String fileName) {
		Log.d("FILEHANDLER", "NetFileSize: " + fileName);
		
		int size = 0;
		try {
			URL url = new URL(fileName);

			URLConnection ucon = url.openConnection();
			// getContentLength gives -1 when the server sends no length, and that -1 is returned
			// as is; only an IOException turns the result into 0. The stream is opened and closed
			// without being read.
			size = ucon.getContentLength();
			InputStream is = ucon.getInputStream();
			is.close();
			
		} catch (IOException e) {
			Log.d("FILEHANDLER", "NetFileSize Error " + e);
			size = 0;
		}
		return size;
	}
	
	public static byte[] NetOpenFile(String fileName) {
		int size = -1;
		// On any IOException the caller gets this one-byte array rather than null or an empty
		// array.
		byte[] bytes = new byte[1];
		try {
			URL url = new URL(fileName);

			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			// Bytes are read one at a time through the buffered stream, and the buffer grows from
			// its initial capacity of 50.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();

			File file = new File(mTempDownload);
			// The content is also written to the temp file; if that write fails, the downloaded
			// bytes are lost and the one-byte array is returned.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();

			size = baf.length();
			Log.d("FILEHANDLER", "Download file size = " + size + "\n");
			bytes = baf.toByteArray();
		} catch (IOException e) {
			Log.d("FILEHANDLER", "URL download error " + e);
		}
		return bytes;
	}
	static private Activity mActivity = null;
	static private String mTempDownload;
}
