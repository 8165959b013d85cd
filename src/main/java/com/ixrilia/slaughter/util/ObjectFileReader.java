/*
 * Loads one Java-serialized object from a private app file, as written by ObjectFileWriter, and
 * returns it as the caller's type. Any failure, including a missing file, a corrupt stream or an
 * unknown class, yields null.
 */
package com.ixrilia.slaughter.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class ObjectFileReader<T> {
	@SuppressWarnings("unchecked")
	public T readFromFile(Context ctx, String fileName) {
		T object = null;
		FileInputStream fis = null;
		try {
			fis = ctx.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The cast is unchecked, so a stored object of another type only fails later, where
			// the caller uses it as T.
			object = (T) ois.readObject();
			fis.close();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			object = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}
}
