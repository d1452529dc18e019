/*
 * On each start command, spawns a thread that checks InternetConnection.isOnline and, when online,
 * runs UploadFTPData.sendFTPData and then cancels the repeating alarm through
 * UploadFTPDataServiceManager.StopSend.
 */
package com.bravoria.actadigital.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bravoria.actadigital.comm.UploadFTPData;
import com.bravoria.actadigital.utils.InternetConnection;

public class UploadFTPDataService extends Service implements Runnable {

    public static final String TAG = "UploadFTPDataService";

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Thread t = new Thread(this);
        t.start();
        // The system may restart the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public void run() {
        try {
            // When offline nothing happens, and the alarm stays set, so the next tick tries again.
            if (InternetConnection.isOnline(this)) {
                UploadFTPData upload = new UploadFTPData();
                upload.sendFTPData(this);
                // Reached only when sendFTPData returns normally; a thrown failure skips it and
                // leaves the alarm to retry.
                UploadFTPDataServiceManager.StopSend(this);
            }
        } catch (final Exception ex) {
            Log.e(TAG, "Impossible to send data. Will send next time: " + ex.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
