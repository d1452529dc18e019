/*
 * Copies one file's bytes into another in 1 KB chunks, creating or overwriting the destination.
 */
package com.bravoria.actadigital.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FIleUtils {
    public static void copy(File src, File dst) throws IOException {
        InputStream inStream = new FileInputStream(src);
        try {
            OutputStream outStream = new FileOutputStream(dst);
            // Set only after the loop finishes, so the finally block can tell a completed copy
            // from one cut short by an exception.
            boolean copied = false;
            try {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((length = inStream.read(buffer))>0){
                    outStream.write(buffer, 0, length);
                }
                copied = true;
            } finally {
                // Both streams are always closed; if read or write throws, the partial dst is removed.
                outStream.close();
                if (!copied) {
                    dst.delete();
                }
            }
        } finally {
            // Runs even when opening dst fails, so the source stream is closed in that case too.
            inStream.close();
        }
    }

}
