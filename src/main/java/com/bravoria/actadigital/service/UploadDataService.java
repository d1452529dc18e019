/*
 * Pushes queued data to the server in the background. Each start command spawns a thread that runs
 * run(), and a static AtomicBoolean lets only one run proceed at a time, so extra threads return
 * at once without doing anything. A run reads the UserModel stored under "USER" in Singleton and
 * fetches a JWT when the token is empty. It then calls UploadOutbox.UploadElement repeatedly until
 * that returns false. Progress and outcome are reported as broadcasts with action
 * "ACTION_EVENT_SERVICE_AD" that carry a string resource id and a level.
 */
package com.bravoria.actadigital.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.UploadOutbox;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Singleton;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadDataService extends Service implements Runnable {

    private static final String TAG = "UploadDataService";
    /**
     * The flag is static and therefore shared by every service instance in the process. Each exit
     * path of run sets it back to false, so a later start can run again.
     */
    private static final AtomicBoolean bIsRunning = new AtomicBoolean(false);
    /**
     * The counter is static, so it carries over between runs: 7 event uploads in one run and 3 in
     * the next trigger the broadcast during the second run.
     */
    private static int numEventosEnviados = 0; //Solo se envia cuando la cantidad de eventos enviados es multiplo de 10

    @Override
    public int onStartCommand(Intent intent, int id, int i1) {
        Log.d(TAG, "0: onStartCommand");
        new Thread(this).start();
        // The system does not recreate the service after killing it, so pending uploads wait for
        // the next StartSend.
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        // A start that arrives while another thread holds the flag is dropped, not queued.
        if (bIsRunning.compareAndSet(false, true)) {
            Log.d(TAG, "RUN Start");
            try {
                UserModel user = null;
                Object _user = Singleton.instance().get("USER");
                if (_user != null && (_user instanceof UserModel)) {
                    user = (UserModel) _user;
                }
                // With no user stored, nothing is uploaded; the flag is cleared before the error
                // broadcast.
                if (user == null) {
                    bIsRunning.set(false);
                    sendBroadcast(R.string.config_service_error_enviando_datos, "EVENT_LEVEL_ERROR");
                    Log.d(TAG, "RUN Finish");
                    return;
                }

                if (user.getJwtToken() == null || "".equals(user.getJwtToken())) {
                    try {
                        AutenticacionClient client = AutenticacionClient.getClient("https://" + user.getUrl() + "/jwt/");
                        JWTDTO token = client.doLogin(user.getEmail(), user.getPassword());
                        // If doLogin returns null, the token stays empty, yet the user is still
                        // stored and the upload loop runs with an empty token.
                        if (token != null) {
                            user.setJwtToken(token.getJwt());
                        }

                        Singleton.instance().put("USER", user);
                    } catch (ServiceErrorException e) {
                        bIsRunning.set(false);
                        sendBroadcast(R.string.config_service_error_enviando_datos, "EVENT_LEVEL_ERROR");
                        Log.d(TAG, "RUN Finish");
                        return;
                    } catch (IOException e) {
                        bIsRunning.set(false);
                        sendBroadcast(R.string.config_service_error_enviando_datos, "EVENT_LEVEL_ERROR");
                        Log.d(TAG, "RUN Finish");
                        return;
                    }
                }


                UploadOutbox outbox = new UploadOutbox();
                outbox.setOnUploadDataListener(new UploadOutbox.OnUploadDataListener() {
                    @Override
                    public void dataUpload(String tag) {
                        // Creating or updating a match and sending the scoresheet each broadcast
                        // at once, while event puts and deletes are only counted.
                        if ("UPDATE_PARTIDO".equals(tag) || "CREATE_PARTIDO".equals(tag)) {
                            sendBroadcast(R.string.config_service_datos_partido_enviados, "EVENT_LEVEL_INFO");
                        } else if ("TAG_METODO_SEND_SCORESHEET".equals(tag)) {
                            sendBroadcast(R.string.config_service_datos_enviados, "EVENT_LEVEL_INFO");
                        } else if ("PUT_EVENT".equals(tag)) {
                            numEventosEnviados++;
                        } else if ("DELETE_EVENT".equals(tag)) {
                            numEventosEnviados++;
                        }

                        // The counter rises by one per event, so it reaches exactly 10 and is
                        // reset to 0; any other tag simply re-checks it.
                        if (numEventosEnviados == 10) {
                            sendBroadcast(R.string.config_service_eventos_enviados, "EVENT_LEVEL_INFO");
                            numEventosEnviados = 0;
                        }
                    }
                });

                boolean resendData = true;
                String urlTemp = "https://" + user.getUrl() + "/ad/";
                while (resendData) {
                    // Each call is given the same URL and token, and the loop continues while the
                    // call returns true. An exception thrown here ends the run through the outer
                    // catch.
                    resendData = outbox.UploadElement(null, urlTemp, user.getJwtToken());
                }

                // The flag is cleared before the status broadcast, so a receiver that reacts by
                // starting the service again is not blocked.
                bIsRunning.set(false);
                sendBroadcast(R.string.config_service_level_status_ok, "EVENT_LEVEL_STATUS");

            } catch (Exception ex) {
                bIsRunning.set(false);
                sendBroadcast(R.string.config_service_error_enviando_datos, "EVENT_LEVEL_ERROR");
            }
            Log.d(TAG, "RUN Finish");
        }
    }

    /**
     * The intent names no component or package, so any receiver registered for this action gets
     * it. EVENT_MSSG is a resource id, which the receiver must resolve to text.
     */
    private void sendBroadcast(int idMensaje, String strLevel) {
        Intent intent = new Intent();
        intent.setAction("ACTION_EVENT_SERVICE_AD");
        intent.putExtra("EVENT_MSSG", idMensaje);
        intent.putExtra("EVENT_LEVEL", strLevel);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
