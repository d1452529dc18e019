package com.bravoria.actadigital.comm;

import android.content.Context;
import android.net.Uri;

import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class UploadFTPData {

    /**
     * Stores each regular file of the data folder on the FTP server (standard port) of the host of the logged-in
     * user's server URL, as that user, and deletes it once stored; returns early when the folder holds no files.
     */
    public void sendFTPData(Context context) throws IOException {
        FTPClient ftp = new FTPClient();

        try {

            boolean _send = existsFTPData(context);
            if (_send==false)
                return;

            UserModel user = (UserModel) Singleton.instance().get(Constants.SINGLETON_TAG_USER);
            ftp.connect(Uri.parse("https://" + user.getUrl()).getHost());
            if (!ftp.login(user.getEmail(), user.getPassword()))
                throw new IOException("FTP login: " + ftp.getReplyString());
            ftp.setFileType(FTP.BINARY_FILE_TYPE);

            for (File file : CreateFolderUtils.getFTPDataFolder(context).listFiles()) {
                if (file.isDirectory())
                    continue;
                try (InputStream in = new FileInputStream(file)) {
                    if (!ftp.storeFile(file.getName(), in))
                        throw new IOException("FTP " + file.getName() + ": " + ftp.getReplyString());
                }
                file.delete();
            }
            ftp.logout();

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
