package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListEventosJugada3x3Adapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.MessageDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Partido3x3Activity extends Activity {

    private UserModel user = null;
    private int estadoPantalla = 0;
    private FrameLayout flyt_jugadas = null;
    private boolean bJugadasExpanded = false;

    private Button btn_jedit_local = null;
    private Button btn_jedit_visitante = null;
    private TextView txt_marcador_tiempo_pos_0 = null;
    private TextView txt_marcador_tiempo_pos_1 = null;
    private TextView txt_marcador_tiempo_pos_2 = null;
    private TextView txt_marcador_tiempo_pos_3 = null;
    private HashMap<String, Button> botonesNumericos = null;
    private Button btn_edit_time_ok = null;
    private ArrayList<TextView> arrayTime = null;
    private EditText txt_informes_email_acta_formacion = null;
    private boolean bFilterMode = false;

    private PartidoController partidoController = null;

    //jugadas
    private ListJugadasPartido3x3Adapter adapterJugadas = null;
    private int positionEventoEdit = -1;

    //edit mode
    private ArrayList<Evento> lEventosJugadaEdit; //para edit evento
    private ListEventosJugada3x3Adapter listEventosJugadaAdapter = null;
    private boolean bInsertMode = false;
    private boolean bUpdateMode = false;
    private boolean bReplaceAfterInsert = false;
    private int positionEventoJugadasEdit = -1;
    private int posActualEditTime = 0;

    //informes
    private ArrayList<Informe> listaInformes = null;

    //editTime
    private ArrayList<Evento> listaEventosEditTime = null;

    /**
     * The tag "EQUIPO_LOCAL" (case ignored) selects the home team, and any other tag selects the
     * visitor. Pressing the team already selected keeps the marked players. Switching team clears
     * them first. Either way the event's player fields are reset to empty, with only the team id
     * set.
     */
    private void clickEquipoJEdit(View v) {
        Evento eventoJEdit = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);

        String idEquipo = null;
        Button boton = null;

        if ("EQUIPO_LOCAL".equalsIgnoreCase((String) v.getTag())) {
            idEquipo = partidoController.getEquipoLocal().getId();
            boton = btn_jedit_local;
        } else {
            idEquipo = partidoController.getEquipoVisit().getId();
            boton = btn_jedit_visitante;
        }

        if (boton.isSelected()) {
            //si el boton ya estaba seleccionado, lo dejamos como estaba
            boton.setSelected(true);
        } else {
            desmarcarJugadoresEdit();
            //deseleccionamos los 2
            btn_jedit_local.setSelected(false);
            btn_jedit_visitante.setSelected(false);

            //seleccionamos el boton
            boton.setSelected(true);
        }

        eventoJEdit.setQuien(idEquipo, "", "", "");
        listEventosJugadaAdapter.notifyDataSetChanged();
    }

    /**
     * Every keypress in edit state 3 rewrites the selected event's clock stamp. The other two
     * stamp values are passed back unchanged.
     */
    private void actualizarTiempoEventoJEdit(ArrayList<TextView> arrayTime, int minutosPeriodo) {
        Evento eventoJEdit = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);

        //si el minuto seleccionado es el maximo del periodo le ponemos :00
        int okSeleccionado = Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10 + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
        // At or past the period length the seconds are forced to zero, e.g. a 10-minute period
        // with "1","2" typed gives the stamp "1000". Below it the four digits are joined as MMSS,
        // so "0","7","3","5" gives "0735".
        if (okSeleccionado >= minutosPeriodo) {
            eventoJEdit.setStamps("" + String.format("%02d", minutosPeriodo) + "00", eventoJEdit.getRelojPartidoProtocolo(), eventoJEdit.getStampAndroid());
        } else {
            String relojTime = "" + arrayTime.get(0).getText() + arrayTime.get(1).getText() + arrayTime.get(2).getText() + arrayTime.get(3).getText();
            eventoJEdit.setStamps(relojTime, eventoJEdit.getRelojPartidoProtocolo(), eventoJEdit.getStampAndroid());
        }
    }

    /**
     * If the check fails, a dialog is shown and update mode stays on, so the user can go on
     * correcting the play.
     */
    private void jugadasEditAceptar() throws Exception {
        //hay que controlar que las jugadas con todos los eventos cumplen las condiciones basicas.
        if (controlJugadaEditar(lEventosJugadaEdit)) {
            setUpdateMode(false);
            //mandamos todos los eventos editados a updatear
            partidoController.endEditMode(lEventosJugadaEdit);

            configurarPantallaPartido(0);
        }
    }

    private boolean controlJugadaEditar(ArrayList<Evento> lEventosJugada) {

        if (isTiroLibre(lEventosJugada)) {
            //si son tiros libres todos para el mismo jugador?
            if (!controlTiroLibreEditar(lEventosJugada)) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_jedit_tiro_libre_mismo_jugador), getString(R.string.OK), null, true);
                return false;
            }

        }
        return true;
    }

    /**
     * Event types 92 and 96 are the ones treated as free throws here. One of them is enough to
     * trigger the same-player check.
     */
    private boolean isTiroLibre(ArrayList<Evento> lEventosJugada) {
        boolean bFound = false;
        for (Evento evento : lEventosJugada) {
            if (evento.getTipoEvento() == 92
                    || evento.getTipoEvento() == 96) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * The first free-throw event sets the reference player, and any later free-throw event for
     * another player fails the check. Events of other types are ignored.
     */
    private boolean controlTiroLibreEditar(ArrayList<Evento> lEventosJugada) {
        boolean bOk = true;
        String primerJugador = null;
        for (Evento evento : lEventosJugada) {
            if ((evento.getTipoEvento() == 92
                    || evento.getTipoEvento() == 96)) {
                if (primerJugador == null) {
                    primerJugador = evento.getIdJugador();
                }

                if (!evento.getIdJugador().equals(primerJugador)) {
                    bOk = false;
                    break;
                }
            }
        }
        return bOk;
    }

    /**
     * Passing null to endEditMode ends editing without sending any edited events.
     */
    private void jugadasEditCancelar() throws Exception {
        setUpdateMode(false);

        partidoController.endEditMode(null);
        configurarPantallaPartido(0);
    }

    /**
     * Loads the scoreboard digits into the editor, puts the cursor on the minute tens and applies
     * the key limits for that position.
     */
    private void initPanelEditTime() {
        arrayTime.get(0).setText(txt_marcador_tiempo_pos_0.getText());
        arrayTime.get(1).setText(txt_marcador_tiempo_pos_1.getText());
        arrayTime.get(2).setText(txt_marcador_tiempo_pos_2.getText());
        arrayTime.get(3).setText(txt_marcador_tiempo_pos_3.getText());

        for (int i = 0; i < 4; i++) {
            arrayTime.get(i).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
        }
        posActualEditTime = 0;
        arrayTime.get(0).setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));

        controlBotonesEditTime(botonesNumericos, arrayTime, partidoController.getMinutosPeriodo());
    }

    /**
     * Rule: listaEventosEditTime is cleared only after every event in it has been restamped and
     * saved. If an exception stops the loop, the events before it stay saved and the list is kept.
     */
    private void editTimeOK() {
        /*
         * Al aceptar establecemos valores en reloj partido de controller.
         * si hay algun evento en listaEventosEditTime le seteamos el stamp del reloj del partido actual.
         * */

        int valorMinutos = (Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10)
                + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
        int valorSegundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10)
                + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));

        //ponemos en el reloj del partido 3x3 el nuevo valor.
        this.partidoController.setValoresRelojPartido(valorMinutos, valorSegundos);

        //si hay eventos los actualizamos con los nuevos valor del reloj.
        if (listaEventosEditTime != null) {
            try {
                if (!listaEventosEditTime.isEmpty()) {

                    for (int i = 0; i < listaEventosEditTime.size(); i++) {
                        //actualizamos el evento en cuestion.
                        Evento evento = listaEventosEditTime.get(i);
                        //le asignamos el relojPartido actual de controller
                        evento.setStamps(partidoController.getRelojPartidoApp(), partidoController.getRelojPartidoProtocolo());

                        // The game minute is recalculated from the new stamp before the event is
                        // written to the database.
                        partidoController.setMinutoPartido(evento);
                        partidoController.modificarEventoBaseDatos(partidoController.getIdPartido(), partidoController.getIdDevice(), evento, true);
                    }

                    //ya hemos editado todos los eventos de la listaEventos, la limpiamos
                    listaEventosEditTime = null;

                    adapterJugadas.notifyDataSetChanged();
                }
            } catch (Exception e) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_actualizar_reloj_evento) + ": " + e.getMessage(), "OK", null, true);
            }
        }

        configurarPantallaPartido(0);
    }

    /**
     * The button tag is the digit as a string. After the digit is written, the grey cursor moves
     * one place to the right and wraps from the seconds units back to the minute tens.
     */
    private void numeroEditTime(View v, HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo) {
        //mostraremos el numero en la seccion de tiempo con el actual color
        String numero = (String) v.getTag();

        arrayTime.get(posActualEditTime).setText(numero);

        arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));

        //ponemos el color actual en gris para decir cual es el que estamos editando
        if (posActualEditTime == 3) {
            posActualEditTime = 0;
        } else {
            posActualEditTime = posActualEditTime + 1;
        }

        arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));

        // The selected play event is updated live only while editing a play, in state 3.
        if (estadoPantalla == 3) {
            actualizarTiempoEventoJEdit(arrayTime, minutosPeriodo);
        }

        controlBotonesEditTime(botonesNumericos, arrayTime, minutosPeriodo);
    }

    /**
     * Enables only the digit keys that keep the clock within the period, for whichever digit the
     * cursor now points at. For example, with minutosPeriodo = 10 the minute tens allow 0..1. If
     * the tens digit is 1, the minute units allow only 0.
     */
    private void controlBotonesEditTime(HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo) {
        int decenaMinutos = Integer.parseInt(String.valueOf(arrayTime.get(0).getText()));
        int valorMinutos = (decenaMinutos * 10) + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
        int valorSegundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));

        //limites de cada digito segun los minutos del periodo
        int maximoDecenaMinutos = (int) Math.floor(minutosPeriodo / 10.0);
        int maximoUnidadMinutos = minutosPeriodo % 10;
        int minimaValorSegundoD;
        int minimaValorSegundoU;

        //Solo se podra seleccionar un valor hasta los minutos del periodo.
        if (valorMinutos >= minutosPeriodo) {
            minimaValorSegundoD = 0;
            minimaValorSegundoU = 0;
        } else {
            minimaValorSegundoD = 5;
            minimaValorSegundoU = 9;
        }

        if (posActualEditTime == 0) {
            activarBotonesNumeros(botonesNumericos, maximoDecenaMinutos);
        }
        if (posActualEditTime == 1) {
            if (decenaMinutos == maximoDecenaMinutos) {
                activarBotonesNumeros(botonesNumericos, maximoUnidadMinutos);
            } else {
                activarBotonesNumeros(botonesNumericos, 9);
            }
        }
        if (posActualEditTime == 2) {
            activarBotonesNumeros(botonesNumericos, minimaValorSegundoD);
        }
        if (posActualEditTime == 3) {
            activarBotonesNumeros(botonesNumericos, minimaValorSegundoU);
        }

        // Only state 13 drives the OK button. The keys can still leave a value above the period,
        // for example when the minutes are typed before the tens change, so the button is disabled
        // for anything past MM:00 of the period.
        if (estadoPantalla == 13) {
            if (valorMinutos > minutosPeriodo) {
                btn_edit_time_ok.setEnabled(false);
            } else {
                if (valorMinutos == minutosPeriodo && valorSegundos > 0) {
                    btn_edit_time_ok.setEnabled(false);
                } else {
                    btn_edit_time_ok.setEnabled(true);
                }
            }
        }
    }

    /**
     * The map must hold keys "0" through "9". Keys 0..valorMinimo are enabled and the rest
     * disabled, so a limit of 9 enables them all and a limit of 0 leaves only "0".
     */
    private void activarBotonesNumeros(HashMap<String, Button> botonesTime, int valorMinimo) {
        //establecemos true hasta el mayor numero, y los de mayor a false.
        for (int i = 0; i <= valorMinimo; i++) {
            botonesTime.get(String.valueOf(i)).setEnabled(true);
        }

        for (int i = (valorMinimo + 1); i <= 9; i++) {
            botonesTime.get(String.valueOf(i)).setEnabled(false);
        }
    }

    /**
     * Insert and update mode share one edit flag in the play adapter, so the last call to either
     * setter decides what the adapter shows.
     */
    private void setInsertMode(boolean bActivar, boolean bReplaceAfterInsert) {
        //activamos el modo edicion
        bInsertMode = bActivar;
        this.bReplaceAfterInsert = bReplaceAfterInsert;
        adapterJugadas.setEditMode(bInsertMode); //le pasamos el valor insert

        adapterJugadas.notifyDataSetChanged();
        controlFadeEditMode();
    }

    private void setUpdateMode(boolean bActivar) {
        //activamos el modo edicion
        bUpdateMode = bActivar;
        adapterJugadas.setEditMode(bUpdateMode); //le pasamos el valor update

        adapterJugadas.notifyDataSetChanged();
    }

    private boolean isInsertMode() {
        return bInsertMode;
    }

    private boolean isUpdateMode() {
        return bUpdateMode;
    }

    private boolean isEditMode() {
        return (bInsertMode || bUpdateMode);
    }

    private boolean isFilterMode() {
        return bFilterMode;
    }

    /**
     * The list is collapsed and the last action reset before entering insert mode.
     * positionEventoEdit must point at a valid row, because its play id anchors the insertion;
     * bAfter places it after rather than before.
     */
    private void insertarJugada(boolean bAfter) {
        //al pulsar el boton se pone en modo insercion y se contrae jugadas
        collapseJugadasList();
        resetUltimaAccion();
        //pasamos al adapter jugadas el modo edicion
        setInsertMode(true, bAfter);

        Evento evento = adapterJugadas.getItem(positionEventoEdit);
        //ponemos en el controller el evento que se va a editar
        this.partidoController.setEditMode(evento.getIdJugada(), true, bAfter);
    }

    /**
     * Does nothing unless insert mode is on. The mode is switched off before endEditMode, so it
     * stays off even if linking the events throws.
     */
    private void endAccionInsertMode(ArrayList<Evento> eventosLink) {
        if (isInsertMode()) {
            //desactivamos el modo edicion
            setInsertMode(false, false);

            try {
                partidoController.endEditMode(eventosLink);
            } catch (Exception ex) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_end_insert) + ": " + ex.getMessage(), "OK", null, true);
            }
        }
    }

    /**
     * Update mode is set before the controller is told which play to edit and before the screen
     * switches to state 3.
     */
    private void editarJugada() {
        //pasamos al adapter jugadas en modo update
        setUpdateMode(true);

        Evento evento = adapterJugadas.getItem(positionEventoEdit);

        //ponemos en el controller el evento que se va a editar
        this.partidoController.setEditMode(evento.getIdJugada(), false, false);

        configurarPantallaPartido(3);
    }

    /**
     * The selection is cleared after deleting, because positionEventoEdit would now point at a
     * different row.
     */
    private void eliminarJugada() throws Exception {

        Evento evento = adapterJugadas.getItem(positionEventoEdit);
        partidoController.eliminarJugada(evento.getIdJugada());

        adapterJugadas.clearSelection();
        adapterJugadas.notifyDataSetChanged();
    }

    /**
     * Flips the warning of the selected event, then gives the same value to its neighbours in the
     * list. It walks outwards in both directions and stops at the first event with a different
     * play id. This relies on a play's events being next to each other in the adapter.
     */
    private void marcarWarning() {

        Evento evento = adapterJugadas.getItem(positionEventoEdit);
        int mIdJugada = evento.getIdJugada();
        // The new value comes from the selected event, so all events of the play end up equal even
        // if they were mixed before.
        boolean bWarningJugada = !evento.getWarning();
        evento.setWarning(bWarningJugada);

        //marcar anteriores
        boolean bFin = false;
        int i = positionEventoEdit - 1;
        while (i >= 0 && !bFin) {
            try {
                evento = adapterJugadas.getItem(i);
                if (evento != null && evento.getIdJugada() == mIdJugada) {
                    evento.setWarning(bWarningJugada);
                } else {
                    bFin = true;
                }
            } catch (Exception e) {
                bFin = true;
            }
            i--;
        }
        //marcar posteriores
        bFin = false;
        for (i = positionEventoEdit + 1; i < adapterJugadas.getCount() && !bFin; i++) {
            try {
                evento = adapterJugadas.getItem(i);
                if (evento != null && evento.getIdJugada() == mIdJugada) {
                    evento.setWarning(bWarningJugada);
                } else {
                    bFin = true;
                }
            } catch (Exception e) {
                bFin = true;
            }
        }
        // The selection is cleared so the next action must pick a row again.
        positionEventoEdit = -1;
        adapterJugadas.notifyDataSetChanged();
    }

    private void swapJugadasList() {
        if (bJugadasExpanded) {
            collapseJugadasList();
        } else {
            expandJugadasList();
        }
    }

    /**
     * addRule replaces the previous BELOW anchor. Anchoring under the scoreboard lets the list
     * cover the court area, and anchoring under the court restores it.
     */
    private void expandJugadasList() {
        //ocupa toda la pantalla
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flyt_jugadas.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.flyt_marcador);
        flyt_jugadas.requestLayout();
        bJugadasExpanded = true;
    }

    private void collapseJugadasList() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flyt_jugadas.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.flyt_pista);
        flyt_jugadas.requestLayout();
        bJugadasExpanded = false;
    }

    //*******************************************
    //************* ******CIERRE PARTIDO******************
    //*******************************************

    private void cerrarInformes(View view) {
        configurarPantallaPartido(0);
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. A missing protest
     * report opens a new generic report after OK. A missing disqualification report only asks for
     * confirmation, and "yes" still closes the game.
     */
    private void cerrarPartido(View view) {
        //1.comprobar email del acta en modo formacion
        //2.buscar informe protesta: si no hay, mensaje y al aceptar se crea un informe generico
        //3.si hay descalificaciones sin informe generico, se pide confirmacion antes de lanzar las firmas
        if (!controlEmailActaFormacion()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.txt_error_email_envio_acta_modo_formacion), getString(R.string.OK), null, true);
        } else {
            if (!controlExisteInformeProtesta()) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_falta_informe_protesta), getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nuevoInformeGenerico();
                    }
                }, true);
            } else {
                //si hay descalificaciones debe existir informe generico de partido
                if (!controlExisteInformeDescalifiacion()) {
                    MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_control_falta_informe_descalifiacion), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cerrarPartido();
                        }
                    }, true);
                } else {
                    cerrarPartido();
                }
            }
        }
    }

    /**
     * Applies only in training mode. An empty field is accepted, so the game can close without
     * sending the record, but any text must match Patterns.EMAIL_ADDRESS.
     */
    private boolean controlEmailActaFormacion() {
        //si el usuario es modo formacion, el email introducido debe ser valido
        if (PartidoController.isModoFormacion(user)) {
            String txtEmail = txt_informes_email_acta_formacion.getText().toString().trim();
            if (txtEmail.length() > 0) {
                //comprobamos que lo que hay en el campo es un correo
                Pattern p = Patterns.EMAIL_ADDRESS;
                Matcher m = p.matcher(txtEmail);
                if (m.matches()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                //dejamos que pueda acabar el partido sin mandar acta
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * Returns true when there is no DoGD foul play and no UT player foul. If either exists, a
     * generic report is required.
     */
    private boolean controlExisteInformeDescalifiacion() {
        boolean bExisteInforme = true;

        if (!(!partidoController.existeJugadaFaltaDoGD() && !partidoController.existeJugadorFaltaUT())) {

            bExisteInforme = existeInformeGenerico();
        }

        return bExisteInforme;
    }

    /**
     * Returns false on an empty report list. The search stops at the first generic report.
     */
    private boolean existeInformeGenerico() {
        boolean bExisteInforme = false;

        int i = 0;
        while (!bExisteInforme && i < listaInformes.size()) {
            Informe informe = listaInformes.get(i);

            if (Informe.TIPO_INFORME.GENERICO.equals(informe.getTipoInforme())) {
                bExisteInforme = true;
            }
            i++;
        }
        return bExisteInforme;
    }

    private boolean existeInformeProtesta() {
        //devuelve true si existe un informe de protesta
        boolean bExisteInforme = false;

        int i = 0;
        while (!bExisteInforme && i < listaInformes.size()) {
            Informe informe = listaInformes.get(i);

            if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informe.getTipoInforme())
                    || Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informe.getTipoInforme())) {
                bExisteInforme = true;
            }
            i++;
        }
        return bExisteInforme;
    }

    /**
     * The one-element array is an out parameter that collects every missing-item message. The
     * principal referee signature panel opens only when all checks pass.
     */
    private void cerrarPartido() {
        //lanzamos las firmas de arbitros
        String[] mensaje = new String[1];

        boolean bOk = comprobacionesFirmas(mensaje);
        if (bOk) {
            lanzarPanelFirma(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString(), true);
        } else {
            MessageDialog.ShowDialog(this, getString(R.string.app_name), mensaje[0], getString(R.string.OK), null, true);
        }
    }

    /**
     * Every check runs, so the message lists all problems, each ending with a newline. Referee 1
     * only has to be assigned. Each other signature is required only when its template flag is '1'
     * and that person is assigned, with a non-empty id and, where checked, a non-empty name. A
     * missing or empty signature fails the check.
     */
    private boolean comprobacionesFirmas(String[] mensaje) {
        //FALTA 1ER ARBITRO
        boolean bOk = true;
        mensaje[0] = "";

        if (partidoController.getArbitro1() == null || "".equals(partidoController.getArbitro1().getId())) {
            bOk = false;
            mensaje[0] += getString(R.string.msg_control_falta_arbitro1) + "\n";
        }

        //FALTA FIRMA 2DO ARBITRO
        if (partidoController.isConfigTemplate(11, '1')) {
            if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_2);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_arbitro2) + "\n";
                }
            }
        }

        //FALTA FIRMA 3ER ARBITRO
        if (partidoController.isConfigTemplate(12, '1')) {
            if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_3);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_arbitro3) + "\n";
                }
            }
        }

        //FALTA FIRMA DELEGADO CAMPO
        if (partidoController.isConfigTemplate(13, '1')) {
            if (partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getId())
                    && !"".equals(partidoController.getDelegadoCampo().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_delegado_campo) + "\n";
                }
            }
        }

        //FALTA FIRMA COMISARIO
        if (partidoController.isConfigTemplate(14, '1')) {
            if (partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getId())
                    && !"".equals(partidoController.getComisario().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.COMISARIO_516);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_comisario) + "\n";
                }
            }
        }

        //FALTA FIRMA ANOTADOR y ayudanteAnotador
        if (partidoController.isConfigTemplate(15, '1')) {
            if (partidoController.getAnotador() != null && !"".equals(partidoController.getAnotador().getId())
                    && !"".equals(partidoController.getAnotador().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.ANOTADOR_517);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_anotador) + "\n";
                }
            }
            if (partidoController.getAyudanteAnotador() != null && !"".equals(partidoController.getAyudanteAnotador().getId())
                    && !"".equals(partidoController.getAyudanteAnotador().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_ayudante_anotador) + "\n";
                }
            }
        }

        //FALTA FIRMA CRONOMETRADOR
        if (partidoController.isConfigTemplate(16, '1')) {
            if (partidoController.getCrono() != null && !"".equals(partidoController.getCrono().getId())
                    && !"".equals(partidoController.getCrono().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.CRONOMETRADOR_518);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_cronometrador) + "\n";
                }
            }
        }

        //FALTA FIRMA OPERADOR 24
        if (partidoController.isConfigTemplate(17, '1')) {
            if (partidoController.getOperador24() != null && !"".equals(partidoController.getOperador24().getId())
                    && !"".equals(partidoController.getOperador24().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.OPERADOR24_519);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_operador24) + "\n";
                }
            }
        }

        //FALTA FIRMA CALLER
        if (partidoController.isConfigTemplate(51, '1')) {
            if (partidoController.getCaller() != null && !"".equals(partidoController.getCaller().getId())
                    && !"".equals(partidoController.getCaller().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.CALLER_529);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_caller) + "\n";
                }
            }
        }

        return bOk;
    }

}
