/*
 * Downloads a game's score sheet in the background and opens it once it is saved. A task nested in
 * the activity shows a shared working dialog, checks connectivity, reuses the user's stored JWT or
 * logs in to get one, then asks the game client to save the sheet into the user's PDF folder.
 * Results pass back through the task's flags (connection, login, error, file name), which
 * onPostExecute reads on the UI thread to choose one dialog or open the file. The activity's user
 * and idPartido must be set before the task runs.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.InternetConnection;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;
import java.io.IOException;

public class PartidoActivity extends Activity {

    /**
     * Stays null until assigned; the task then reports a failed login instead of downloading.
     */
    private UserModel user=null;
    /**
     * Game id sent with the download request.
     */
    private String idPartido ="";
    /**
     * Shared by all tasks: one is created only when none exists, and the first task to finish
     * dismisses it and sets it back to null.
     */
    private TransparentWorkingDialog workingDialog;

    
    /**
     * Fields are written in onPreExecute and doInBackground and read in onPostExecute, which
     * AsyncTask runs in that order.
     */
    private class DownloadActaTask extends AsyncTask<Void, Integer, Void> {

        boolean bError = false;
        String msgError = "";
        boolean bLoginCorrecto = false;
        boolean bConexionInternet = false;
        /**
         * Stays empty unless the download returns a name; onPostExecute treats empty as a failed
         * download.
         */
        String  actaDownloadedFullFileName="";
        boolean bDownloadStats;

        public DownloadActaTask(boolean _bDownloadStats)
        {
            bDownloadStats= _bDownloadStats;
        }

        @Override
        protected void onPreExecute() {


            try{
                // display a progress dialog for good user experiance
              if(workingDialog == null) {
                     workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

              }

                // Reset on each run so the flags reflect only this attempt.
                bLoginCorrecto = false;
                bConexionInternet = false;

            }
            catch(Exception oEx)
            {
                bError = true;
                msgError = oEx.getMessage() ;
            }
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {


                // Offline, nothing else runs; the connection check comes first in onPostExecute,
                // so only the no-connection message is shown.
                bConexionInternet =  InternetConnection.isOnline(PartidoActivity.this);
                if(bConexionInternet) {
                    //1- hacemos login
                    if(user!=null) {
                        try{
                            // Any non-empty stored token counts as a successful login, and no
                            // server call is made.
                            if (user.getJwtToken() != null && !"".equals(user.getJwtToken())){
                                bLoginCorrecto = true;
                            }else{
                                try {
                                    // LOGIN ASINCRONO
                                    String baseUrl = "https://" + user.getUrl() + "/jwt/";
                                    JWTDTO jwt = AutenticacionClient.getClient(baseUrl).doLogin(user.getEmail(), user.getPassword());
                                    if (jwt != null){
                                        user.setJwtToken(jwt.getJwt());
                                    }
                                    // Stores the user under "USER" once the login call returns
                                    // without throwing, so the token obtained here can be reused.
                                    Singleton.instance().put("USER", user);
                                    bLoginCorrecto = true;
                                }catch(ServiceErrorException oEx){
                                    // Kept so onPostExecute can insert it into the no-login
                                    // message.
                                    msgError =  oEx.getMessage();
                                    bLoginCorrecto = false;
                                }catch(IOException oEx1){
                                    msgError =  oEx1.getMessage();
                                    bLoginCorrecto = false;
                                }
                            }
                        }catch(Exception ex){
                            bLoginCorrecto = false;
                        }

                        if (bLoginCorrecto){

                            // CONFIGURAMOS LA URL CORRECTA
                            String adBaseUrl = "https://" + user.getUrl() + "/ad/";
                            // Built from the user's token, whether it was stored or just obtained.
                            JWTDTO jwt = new JWTDTO();
                            jwt.setJwt(user.getJwtToken());
                            // Any exception from the download reaches the outer catch and sets
                            // bError.
                            actaDownloadedFullFileName = AdGameClient.getClient(adBaseUrl, jwt).getScoreSheet(idPartido, CreateFolderUtils.getPDFFolder(PartidoActivity.this, user.getEmail()), bDownloadStats);

                        }
                    }else
                    {
                        bLoginCorrecto = false;
                    }
                }

            }catch(Exception oEx){
                // Also catches failures from the connectivity check, before any login attempt.
                bError = true;
                msgError = oEx.getMessage() ;
            }
            return null;
        }

        /** The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground() */

        @Override
        protected void onPostExecute(Void result) {

            //ponemos el progressdialog en cero.
            if(workingDialog != null) {
                workingDialog.dismiss();		// Desactivamos el "esperando..."
                workingDialog = null;
            }
            // Checks run in order: connection, then login, then error, then file name. For
            // example, a successful login followed by a download that throws shows only the
            // download error.
            if(!bConexionInternet)
            {
                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.config_comunicaciones_terminado_sin_conexion), "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, true);
            }else
            {
                if(!bLoginCorrecto)
                {
                    MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.config_comunicaciones_terminado_no_login, msgError), "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, true);
                }else
                {
                    // bError can also come from a failure in onPreExecute.
                    if(bError)
                    {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download) + ":" +   msgError, "OK", null, false);

                    }else
                    {
                        // A non-empty name is passed to openMedia on the UI thread.
                        if (!actaDownloadedFullFileName.isEmpty()){
                            openMedia(actaDownloadedFullFileName);
                        }else{
                            MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download), "OK", null, false);
                        }

                    }
                }
            }

        }

        /**
         * Nothing publishes progress, so this is never given work.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }
}
