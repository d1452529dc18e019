package com.bravoria.actadigital.comm;

import android.content.Context;

import com.bravoria.actadigital.utils.CreateFolderUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class UploadFTPData {

    /**
     * Returns early when the data folder holds no files; no FTP connection is opened here.
     */
    public void sendFTPData(Context context) throws IOException {
        FTPClient ftp = new FTPClient();

        try {

            boolean _send = existsFTPData(context);
            if (_send==false)
                return;

        } catch (IOException e) {
            throw e;
        } finally {
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                }
            }
        }
    }

    /*
        Chequea si existen datos dentro del directorio FTPData; si es así; devuelve TRUE, en caso contrario FALSE
     */
    private boolean existsFTPData(Context context) throws IOException {

        File _fd = null;

        boolean send = false;

        _fd = CreateFolderUtils.getFTPDataFolder(context);

        // listFiles() returns null when the folder does not exist or cannot be read, and the loop
        // then throws NullPointerException.
        for (File file : _fd.listFiles()) {
            if (file.isDirectory())
                continue;

            // Only regular files count, so a folder holding only subfolders yields false.
            send = true;
        }

        return send;
    }
}
