/*
 * Reads an input stream to its end in 1 KB chunks and returns the bytes as one array, closing the
 * stream afterwards even when a read throws.
 */
package com.ixrilia.slaughter.debug.logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {
    public static byte[] readAll(InputStream input) throws Exception{
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n = 0;
        try {
            // read returns -1 only at end of stream, so an empty stream yields an empty array.
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
        } finally {
            input.close();
        }
        return output.toByteArray();
    }
}
