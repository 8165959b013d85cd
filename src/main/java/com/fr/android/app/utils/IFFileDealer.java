/*
 * Keeps the app's image files and its folders on external storage. createDir makes a home folder
 * on external storage and its update subfolder. The other methods read and write PNG files in
 * app-private folders from Context.getDir: one launch image, covers and preview images named by a
 * caller-given key, and one share picture. Bitmaps go through createFile and raw bytes through
 * createLaunchImageFile. getFile and the create methods build the same "<folder>/<name>.png" path,
 * so a cover or view image written under a name is found again by that name. Write errors are
 * logged, never thrown to the caller.
 */
package com.fr.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fr.android.stable.IFLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IFFileDealer {
	
	/**
	 * 如果目录不存在，则创建目录。
	 */
	public static final void createDir(){
		// The home folder is created before the update folder because mkdir makes only one level,
		// so the update folder could not be made while its parent is missing.
		String dirPath = getHomeDirPath();
		String updateDir = getUpdateDirPath();
		File dir = new File(dirPath);
		File update = new File(updateDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (!update.exists()) {
			update.mkdir();
		}
	}
	
	/**
	 * @return 主目录的地址
	 */
	private static String getHomeDirPath(){
		return Environment.getExternalStorageDirectory().getPath() + "/FineAnalytics";
	}
	
	/**
	 * @return 更新目录的地址
	 */
	public static String getUpdateDirPath(){
		return getHomeDirPath() + "/update";
	}

	public static File getLaunchImageFile(Context context){
		File file = context.getDir("launchImage", Context.MODE_PRIVATE);
		return new File( file + "/launchImage.png");
	}

	public static void createLaunchImageFile(Context context,byte[] bytes){
		FileOutputStream fos = null;
		File des = getLaunchImageFile(context);
		try {
			// If the file exists, the FileOutputStream below overwrites its old bytes. If
			// createNewFile returns false, nothing is written.
			if (des.exists() || des.createNewFile()) {
				fos = new FileOutputStream(des);
				fos.write(bytes);
			}
		} catch (IOException e) {
			// The caller is not told of a failed write; it only shows in the log.
			IFLogger.error(e.getMessage());
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					IFLogger.error(e.getMessage());
				}
			}
		}
	}

	public static File getCover(Context context,String filename){
		return getFile(context,"cover",filename);
	}

	public static File getFile(Context context,String dirName,String filename){
		File file = context.getDir(dirName, Context.MODE_PRIVATE);
		// For example, getFile(context, "cover", "a1") gives "<cover folder>/a1.png", the same
		// path createCoverFile uses for "a1".
		return new File( file + "/"+filename+".png");
	}

	public static void createCoverFile(Context context, Bitmap bitmap,String filename) {
		File file = context.getDir("cover", Context.MODE_PRIVATE);
		createFile(new File(file + "/"+filename+".png"),bitmap);
	}

	public static void createFile(File des,Bitmap bitmap){
		FileOutputStream fos = null;
		try {
			// The output file is opened and emptied before compression, so if compress throws, the
			// file is left empty.
			fos = new FileOutputStream(des);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			fos.write(baos.toByteArray());
		} catch (FileNotFoundException e) {
			IFLogger.error(e.getMessage());
		} catch (IOException e) {
			IFLogger.error(e.getMessage());
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					IFLogger.error(e.getMessage());
				}
			}
		}
	}


	public static void createSharePicture(Context context, Bitmap bitmap) {
		File file = context.getDir("share", Context.MODE_PRIVATE);
		createFile(new File(file + "/share.png"),bitmap);
	}

	public static void removeLaunchImage(Context context){
		File launchImageFile = getLaunchImageFile(context);
		// The boolean result is ignored, so a missing file is a silent no-op.
		launchImageFile.delete();
	}

	//============== 以下为预览画面的存取 ================

	public static void createViewImage(Context context,Bitmap bitmap, String tid) {
		File file = context.getDir("biview", Context.MODE_PRIVATE);
		createFile(new File(file + "/"+tid+".png"),bitmap);
	}

	public static File getViewImage(Context context, String tid){
		return getFile(context,"biview",tid);
	}
}
