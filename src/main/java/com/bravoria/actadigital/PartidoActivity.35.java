/*
 * Runs a match-recording screen: it filters the list of plays by category, opens stored files in
 * an outside viewer, fetches a team sheet as HTML from the user's server and shows it in a widget,
 * and loads and saves the match through a shared PartidoController. Long work goes through
 * AsyncTask subclasses. Their onPreExecute shows the shared busy dialog on the UI thread,
 * doInBackground calls the controller or the network clients, and onPostExecute dismisses the
 * dialog and reports errors in a message dialog. The workingDialog field is shared by every task
 * and by openMedia. The applied category filter is kept in listaFiltrosCategoriasJugadas, so it
 * survives a rebuild of the filter panel.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import com.bravoria.actadigital.adapters.ListFiltroCategoriasAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.adapters.ToutDetalleGridViewAdapter;
import com.bravoria.actadigital.comm.AdActorClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.service.UploadFTPDataServiceManager;
import com.bravoria.actadigital.utils.InternetConnection;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.FichaHtmlWidget;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PartidoActivity extends Activity {

    	/**
    	 * Refreshed by initPanelToutDetalle, so it must be set before that method runs.
    	 */
    	private ToutDetalleGridViewAdapter toutDetalleGridViewAdapter;

        /**
         * Logged-in user. Its URL gives the host for login and team-sheet requests, and the JWT is
         * cached on it after a login. PartidoController.isModoFormacion reads it to decide
         * training mode.
         */
        private UserModel user = null;

        /**
         * Read without a null check by spToPx, dpToPx and initFichaHtmlWidget, so it must be set
         * before any of them runs.
         */
        private DisplayMetrics metrics = null;

        /**
         * Created lazily by openFichaHtml on first use and reused afterwards.
         */
        private FichaHtmlWidget fichaHtmlWidget = null;

        /**
         * One busy dialog shared by openMedia and all tasks; null means none is showing. Callers
         * show it only when null and reset it to null after dismissing, so two overlapping
         * operations never stack two dialogs.
         */
        private TransparentWorkingDialog workingDialog;

        /**
         * Visible and enabled only while at least one category filter is applied.
         */
        private Button btn_filtrar_jugadas_reset = null;

        /**
         * Read only in training mode when saving; its text is trimmed, and an empty result means
         * no email is sent.
         */
        private EditText txt_informes_email_acta_formacion = null;

        /**
         * Holds the working selection, whose checkboxes the user can toggle without applying them
         * yet.
         */
        private ListFiltroCategoriasAdapter filtroCategoriasAdapter = null;
        private ListView lvw_filtro_categorias = null;
        /**
         * Categories applied by the last filtrarJugadas call. initPanelFiltroJugadas uses this
         * list to restore the checks when it rebuilds the panel.
         */
        private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas = new ArrayList<>();

        /**
         * Match id sent with the team-sheet request; it is empty by default.
         */
        private String idPartido = "";

        /**
         * Source of teams, filter categories, saving and loading. Almost every method uses it
         * without a null check.
         */
        private PartidoController partidoController = null;

        /**
         * List of plays. filtrarJugadas switches it between the filtered view and the full view.
         */
        private ListJugadasPartidoAdapter adapterJugadas = null;

        /**
         * Rebuilds the filter panel from the controller's current category list and re-checks the
         * categories that were last applied. Toggles that were never applied are lost. Matching
         * uses indexOf, so a category counts as applied when it equals an entry in
         * listaFiltrosCategoriasJugadas, even if it is a different object. Example: applied [A, C]
         * and a new list [A, B, C] leave A and C checked, while B keeps whatever state the
         * controller gave it.
         */
        private void initPanelFiltroJugadas()
        {
            if (filtroCategoriasAdapter != null)
            {
                filtroCategoriasAdapter.clear();
            }

            ArrayList<FiltroCategoria> listaFiltrosCategorias = partidoController.getFiltrosCategoriasEventosPartido();

            // Recupera la selección de filtros ya aplicada
            for (int i = 0; i < listaFiltrosCategoriasJugadas.size(); i++)
            {
                // A previously applied category missing from the new list gives -1 and is skipped.
                int index = listaFiltrosCategorias.indexOf(listaFiltrosCategoriasJugadas.get(i));
                if (index >= 0)
                {
                    listaFiltrosCategorias.get(index).setChecked(true);
                }
            }

            // A new adapter is built each time rather than the old one being refilled; the old one
            // was cleared above.
            filtroCategoriasAdapter = new ListFiltroCategoriasAdapter(this, listaFiltrosCategorias);

            lvw_filtro_categorias.setAdapter(filtroCategoriasAdapter);
        }

        /**
         * Toggles the checked flag of the FiltroCategoria held in the view's tag and redraws the
         * list. Views whose tag is missing or of another type are ignored. The play list does not
         * change until filtrarJugadas applies the selection.
         */
        public void marcarFiltroCategoria(View view)
        {
            if (view.getTag() != null)
            {
                if (view.getTag() instanceof FiltroCategoria)
                {
                    FiltroCategoria filtro = (FiltroCategoria) view.getTag();

                    filtro.setChecked(!filtro.isChecked());

                    filtroCategoriasAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * True while at least one category filter is applied to adapterJugadas.
         */
        private boolean bFilterMode = false;

        /**
         * Applies the checked categories to the play list. The applied list is cleared first, so
         * unchecked categories drop out, and it is then refilled from the adapter's checked items.
         * Example: 2 of 5 categories checked gives a list of size 2, filter mode on and the reset
         * button visible. 0 checked clears the filter and hides the button.
         */
        private void filtrarJugadas()
        {
            listaFiltrosCategoriasJugadas.clear();

            FiltroCategoria filtroCategoria = null;
            // Requires initPanelFiltroJugadas to have created the adapter; there is no null check
            // here.
            for (int i=0; i < filtroCategoriasAdapter.getCount(); i++)
            {
                filtroCategoria = filtroCategoriasAdapter.getItem(i);
                if (filtroCategoria.isChecked())
                    listaFiltrosCategoriasJugadas.add(filtroCategoria);
            }

            if (listaFiltrosCategoriasJugadas.size() > 0)
            {
                bFilterMode = true;
                adapterJugadas.filtrarJugadas(listaFiltrosCategoriasJugadas);

                btn_filtrar_jugadas_reset.setVisibility(View.VISIBLE);
                btn_filtrar_jugadas_reset.setEnabled(true);
            }
            else
            {
                bFilterMode = false;
                adapterJugadas.clearFiltroJugadas();

                btn_filtrar_jugadas_reset.setVisibility(View.GONE);
                btn_filtrar_jugadas_reset.setEnabled(false);
            }

            // Redraw after either branch, since both change what adapterJugadas shows.
            adapterJugadas.notifyDataSetChanged();

            // Ends in the same screen configuration, 0, that cerrarToutDetalle switches to.
            configurarPantallaPartido(0);
        }


        public void cerrarToutDetalle() {configurarPantallaPartido(0);}

        private void initPanelToutDetalle() {

            toutDetalleGridViewAdapter.notifyDataSetChanged();

        }

        /**
         * Builds the team-sheet widget. A missing team or team name becomes an empty string, so
         * the widget never receives null names.
         */
        private void initFichaHtmlWidget()
        {
            String equipoLocal = "";
            String equipoVisit = "";

            if (partidoController.getEquipoLocal() != null)
            {
                if (partidoController.getEquipoLocal().getNombre() != null)
                    equipoLocal = partidoController.getEquipoLocal().getNombre();
            }
            if (partidoController.getEquipoVisit() != null)
            {
                if (partidoController.getEquipoVisit().getNombre() != null)
                    equipoVisit = partidoController.getEquipoVisit().getNombre();
            }

            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            // Integer arithmetic multiplies before dividing. For a 1920×1080 screen this passes
            // 1280, 1080 and 640; for a width of 1000 it passes 666 and 333.
            fichaHtmlWidget = new FichaHtmlWidget(this, metrics, equipoLocal, equipoVisit, widthPixels*2/3, heightPixels, widthPixels / 3);
        }

        /**
         * Creates the widget on first use only. The team names read at that moment stay in the
         * reused widget for later calls.
         */
        private void openFichaHtml(boolean bLocal, String htmlFicha, boolean bDialogMode)
        {
            if (fichaHtmlWidget == null)
                initFichaHtmlWidget();

            fichaHtmlWidget.openFichaHtml(bLocal, htmlFicha, bDialogMode);
         }

        /**
         * Linear search that returns true at the first element equal to s. An empty array gives
         * false, and a null s gives false because equals(null) is false.
         */
        public boolean containsValue(String[] valores, String s)
        {
            for(String value : valores){
                if(value.equals(s)){
                    return true;
                }
            }
            return false;
        }



    private void initPanelDefensaIlegal() {
    }

        private boolean controlExisteInformeProtesta()
        {
            return true;
        }

        /**
         * applyDimension multiplies sp by the scaled density, and the int cast truncates toward
         * zero. Example: 15 sp at a scaled density of 1.5 is 22.5, which becomes 22.
         */
        public int spToPx(float sp) {

            return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
        }

        public int dpToPx(float dp) {

            // Same conversion for dp using the screen density. Example: 3 dp at density 1.5 is
            // 4.5, which becomes 4.
            return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }


        /**
         * Opens a stored file with whatever app handles its MIME type. A missing file, no matching
         * app or any other failure each shows its own message. The finally block always dismisses
         * the busy dialog, right after startActivity returns or after the error message.
         */
        public void openMedia(String pathFicheroStorage)
            {
                try
                {
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(this, null, null);


                    File mediaFile = new File(pathFicheroStorage);

            if (mediaFile.exists())
            {
                // The extension comes from the file name. A name without a recognisable extension
                // leads to a null MIME type, which is handled just below.
                String extension = MimeTypeMap.getFileExtensionFromUrl(mediaFile.getName());
                String mediaMimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
                // The generic type lets the system offer any app rather than fail outright.
                if (mediaMimeType == null) mediaMimeType = "*/*";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // The authority must match a provider declared for the app, and the file must
                    // lie under one of its configured paths. Otherwise getUriForFile throws
                    // IllegalArgumentException, which the generic catch reports.
                    Uri apkURI = FileProvider.getUriForFile(
                            PartidoActivity.this,
                            "net.fbclm.actadigital.fileprovider", mediaFile);

                    Intent openFile = new Intent(Intent.ACTION_VIEW);
                    openFile.setDataAndType(apkURI, mediaMimeType);
                    // The receiving app can read the content URI only through this temporary
                    // grant.
                    openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Keeps the viewer off the back stack once the user leaves it.
                    openFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(openFile);
                } else {

                    // Older versions accept a plain file URI, so no permission grant is needed.
                    Uri apkURI = Uri.fromFile(mediaFile);

                    Intent openFile = new Intent(Intent.ACTION_VIEW);
                    openFile.setDataAndType(apkURI, mediaMimeType);
                    openFile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(openFile);
                }

                    }
                    else
                    {
                        String strTitleInfo = getString(R.string.app_name);
                        String strMsgInfo = getString(R.string.msg_error_accion_usuario_acta_download_no_existe);
                        String btnTextInfo = "OK";
                        MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                    }
                }
                catch (ActivityNotFoundException ex)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.msg_error_accion_usuario_acta_download_no_app_open_media) + ": " + ex.getMessage();
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                }
                catch (Exception ex)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.msg_error_accion_usuario_acta_download_mostrar_open_media) + ": " + ex.getMessage();
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                }
                finally
                {
                    if (workingDialog != null)
                    {
                        workingDialog.dismiss();
                        workingDialog = null;
                    }
                }
            }

            private class SaveAndExitAsyncTask extends AsyncTask<Void, Integer, Void>
            {
                boolean bError = false;
                String msgError = "";
                /**
                 * Chooses in onPostExecute between closing the activity and only reporting that
                 * the match was saved.
                 */
                boolean bSalir = true;
                /**
                 * Decided in onPreExecute: false in training mode or when the user's URL contains
                 * "PREPRO" in any letter case.
                 */
                boolean bEnviarFTPData = true;
                String emailEnvioActaFormacion = "";

                @Override
                protected void onPreExecute()
                {
                    // Everything the background step needs is captured here on the UI thread,
                    // including the email text, because views must not be read from
                    // doInBackground.
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

                    if (PartidoController.isModoFormacion(user))
                    {
                        emailEnvioActaFormacion = txt_informes_email_acta_formacion.getText().toString().trim();
                    }

                    // En preproducción no se envían datos por FTP
                    bEnviarFTPData = !PartidoController.isModoFormacion(user);
                    // Dereferences user, so user must not be null here, unlike in
                    // OpenFichaEquipoAsyncTask, which checks it.
                    if (user.getUrl() != null)
                        if (user.getUrl().toUpperCase().contains("PREPRO"))
                            bEnviarFTPData = false;
                }

                @Override
                protected Void doInBackground(Void... params)
                {
                    try
                    {
                        // Saving comes first so that the email and the uploads work on saved data.
                        // If it throws, the email and both uploads are skipped and bError is set.
                        partidoController.savePartido(true);

                        if (PartidoController.isModoFormacion(user) && (emailEnvioActaFormacion.length() > 0))
                        {
                            partidoController.sendEmailActaFormacion(emailEnvioActaFormacion);
                        }

                        // Starts the regular upload on every successful save; the FTP upload below
                        // is extra.
                        UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);


                        if (bEnviarFTPData)
                        {
                            // FTP data is written before the FTP sender starts so that the sender
                            // finds it.
                            partidoController.savePartidoFTPData();

                            UploadFTPDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
                        }

                    }
                    catch (Exception ex)
                    {
                        // Only the message is kept; onPostExecute shows it on the UI thread.
                        bError = true;
                        msgError = ex.getMessage();
                    }
                    finally
                    {

                    }

                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... values)
                {

                }

                @Override
                protected void onPostExecute(Void result)
                {
                    try
                    {
                        // Dismissed only when it is showing. A dialog that was not showing keeps
                        // its reference.
                        if (workingDialog != null)
                            if (workingDialog.isShowing())
                            {
                                workingDialog.dismiss();
                                workingDialog = null;
                            }

                        if (bError)
                        {
                            MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
                                    getString(R.string.msg_error_guardando_partido) + ": " + msgError, "OK", null, true);
                        }
                        else
                        {
                            if (bSalir)
                            {
                                // A fresh busy dialog covers the screen while closeActivity runs.
                                if (workingDialog == null)
                                    workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

                                closeActivity();
                            }
                            else

                                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
                                        getString(R.string.msg_control_partido_guardado), "OK", null, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Covers failures while showing dialogs or closing, reported with the same
                        // save-error text.
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
                                getString(R.string.msg_error_guardando_partido) + ": " + ex.getMessage(), "OK", null, true);
                    }
                    finally
                    {

                    }
                }

            }

        //-------------- AsyncTask --------------------------------------------
        private class OpenFichaEquipoAsyncTask extends AsyncTask<Object, Integer, Boolean>
        {
            /**
             * Fetches one team's sheet as HTML. The task checks connectivity, makes sure a JWT
             * exists by reusing it or logging in, and requests the sheet for the local or visiting
             * team. onPostExecute checks the connection flag, then the login flag, then bError, so
             * the earliest failed stage decides the message.
             */
            boolean bError = false;
            String msgError = "";

            boolean bLoginCorrecto = false;
            boolean bConexionInternet = false;

            /**
             * True requests the local team ("L"), false the visiting team ("V").
             */
            boolean bLocal;

            String htmlFicha = "";

            /**
             * Passed unchanged to the widget's openFichaHtml.
             */
            boolean bDialogMode;
            public OpenFichaEquipoAsyncTask(boolean bLocal, boolean bDialogMode)
            {
                this.bLocal = bLocal;
                this.bDialogMode = bDialogMode;
            }

            @Override
            protected void onPreExecute()
            {
                if (workingDialog == null)
                    workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

                // Both flags start false, so an exception before they are set reports no
                // connection or a failed login.
                bLoginCorrecto = false;
                bConexionInternet = false;
            }

            @Override
            protected Boolean doInBackground(Object... params)
            {
                boolean cancel = false;
                try
                {
                    // When offline, nothing else runs and onPostExecute reports the missing
                    // connection.
                    bConexionInternet = InternetConnection.isOnline(PartidoActivity.this);

                    if (bConexionInternet)
                    {
                        if (user != null)
                        {
                            try
                            {
                                // Si ya hay JWT se reutiliza; si no, se hace login
                                if (user.getJwtToken() != null && !"".equals(user.getJwtToken()))
                                {
                                    // A non-empty token is reused as is, with no login request.
                                    bLoginCorrecto = true;
                                }
                                else
                                {
                                    try
                                    {
                                        JWTDTO jwt = null;

                                        String host = "https://" + user.getUrl() + "/jwt/";

                                        jwt = AutenticacionClient.getClient(host).doLogin(user.getEmail(), user.getPassword());

                                        // A null response leaves the token unchanged, but the
                                        // login is still counted as correct. The sheet request
                                        // then goes out with the old token.
                                        if (jwt != null)
                                        {
                                            user.setJwtToken(jwt.getJwt());
                                        }

                                        // Stores the user with its new token under "USER" in the
                                        // shared Singleton.
                                        Singleton.instance().put("USER", user);

                                        bLoginCorrecto = true;
                                    }
                                    catch (ServiceErrorException ex)
                                    {
                                        msgError = ex.getMessage();
                                        bLoginCorrecto = false;
                                    }
                                    catch (IOException ex)
                                    {
                                        msgError = ex.getMessage();
                                        bLoginCorrecto = false;
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                // Any other exception marks the login failed and leaves msgError
                                // as it was.
                                bLoginCorrecto = false;
                            }
                            finally
                            {
                            }

                            if (bLoginCorrecto)
                            {
                                try
                                {
                                    // The sheet request uses the same host with the "/ad/" path
                                    // and the cached token.
                                    String host = "https://" + user.getUrl() + "/ad/";

                                    JWTDTO jwt = new JWTDTO();
                                    jwt.setJwt(user.getJwtToken());

                                    // This local shadows the field and is copied into it only when
                                    // non-null, so a null response reaches onPostExecute as a
                                    // "sheet not found" error.
                                    String htmlFicha = AdActorClient.getClient(host, jwt)
                                            .getFitxaEquip(PartidoActivity.this.idPartido, bLocal ? "L" : "V");
                                    if (htmlFicha != null)
                                    {
                                        this.htmlFicha = htmlFicha;
                                    }
                                    else
                                    {
                                        bError = true;
                                        msgError = getString(R.string.msg_control_ficha_no_encontrada);
                                    }
                                }
                                catch (ServiceErrorException ex)
                                {
                                    bError = true;
                                    msgError = getString(R.string.msg_control_ficha_no_encontrada) + "\n" + ex.getMessage();
                                }
                                catch (Exception ex)
                                {
                                    bError = true;
                                    // Unexpected errors carry only the exception message after a
                                    // line break.
                                    msgError = "\n" + ex.getMessage();
                                }
                                finally
                                {
                                }
                            }

                        }
                        else
                            bLoginCorrecto = false;
                    }


                    cancel = false;
                }
                catch (Exception ex)
                {
                    // Reached only by exceptions outside the inner handlers. bConexionInternet may
                    // still be false then, in which case the no-connection message wins.
                    bError = true;
                    msgError = ex.getMessage();
                    cancel = true;
                }
                finally
                {
                }

                return cancel;
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
            }

            @Override
            protected void onPostExecute(Boolean cancel)
            {
                // The busy dialog is removed before any result dialog appears.
                if (workingDialog != null)
                {
                    workingDialog.dismiss();
                    workingDialog = null;
                }

                if (!bConexionInternet)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.config_comunicaciones_terminado_sin_conexion);
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }, true);
                }
                else if (!bLoginCorrecto)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    // msgError fills the format argument of the no-login message and may be empty.
                    String strMsgInfo = getString(R.string.config_comunicaciones_terminado_no_login, msgError);
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }, true);
                }
                else if (bError)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.config_comunicaciones_error) + ":" + msgError;
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, false);
                }
                else
                {
                    // Success path, run on the UI thread. It creates the widget on first use.
                    openFichaHtml(this.bLocal, this.htmlFicha, this.bDialogMode);
                }
            }
        }

        private class LoadEstadisticasTask extends AsyncTask<Void, Integer, Void>
        {
            /**
             * Computes time on court in the background and then builds and shows the statistics
             * panel. A failure at any stage sets bError and replaces the panel with an error
             * message.
             */
            boolean bError = false;
            String msgError = "";

            @Override
            protected void onPreExecute()
            {
                try
                {
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    partidoController.calcularSegundosEnPista();

                    // Hands control to onProgressUpdate on the UI thread so the panel is built
                    // there. If the calculation throws, this is skipped and the panel is never
                    // built.
                    publishProgress(0);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                try
                {
                    initPanelEstadisticas();
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (bError)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.msg_error_accion_usuario_estadisticas) + ":" + msgError;
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, false);
                }
                else
                {
                    // The panel is shown only when both the calculation and the panel build
                    // succeeded.
                    mostrarPanelEstadisticas();
                }

                // Dismissed last, after the panel or the error message is already up.
                if (workingDialog != null)
                {
                    workingDialog.dismiss();
                    workingDialog = null;
                }
            }
        }

        private class LoadActivityTask extends AsyncTask<Void, Integer, Void>
        {
            /**
             * Loads the match data in the background, then sets up the widgets and the controller
             * on the UI thread, and finally either reports an error, notes that the match is
             * closed, or starts the match when no play exists yet.
             */
            boolean bError = false;
            String msgError = "";

            @Override
            protected void onPreExecute()
            {
                try
                {
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    // A failure here skips publishProgress, so no widget setup runs and the load
                    // error is shown.
                    obtenerDatosPartido();

                    publishProgress(0);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                try
                {
                    // Widget references are fetched first because every following step uses them.
                    // Events, fonts, sizes and data follow in that order.
                    obtenerReferenciaWidgets();
                    asignarEventosWidgets();
                    cambiarFuentesMarcador();
                    redimensionarWidgets();
                    cargarDatosWidgets();

                    // Controller setup runs only after the widgets hold their data.
                    partidoController.Init();

                    //Control jugada de inicio
                    controlFadeInicioPartido();

                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }
            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (workingDialog != null)
                {
                    workingDialog.dismiss();
                    workingDialog = null;
                }

                if (bError)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.config_load_activity_error) + ": " + msgError;
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                }
                else
                {

                    // A closed match gets only an informational message, and nothing is started.
                    if (partidoController.isPartidoCerrado())
                    {
                        String strTitleInfo = getString(R.string.app_name);
                        String strMsgInfo = getString(R.string.msg_control_partido_cerrado);
                        String btnTextInfo = "OK";
                        MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, false);
                    }
                    else if (!partidoController.existeJugada())
                    {
                        try
                        {
                            // With no recorded play yet, the match is started here and the
                            // possession and opening-play fades are updated. A failure is shown in
                            // a dialog.
                            partidoController.InicioPartido();

                            controlFadePosesion();

                            //Control jugada de inicio
                            controlFadeInicioPartido();
                        }
                        catch (Exception ex)
                        {
                            String strTitleInfo = getString(R.string.app_name);
                            String strMsgInfo = getString(R.string.msg_error_accion_usuario_iniciar_partido) + ": " + ex.getMessage();
                            String btnTextInfo = "OK";
                            MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                        }
                    }
                }
            }
        }
}
