package com.ixrilia.slaughter.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

@SuppressLint("WorldReadableFiles")
public class ObjectFileWriter<T> {
	/**
	 * MODE_PRIVATE replaces any existing file. Returns true only if writeObject finished; a
	 * non-Serializable object raises an IOException and gives false.
	 */
	public boolean writeToFile(Context ctx, String fileName, T object) {
		boolean isWriten = false;
		try {
			FileOutputStream fos = ctx.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			isWriten = true;
			fos.close();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isWriten = false;
		} catch (IOException e) {
			e.printStackTrace();
			isWriten = false;
		}
		return isWriten;
	}
}
