package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.utils.KeyboardUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {
    private static boolean bFirstExecution = true;

    private FrameLayout flyt_contenedor_firma;

    //Estado actual de la pantalla (0 = vista principal activa)
    private int estadoPantalla = 0;

    //Paneles
    private FrameLayout flyt_marcador = null;
    private FrameLayout flyt_jugadas_edit = null;
    private FrameLayout flyt_informes = null;
    private FrameLayout flyt_edit_informe = null;
    private FrameLayout flyt_filtro_jugadas = null;
    private FrameLayout flyt_tiro_libre = null;
    private FrameLayout flyt_edit_time = null;

    //Botones principales
    private ImageButton imgbtn_undo = null;
    private ImageButton imgbtn_informes = null;
    private ImageButton imgbtn_acta_download = null;
    private ListView lvw_jugadas = null;
    private Button btn_filtrar_jugadas = null;
    private Button btn_filtrar_jugadas_reset = null;
    private LinearLayout lyt_swap_jugadas_list = null;

    private HashMap<String, Jugador3x3Button> jugadoresJugadasEdit = null;
    private Pista3x3ImageView img_partido_pista = null;

    //Marcador tiempo
    private LinearLayout llyt_marcador_tiempo = null;
    private ImageButton imgbtn_start_match = null;
    private ImageButton imgbtn_end_match = null;
    private ImageButton imgbtn_start_period = null;
    private ImageButton imgbtn_end_period = null;
    private ImageButton imgbtn_seg_cero = null;
    private ImageButton imgbtn_posesion_up = null;
    private ImageButton imgbtn_posesion_right = null;
    private ImageButton imgbtn_posesion_left = null;

    private Button btn_accion_cerrar_partido = null;

    private ImageButton imgbtn_tl_local = null;
    private ImageButton imgbtn_tl_visit = null;
    private ImageButton imgbtn_falta_local = null;
    private ImageButton imgbtn_falta_visit = null;
    private ImageButton imgbtn_falta_u_local = null;
    private ImageButton imgbtn_falta_u_visit = null;
    private ImageButton imgbtn_falta_d_local = null;
    private ImageButton imgbtn_falta_d_visit = null;

    private FrameLayout flyt_tout_local = null;
    private FrameLayout flyt_tout_visit = null;

    //Botones de jugadores local y visitante
    private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
    private HashMap<String, Jugador3x3Button> jugadoresVisit = null;

    private HashMap<String, ImageView> img_firmas_preview = null;

    private EditText edtxt_edit_informe_descripcion = null;

    //Controlador del partido
    private PartidoController partidoController = null;

    private int colorLocal = Constants.colorLocalDefault;
    private int colorVisitante = Constants.colorVisitanteDefault;

    //Indica si el informe se muestra en modo lectura
    private boolean bReadOnlyEditInforme = false;

    private String jugadorJActual = null;
    private String accionJActual = null;
    /**
     * Syncs the jugadas-edit player buttons with the controller's current rosters. Each team fills
     * its slots in list order, and the rest up to 20 are switched off.
     */
    private void actualizarJugadoresJugadasEdit() {

        ArrayList<JugadorPartido> ListaLocal = partidoController.getJugadoresLocal();
        ArrayList<JugadorPartido> ListaVisit = partidoController.getJugadoresVisit();

        int jLocal = 0;
        int jVisit = 0;

        // Recorro los que que tengo en el equipo y le pongo los que le toque
        for (int i = 0; i < ListaLocal.size(); i++){

            // Edit buttons are keyed by 1-based position plus team letter ("1L", "2L", …), so the
            // i-th player in the controller's list always lands on slot i+1.
            String sKeyL = String.valueOf(i + 1) + "L";
            JugadorPartido jugadorTmp = ListaLocal.get(i);
            if (jugadoresJugadasEdit.containsKey(sKeyL)) {
                jugadoresJugadasEdit.get(sKeyL).setDorsal(jugadorTmp.getDorsal());
                jugadoresJugadasEdit.get(sKeyL).setIdJugador(jugadorTmp.getId());
                jugadoresJugadasEdit.get(sKeyL).setVisibility(View.VISIBLE);
                jugadoresJugadasEdit.get(sKeyL).setEnabled(true);
                jLocal++;
            }
        }
        // Anulo los que no se usan
        while (jLocal < 20) {
            // jLocal is incremented before the key is built, so hiding starts at the first slot
            // after the filled ones. With 3 local players, 1L to 3L are filled and 4L to 20L are
            // hidden and disabled.
            jLocal = jLocal+1;
            String sKeyL = String.valueOf(jLocal) + "L";
            if (jugadoresJugadasEdit.containsKey(sKeyL)) {
                jugadoresJugadasEdit.get(sKeyL).setVisibility(View.GONE);
                jugadoresJugadasEdit.get(sKeyL).setEnabled(false);
            }
        }

        // Recorro los que que tengo en el equipo y le pongo los que le toque
        for (int i = 0; i < ListaVisit.size(); i++){

            String sKeyV = String.valueOf(i + 1) + "V";
            JugadorPartido jugadorTmp = ListaVisit.get(i);
            if (jugadoresJugadasEdit.containsKey(sKeyV)) {
                jugadoresJugadasEdit.get(sKeyV).setDorsal(jugadorTmp.getDorsal());
                jugadoresJugadasEdit.get(sKeyV).setIdJugador(jugadorTmp.getId());
                jugadoresJugadasEdit.get(sKeyV).setVisibility(View.VISIBLE);
                jugadoresJugadasEdit.get(sKeyV).setEnabled(true);
                jVisit++;
            }
        }
        // Anulo los que no se usan
        while (jVisit < 20) {
            // Same rule as the local side: with 2 visiting players, 3V to 20V end hidden and
            // disabled.
            jVisit = jVisit + 1;
            String sKeyV = String.valueOf(jVisit) + "V";
            if (jugadoresJugadasEdit.containsKey(sKeyV)) {
                jugadoresJugadasEdit.get(sKeyV).setVisibility(View.GONE);
                jugadoresJugadasEdit.get(sKeyV).setEnabled(false);
            }
        }
    }

    //Inicializa todos los botones de jugadores
    private void initJugadoresButton(HashMap<String, Jugador3x3Button> jButtons) {
        //Coloca a todos los jugadores en estado inicial
        for (Map.Entry<String, Jugador3x3Button> entry : jButtons.entrySet()) {
            if (isJugadorLocal(entry.getKey())) {
                entry.getValue().setColorLinea(colorLocal);
            }
            else {
                entry.getValue().setColorLinea(colorVisitante);
            }

            entry.getValue().setDorsal("");
            entry.getValue().setCapitan(false);
            entry.getValue().setFaltas("", getResources().getColor(R.color.blanco));
            entry.getValue().setMarcarEliminado(false, getResources().getColor(R.color.negro));
            entry.getValue().setIdJugador("");
        }
    }

    //Identifica si es jugador del equipo local (en caso contrario es un jugador visitante)

    private boolean isJugadorLocal(String clave) {
        //Se identifica el nombre con el valor L (local)
        return clave.contains("L");
    }

    private void fondoDisabled() {
        FrameLayout flyt = (FrameLayout)findViewById(R.id.flyt_efecto_disable);
        flyt.setVisibility(View.VISIBLE);
    }

    private void fondoEnabled() {
        FrameLayout flyt = (FrameLayout)findViewById(R.id.flyt_efecto_disable);
        flyt.setVisibility(View.GONE);
    }

    //region [FILTRO JUGADAS]
    private void mostrarPanelFiltroJugadas() {
        flyt_filtro_jugadas.setVisibility(View.VISIBLE);
    }

    private void esconderPanelFiltroJugadas() {
        flyt_filtro_jugadas.setVisibility(View.GONE);
    }
    //endregion

    //region [EDICION JUGADAS]
    private void mostrarPanelJugadasEdit() {
        flyt_jugadas_edit.setVisibility(View.VISIBLE);
    }

    private void esconderPanelJugadasEdit() {
        flyt_jugadas_edit.setVisibility(View.GONE);
    }
    //endregion

    //region [INFORMES]
    private void mostrarPanelInformes() {
        flyt_informes.setVisibility(View.VISIBLE);
    }

    private void esconderPanelInformes() {
        flyt_informes.setVisibility(View.GONE);
    }

    private void mostrarPanelEditInforme() {
        flyt_edit_informe.setVisibility(View.VISIBLE);
        desactivarWidgetsInformes();
    }

    private void esconderPanelEditInforme() {
        activarWidgetsInformes();
        KeyboardUtils.hideKeyboard(this, edtxt_edit_informe_descripcion);
        flyt_edit_informe.setVisibility(View.GONE);
    }

    private void esconderPanelAccion(View view) {
        view.setVisibility(View.GONE);
    }

    private void mostrarPanelAccion(View view) {

        // Only one action panel (free throw or time edit) may be visible at a time. Every action
        // panel other than the requested one is hidden first.
        if (view.getId() != flyt_tiro_libre.getId())
            flyt_tiro_libre.setVisibility(View.GONE);

        if (view.getId() != flyt_edit_time.getId())
            flyt_edit_time.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    private void esconderPanelesAccion() {
        esconderPanelAccion(flyt_tiro_libre);
        esconderPanelAccion(flyt_edit_time);
    }

    //Establece la configuración de la pantalla con la nueva situación a esperar
    final void configurarPantallaPartido(int nuevoEstado) {

        if (nuevoEstado == 0) {
            //Vista principal activa
            esconderPanelesAccion();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();
            activarVistaPrincipal();
        }

        else if (3 == nuevoEstado) {
            //Edición de jugadas
            esconderPanelesAccion();
            desactivarVistaPrincipal();
            initPanelJugadasEdit();
            mostrarPanelJugadasEdit();
        }
        else if (14 == nuevoEstado) {
            //Informes
            esconderPanelesAccion();
            desactivarVistaPrincipal();
            initPanelInformes();
            mostrarPanelInformes();
        }
        else if (16 == nuevoEstado) {
            //Filtro de jugadas
            esconderPanelesAccion();
            // The filter can be opened from the reports panel, so that panel is hidden here. The
            // other states leave it to their own branches.
            esconderPanelInformes();
            desactivarVistaPrincipal();
            initPanelFiltroJugadas();
            mostrarPanelFiltroJugadas();
        }
        else if (6 == nuevoEstado) {
            //Tiro libre
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();
            //Desactivar widgets
            desactivarVistaPrincipal();
            resetPanelTiroLibre();
            mostrarPanelAccion(flyt_tiro_libre);
        }
        else if (13 == nuevoEstado) {
            //Edición del tiempo

            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();

            //Desactivar widgets
            desactivarVistaPrincipal();

            initPanelEditTime();
            mostrarPanelAccion(flyt_edit_time);

        }

        estadoPantalla = nuevoEstado;
    }

    //EVENTOS
    //EVENTO PARA CUANDO SE DA LA TECLA ATRÁS
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is sent to keyBackEvent instead of leaving the activity. Returning false for every
        // key lets the system handle other keys the usual way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //Leemos el botón físico atrás para disparar su evento en vez de salir de la aplicación
            keyBackEvent();
        }

        return false;
    }

    /**
     * Evento de tecla atrás
     */
    private void keyBackEvent() {

        if (flyt_contenedor_firma.getVisibility() == View.VISIBLE) {
            //Si estamos en el panel de firma lo cerramos
            cmdEsconderPanelFirma();
            return;
        }
        else if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
            //Si estamos en el panel de edición de informe (y no se está en modo sólo lectura) avisamos al usuario que se perderá el informe si realmente desea salir
            if (!bReadOnlyEditInforme) {
                MessageDialog.ShowDialogYesNo(this,
                        getString(R.string.app_name),
                        getString(R.string.msg_partido_cancelar_informe),
                        getString(R.string.NO),
                        getString(R.string.SI), null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                cancelarInforme(null);
                            }
                        }, true);
            }
            else {
                //Si el informe estaba en modo lectura, se cierra directamente sin preguntar al usuario
                cancelarInforme(null);
            }

            return;
        }
        //Si se está en estado inicial y no se está editando una acción, pedir al usuario confirmación para salir (guardar y finalizar actividad)
        else if (estadoPantalla == 0
                && accionJActual == null
                && jugadorJActual == null
                && !isEditMode()) {

            // Muestra el diálogo de confirmación con un pequeño retardo
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.ShowDialogYesNo(Partido3x3Activity.this,
                            getString(R.string.app_name),
                            getString(R.string.msg_partido_salir),
                            getString(R.string.NO),
                            getString(R.string.SI), null,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    guardarEstadoYSalir();
                                }
                            }, true);
                }
            }, 50);
            return;
        }
        //Si se está editando una acción anular la edición y resetear la jugada actual
        else if (isEditMode()) {

            // Insert mode is cancelled only when no action and no player have been chosen yet.
            // Otherwise only the current play is reset further down, and insert mode stays on.
            if (isInsertMode() && accionJActual == null && jugadorJActual == null) {
                //Cancelar edición del panel
                setInsertMode(false, false);
                // A failure while ending edit mode is shown to the user but does not stop the rest
                // of back handling. The screen still returns to state 0.
                try {
                    //Cancelar edición del partidoController
                    partidoController.endEditMode(null);
                } catch (Exception e) {
                    MessageDialog.ShowDialog(this, getString(R.string.app_name),
                            getString(R.string.msg_error_accion_usuario_cancelar_insert) + ": " + e.getMessage(), "OK",
                            null, true);
                }
            }

            //Si estaba en modo actualizar
            if (isUpdateMode()) {
                //Cancelar edición del panel
                setUpdateMode(false);
                try {
                    //Cancelar edición del partidoController
                    partidoController.endEditMode(null);
                } catch (Exception e) {
                    MessageDialog.ShowDialog(this, getString(R.string.app_name),
                            getString(R.string.msg_error_accion_usuario_cancelar_edit) + ": " + e.getMessage(), "OK",
                            null, true);
                }
            }
        }

        //Cancelar los estados de las acciones registradas para dejar la aplicación lista para grabar una nueva
        resetJugadaActual();

        configurarPantallaPartido(0);
    }

    //endregion

    //region Eventos y métodos principales

    /**
     * Método para guardar el estado actual del partido y salir
     */
    private void guardarEstadoYSalir() {

        try {
            partidoController.saveEstadoPartido();
        } catch (Exception e) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_error_guardando_estado_partido) + ": " + e.getMessage(), "OK", null, true);
        }

        closeActivity();
    }

    /**
     * Método para salir de la actividad manualmente
     */
    private void closeActivity() {

        //Libera recursos de todas las imágenes de firmas preview
        if (img_firmas_preview != null) {
            for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
                ImageUtils.RecycleImageView(entry.getValue());
            }
        }

        //Indica resultado correcto y salida de la actividad
        Intent intent = new Intent();
        // The caller gets the match id back with RESULT_OK. bFirstExecution is static, so it is
        // reset here so the next launch of this activity counts as a first run again.
        intent.putExtra("idPartido", partidoController.getIdPartido());
        setResult(RESULT_OK, intent);
        bFirstExecution = true;
        finish();
    }
    //endregion

    //region Control de pantalla global

    private void activarVistaPrincipal() {
        fondoEnabled();
        activarWidgetsMarcador();
        activarWidgetsPista();
        activarWidgetsJugadores();
        activarWidgetsAcciones();
        activarWidgetsJugadas();
        activarWidgetsUndo();


    }

    /**
     * Dims the background and disables every main widget group, so only the panel shown on top
     * stays usable. activarVistaPrincipal must re-enable the same groups.
     */
    private void desactivarVistaPrincipal() {
        fondoDisabled();
        desactivarWidgetsMarcador();
        desactivarWidgetsPista();
        desactivarWidgetsJugadores();
        desactivarWidgetsAcciones();
        desactivarWidgetsJugadas();
        desactivarWidgetsUndo();
    }

    private void activarWidgetsMarcador(){
        flyt_marcador.setEnabled(true);
        llyt_marcador_tiempo.setEnabled(true);
        imgbtn_start_match.setEnabled(true);
        imgbtn_end_match.setEnabled(true);
        imgbtn_start_period.setEnabled(true);
        imgbtn_end_period.setEnabled(true);
        imgbtn_seg_cero.setEnabled(true);
        imgbtn_posesion_up.setEnabled(true);
        imgbtn_posesion_right.setEnabled(true);
        imgbtn_posesion_left.setEnabled(true);
    }
    private void desactivarWidgetsMarcador(){
        flyt_marcador.setEnabled(false);
        llyt_marcador_tiempo.setEnabled(false);
        imgbtn_start_match.setEnabled(false);
        imgbtn_end_match.setEnabled(false);
        imgbtn_start_period.setEnabled(false);
        imgbtn_end_period.setEnabled(false);
        imgbtn_seg_cero.setEnabled(false);
        imgbtn_posesion_up.setEnabled(false);
        imgbtn_posesion_right.setEnabled(false);
        imgbtn_posesion_left.setEnabled(false);
    }

    //JUGADORES
    private void activarWidgetsJugadores(){
        activarWidgetsJugadoresLocal();
        activarWidgetsJugadoresVisit();
    }

    private void activarWidgetsJugadoresLocal(){
        //Iterar por jugadores local
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {
            entry.getValue().setEnabled(true);
        }
    }

    private void activarWidgetsJugadoresVisit(){
        //Iterar por jugadores visit
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {
            entry.getValue().setEnabled(true);
        }
    }

    private void desactivarWidgetsJugadores(){
        desactivarWidgetsJugadoresLocal();
        desactivarWidgetsJugadoresVisit();
    }

    private void desactivarWidgetsJugadoresLocal(){
        //Iterar por jugadores local
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {
            entry.getValue().setEnabled(false);
        }
    }

    private void desactivarWidgetsJugadoresVisit(){
        //Iterar por jugadores visit
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {
            entry.getValue().setEnabled(false);
        }
    }


    private void activarWidgetsPista(){
        img_partido_pista.setEnabled(true);
        img_partido_pista.setImageAlpha(255);
    }
    private void desactivarWidgetsPista(){
        img_partido_pista.setEnabled(false);
        // A half-transparent court image (alpha 125 of 255) shows that the court is disabled. 255
        // brings it back fully opaque.
        img_partido_pista.setImageAlpha(125);
    }
    private void activarWidgetsAcciones(){
        //ACTIVAR CONTROLES DE LAS ACCIONES
        btn_accion_cerrar_partido.setEnabled(true);
        activarWidgetsAccionesLocal();
        activarWidgetsAccionesVisit();
    }
    private void activarWidgetsAccionesLocal(){
        imgbtn_tl_local.setEnabled(true);
        imgbtn_falta_local.setEnabled(true);
        imgbtn_falta_u_local.setEnabled(true);
        imgbtn_falta_d_local.setEnabled(true);
        flyt_tout_local.setEnabled(true);
    }
    private void activarWidgetsAccionesVisit(){
        imgbtn_tl_visit.setEnabled(true);
        imgbtn_falta_visit.setEnabled(true);
        imgbtn_falta_u_visit.setEnabled(true);
        imgbtn_falta_d_visit.setEnabled(true);
        flyt_tout_visit.setEnabled(true);
    }

    private void desactivarWidgetsAcciones(){
        btn_accion_cerrar_partido.setEnabled(false);
        desactivarWidgetsAccionesLocal();
        desactivarWidgetsAccionesVisit();

    }

    private void desactivarWidgetsAccionesLocal(){
        imgbtn_tl_local.setEnabled(false);
        imgbtn_falta_local.setEnabled(false);
        imgbtn_falta_u_local.setEnabled(false);
        imgbtn_falta_d_local.setEnabled(false);
        flyt_tout_local.setEnabled(false);
    }
    private void desactivarWidgetsAccionesVisit(){
        imgbtn_tl_visit.setEnabled(false);
        imgbtn_falta_visit.setEnabled(false);
        imgbtn_falta_u_visit.setEnabled(false);
        imgbtn_falta_d_visit.setEnabled(false);
        flyt_tout_visit.setEnabled(false);
    }

    //Sólo desactiva las acciones que no pueden hacerse sin indicar jugador
    private void desactivarWidgetsAccionesSinJugador(){
        desactivarWidgetsAccionesSinJugadorLocal();
        desactivarWidgetsAccionesSinJugadorVisit();
    }

    private void desactivarWidgetsAccionesSinJugadorLocal(){
        imgbtn_falta_local.setEnabled(false);
        flyt_tout_local.setEnabled(false);
    }

    private void desactivarWidgetsAccionesSinJugadorVisit(){
        imgbtn_falta_visit.setEnabled(false);
        flyt_tout_visit.setEnabled(false);
    }

    private void activarWidgetsJugadas(){
        lvw_jugadas.setEnabled(true);
        btn_filtrar_jugadas.setEnabled(true);

        // The reset-filter button is enabled only while a filter is active, even when the rest of
        // the play list is turned on.
        if (isFilterMode()) {
            btn_filtrar_jugadas_reset.setEnabled(true);
        }
        else {
            btn_filtrar_jugadas_reset.setEnabled(false);
        }

        lyt_swap_jugadas_list.setEnabled(true);
    }
    private void desactivarWidgetsJugadas(){
        lvw_jugadas.setEnabled(false);
        btn_filtrar_jugadas.setEnabled(false);
        btn_filtrar_jugadas_reset.setEnabled(false);
        lyt_swap_jugadas_list.setEnabled(false);
    }

    private void activarWidgetsUndo(){
        imgbtn_undo.setEnabled(true);
        imgbtn_informes.setEnabled(true);
        imgbtn_acta_download.setEnabled(true);
    }
    private void desactivarWidgetsUndo(){
        imgbtn_undo.setEnabled(false);
        imgbtn_informes.setEnabled(false);
        imgbtn_acta_download.setEnabled(false);
    }

    /**
     * Returns false and warns the user while an action is being edited, so callers can refuse a
     * new action.
     */
    private boolean controlAccionEditMode() {

        if (isEditMode()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_modo_edicion_accion_no), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * Returns false and warns while the play list is filtered, so actions are not recorded against
     * a partial view.
     */
    private boolean controlAccionFilterMode() {

        if (isFilterMode()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_modo_filtrado_accion_no), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * Allows an action only once the match has started. It is blocked before the start, after the
     * end, and when the match is closed.
     */
    private boolean controlPartidoIniciado() {

        Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
        if (partidoController.isPartidoCerrado() ||
                Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(situacionPartido) ||
                Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido)) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_partido_iniciado), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * Unlike controlPartidoIniciado, this also accepts a match that has not started yet. It
     * rejects only finished or closed matches.
     */
    private boolean controlPartidoNoFinalizado() {

        Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
        if (partidoController.isPartidoCerrado() ||
                Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido)) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_partido_no_finalizado), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * Needs the match to be in play right now, which is stricter than the two checks above.
     */
    private boolean controlPartidoEnJuego() {

        if (partidoController.isPartidoCerrado() || !isPartidoEnJuego()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_partido_en_juego), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    private boolean isPartidoEnJuego() {

        return Partido.SITUACION_PARTIDO.EN_JUEGO.equals(partidoController.getSituacionPartido());
    }
    //endregion

    private void clickUndo() throws Exception {

        //Retrocede el último cambio realizado
        partidoController.Undo();

        //Resetea los últimos estados guardados
        resetUltimaAccion();

        //Resetea la jugada actual a nula
        resetJugadaActual();
    }
}
