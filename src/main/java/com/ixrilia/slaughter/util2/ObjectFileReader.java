/*
 * Reads one object of type T from a file path using Java serialization. It returns null when the
 * file is missing or unreadable, when the stream is corrupt, or when the stored class is unknown.
 * Every exception is printed and swallowed, so the caller sees only the null result.
 */
package com.ixrilia.slaughter.util2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class ObjectFileReader<T> {

    public T readObjectFromFile(Context context,String filePath){
        T obj = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // Because of erasure this cast checks nothing. A stored object of a different type
            // fails with ClassCastException only where the caller uses it.
            obj = (T)ois.readObject();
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
            obj = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ObjectInputStream also closes fis. fis is closed directly only when
                // the wrapper was never created.
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
