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
        OutputStream outStream = new FileOutputStream(dst);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; a zero-length read also stops the loop.
        while ((length = inStream.read(buffer))>0){
            outStream.write(buffer, 0, length);
        }
        // If read or write throws, neither stream is closed, and dst is left partially written.
        inStream.close();
        outStream.close();
    }

}
