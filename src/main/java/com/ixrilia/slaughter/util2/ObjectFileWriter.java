/*
 * Writes one object to a file path with Java serialization, replacing any existing content, and
 * returns true only if writing finished. obj and everything it references must be Serializable.
 * Otherwise writeObject throws an IOException, which is printed, and false is returned.
 */
package com.ixrilia.slaughter.util2;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

@SuppressLint("WorldReadableFiles")
public class ObjectFileWriter<T> {

    public boolean writeObjectToFile(Context context,String filePath, T obj) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean succeed = false;
        try {
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            fos.close();
            oos.close();
            succeed = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On failure the raw stream is closed here. On success both streams were already
            // closed in the try block.
            if (!succeed && fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return succeed;
    }
}
