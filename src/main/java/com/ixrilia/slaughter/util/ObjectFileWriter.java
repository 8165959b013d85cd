/*
 * Serializes one object into a file in the app's private storage, replacing any earlier content,
 * and reports success as a boolean; ObjectFileReader reads such files back.
 */
package com.ixrilia.slaughter.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

@SuppressLint("WorldReadableFiles")
public class ObjectFileWriter<T> {
	public boolean writeToFile(Context ctx, String fileName, T object) {
		boolean isWriten = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = ctx.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			// Success is set only once the object is written; an object that is not Serializable,
			// or a failure while closing, leaves or resets it to false.
			isWriten = true;
			fos.close();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isWriten = false;
		} catch (IOException e) {
			e.printStackTrace();
			isWriten = false;
		} finally {
			try {
				if (oos != null)
					oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isWriten;
	}
}
