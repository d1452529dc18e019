/*
 * Lets the scorer build one play at a time from taps on action, foul, player and coach buttons,
 * then records it through PartidoController. The fields ending in JActual hold the play in
 * progress: the action code, the player or coach key, the clock readings taken when the action was
 * picked, and a court position. Each click handler either toggles its action on and off or starts
 * a fixed clock-stopping action. It then records the play at once when action and actor are both
 * present, or asks configurarPantallaPartido for another screen and refreshes the summary text.
 * resetJugadaActual clears the whole play after recording, and putInfoMssg keeps a three-line
 * rolling log of messages.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.AccionPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.PistaCalculator;
import com.bravoria.actadigital.widgets.JugadorButton;
import com.bravoria.actadigital.widgets.PistaImageView;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {

    //Decimal Format. Dos decimales.
    private DecimalFormat df2 = new DecimalFormat("#.##");

    //Views
    private TextView txt_jugada_actual = null;
    private TextView txt_jugada_actual_mensaje = null;
    private PistaImageView img_partido_pista = null;
    /**
     * Geometry helper queried by actualizarJugadaActual for the three-point test and the rim
     * distance; img_partido_pista only draws the point it is given.
     */
    private PistaCalculator pistaCalculator = null;

    private TextSwitcher text_switcher_info_1 = null;
    private TextSwitcher text_switcher_info_2 = null;
    private TextSwitcher text_switcher_info_3 = null;
    /**
     * Rolling history for the three info switchers: index 0 is the most recent message, index 1
     * the one before it, and lastInfoLevel holds their levels at the same indexes. Both start as
     * empty strings, so the lower lines stay blank until enough messages arrive.
     */
    private String[] lastInfoMssg = new String[]{"", ""};
    private String[] lastInfoLevel = new String[]{"", ""};

    //Buttons
    private Button btn_accion_asist = null;
    private Button btn_accion_per = null;
    private Button btn_accion_tout = null;

    private ImageButton imgbtn_falta_p = null;
    private ImageButton imgbtn_falta_mas = null;
    private ImageButton imgbtn_falta_u = null;
    private ImageButton imgbtn_falta_t = null;
    private ImageButton imgbtn_falta_d = null;
    private ImageButton imgbtn_falta_f = null;
    private ImageButton imgbtn_falta_c = null;
    private ImageButton imgbtn_falta_b = null;
    private ImageButton imgbtn_falta_b_no = null;
    private ImageButton imgbtn_falta_servei = null;
    private ImageButton imgbtn_falta_gd = null;
    private Button btn_accion_tl = null;
    private Button btn_accion_cambio = null;
    private Button btn_accion_mate = null;

    /**
     * Re-enabled in resetAcciones together with the action buttons.
     */
    private Button btn_accion_cerrar_partido = null;

    private Button btn_accion_def_ilegal = null;
    private Button btn_accion_3_minutos = null;
    private Button btn_accion_salto = null;

    /**
     * Player buttons keyed by the string held in jugadorJActual; the button's getIdJugador gives
     * the key into jugadoresPartido, which supplies the name and the disqualification check.
     */
    private HashMap<String, JugadorButton> jugadores = null;
    /**
     * entrenadorJActual holds a coach key in place of jugadorJActual, and a foul with a coach as
     * actor is charged to that team's id instead of a player.
     */
    private JugadorButton jbtn_entrenador_local = null;
    private JugadorButton jbtn_entrenador_visitante = null;

    //Controllers
    private PartidoController partidoController = null;

    //Variables
    private HashMap<String, JugadorPartido> jugadoresPartido = null;

    //Jugada Actual
    private String jugadorJActual = null;
    /**
     * Action code of the play, such as "AS", "TOUT" or "FALTA +"; null means no action is chosen
     * yet. Click handlers compare against it to decide between deselecting, switching to another
     * action or starting fresh.
     */
    private String accionJActual = null;
    /**
     * The three clock readings are taken when the action is chosen, so the play carries the moment
     * of the tap rather than the moment it is finally recorded; the toggles clear all three
     * together whenever the action is deselected.
     */
    private String relojPartidoJActual = null;
    private String relojPartidoProtocoloJActual = null;
    private String stampAndroidJActual = null;
    /**
     * -1 in both coordinates means no court position; actualizarJugadaActual tests xJActual
     * against -1 to decide between drawing a point and resetting the court image. Every action
     * click shown sets them back to -1.
     */
    private float xJActual = -1f;
    private float yJActual = -1f;

    //Jugada Actual Extension
    private String entrenadorJActual = null;

    //Lanzamiento de tiro
    private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual = null;

    //Perdida equipo
    private String perdidaEquipoJActual = null;

    //Jugador Tapon
    private String jugadorTaponJActual = null;

    //Si el tiro hacia canasta es en contraataque
    private boolean bContraataqueJActual = false;

    /**
     * Toggles the assist action. If another action is already chosen, the buttons are reset and
     * "AS" replaces it with fresh clock readings, while a second tap on "AS" clears the action and
     * its readings. If nothing is chosen, readings already held for the play are kept and only the
     * missing ones are read from the controller.
     */
    private void clickAsistencia(View v) throws Exception {
        if (accionJActual != null) {//Hay una accion seleccionada
            resetAcciones();

            //La seleccionada es la misma.
            if ("AS".equals(accionJActual)) {
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = "AS";
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        } else {//No hay niguna accion seleccionada
            accionJActual = "AS";
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();
            v.setSelected(true);
        }

        xJActual = -1f;
        yJActual = -1f;

        // An assist needs both an action and a player; with both present asistencia records it,
        // otherwise the screen waits for the missing part.
        if (accionJActual != null && jugadorJActual != null) { //Hay Jugador y Accion. Registramos la asistencia.
            asistencia();
        } else {//No hay jugador o no hay accion
            configurarPantallaPartido(0);

            // While the assist is pending, the court and coach buttons are disabled because it
            // only takes a player; deselecting enables them again.
            if (accionJActual != null) {
                desactivarWidgetsPista();
                desactivarEntrenadores();
            } else {
                activarWidgetsPista();
                activarEntrenadores();
            }

            actualizarJugadaActual();
        }
    }

    /**
     * Timeout, illegal defence, jump ball and substitution share one shape: stop the clock,
     * replace any chosen action, stamp fresh readings and drop any actor. A repeated tap does not
     * toggle; it restarts the play with new readings. Recording continues on the screen chosen
     * through configurarPantallaPartido.
     */
    private void clickTimeout(View v) {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "TOUT";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(10);

        actualizarJugadaActual();
    }

    /**
     * Same flow as clickTimeout, with the action code "DEF_IL" and its own screen number.
     */
    private void clickDefensaIlegal(View v) {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "DEF_IL";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(17);

        actualizarJugadaActual();
    }

    /**
     * Toggles the three-minute notice like clickAsistencia, but it never takes an actor, so player
     * and coach are cleared. If the toggle leaves "3MIN" chosen, the notice is recorded at once
     * with Aviso3Minutos and the play is reset. If it was a second tap that deselected it, only
     * the screen and the summary are refreshed.
     */
    private void click3Minutos(View v) throws Exception {
        if (accionJActual != null) {//Hay una accion seleccionada
            resetAcciones();

            //La seleccionada es la misma.
            if ("3MIN".equals(accionJActual)) {
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = "3MIN";
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        } else {//No hay niguna accion seleccionada
            accionJActual = "3MIN";
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();
            v.setSelected(true);
        }

        xJActual = -1f;
        yJActual = -1f;
        jugadorJActual = null;
        entrenadorJActual = null;

        if (accionJActual != null) {//Hay accion. Registramos la accion.
            // These are the readings stamped just above: a switch from another action uses the
            // current clock, while a first selection may reuse readings already held for the play.
            endAccionInsertMode(partidoController.Aviso3Minutos(relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual));
            resetJugadaActual();
            configurarPantallaPartido(0);
        } else {//No hay accion
            configurarPantallaPartido(0);
            actualizarJugadaActual();
        }
    }

    /**
     * Same flow as clickTimeout with "SALTO", which is also one of the codes
     * actualizarJugadaActual accepts without an actor.
     */
    private void clickSalto() {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "SALTO";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(20);

        actualizarJugadaActual();
    }

    /**
     * Same flow as clickTimeout with "CAMBIO"; the player and coach buttons are deselected so the
     * substitution screen starts with no actor.
     */
    private void clickCambio() {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "CAMBIO";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(11);

        actualizarJugadaActual();
    }

    /**
     * Only switches the screen; the foul action and the actor stay in the JActual fields for the
     * next foul button.
     */
    private void clickFaltaMenu() {
        configurarPantallaPartido(12);
    }

    /**
     * Toggles "FALTA +" in the same way as clickAsistencia. When the template check passes, the
     * clock is stopped before the toggle, so even a tap that deselects the action leaves the clock
     * stopped.
     */
    private void clickFaltaMas(View v) {
        //Paramos el reloj si el Template lo tiene configurado
        if (partidoController.isConfigTemplate(40, '1'))
            partidoController.stopRelojPartido();

        if (accionJActual != null) {//Hay una accion seleccionada
            resetAcciones();

            if ("FALTA +".equals(accionJActual)) {
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = "FALTA +";
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        } else {//No hay niguna accion seleccionada
            accionJActual = "FALTA +";
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();

            v.setSelected(true);
        }

        xJActual = -1f;
        yJActual = -1f;

        // A player or a coach is enough here; with either one present, the foul menu opens so the
        // specific foul type can be picked next.
        if (accionJActual != null && (jugadorJActual != null || entrenadorJActual != null)) {//Necesario Jugador y Accion. Redireccionamos a las acciones de falta
            clickFaltaMenu();
            actualizarJugadaActual();
        } else {
            configurarPantallaPartido(0);
            actualizarJugadaActual();

            // Court widgets are disabled while the foul is pending; coach buttons stay enabled in
            // both branches because a coach may be the actor.
            if (accionJActual != null) {
                desactivarWidgetsPista();
                activarEntrenadores();
            } else {
                activarWidgetsPista();
                activarEntrenadores();
            }
        }
    }

    /**
     * Handles every specific foul button, with accion carrying that button's code. With no action
     * chosen, it takes accion and keeps any clock readings already held. Otherwise the buttons are
     * reset: a tap on the same foul deselects it, and a different code, including a "FALTA +"
     * chosen before, is replaced with fresh readings. With an actor present, "FALTA GD" and "FALTA
     * S" are recorded at once and every other foul moves on to another screen.
     */
    private void clickFalta(View v, String accion) throws Exception {
        //Paramos el reloj si el Template lo tiene configurado
        if (partidoController.isConfigTemplate(40, '1'))
            partidoController.stopRelojPartido();

        if (accionJActual == null && !"FALTA +".equals(accionJActual)) {
            accionJActual = accion;
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();
            v.setSelected(true);
        } else {
            resetAcciones();
            if (accion.equals(accionJActual)) {//La seleccionada es la misma.
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = accion;
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        }

        xJActual = -1f;
        yJActual = -1f;

        if (accionJActual != null && (jugadorJActual != null || entrenadorJActual != null)) {
            // These two codes are recorded immediately with TIROS_LIBRES_FALTA.X and an empty
            // text, skipping the free-throw choice.
            if ("FALTA GD".equals(accionJActual) || "FALTA S".equals(accionJActual)) {
                //En este caso, no se muestra el popup de Tiros libres con los datos y ya se inserta directamente la accion FALTA
                String strProtocoloIdFalta = "";
                boolean bFaltaEquipo = false;
                String strFaltaAddTextInfo = "";
                boolean bFaltaExcede = false;

                // A player actor gives the player's id. A coach actor gives the id of the team on
                // the side isJugadorLocal reports for the coach key, and marks the foul as a team
                // foul, so the disqualification check below is skipped.
                if (jugadorJActual != null) {
                    strProtocoloIdFalta = jugadores.get(jugadorJActual).getIdJugador();
                    bFaltaEquipo = false;
                } else if (entrenadorJActual != null) {
                    strProtocoloIdFalta = isJugadorLocal(entrenadorJActual) ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();
                    bFaltaEquipo = true;
                }

                JugadorPartido jugador = null;
                // Only an individual foul is checked against getNumFouls_elim; when
                // isDescalificado is true, the dorsal and name are kept for the confirmation text.
                if (!bFaltaEquipo && !"".equals(strProtocoloIdFalta)) {
                    jugador = jugadoresPartido.get(strProtocoloIdFalta);
                    if (jugador.isDescalificado(this.partidoController.getNumFouls_elim())) {
                        bFaltaExcede = true;
                        strFaltaAddTextInfo = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
                    }
                }

                //Controlamos que la falta al usuario no puede exceder el numero maximo de faltas
                if (bFaltaExcede) {
                    // Copied into final locals because the anonymous listener below can only
                    // capture final or effectively final variables, and the originals are
                    // reassigned above.
                    final String idActor = strProtocoloIdFalta;
                    final boolean bFaltaEquipo_ = bFaltaEquipo;
                    // For a player over the limit, the foul is recorded only when the dialog
                    // invokes this listener. An exception inside the listener is shown as an error
                    // dialog, because it runs from the dialog rather than from clickFalta's
                    // caller.
                    MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, strFaltaAddTextInfo), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                //Realizamos la falta con una supresion de lanzamientos.
                                boolean bResulteCmdJugadorFaltaDescalificar = registrarFalta(idActor, bFaltaEquipo_, PartidoController.TIROS_LIBRES_FALTA.X, "", false, false, false);

                                //Se realiza correctamente
                                resetJugadaActual();
                                configurarPantallaPartido(0);

                                // When registrarFalta returns true, the warning panel is shown
                                // after the play has already been cleared.
                                if (bResulteCmdJugadorFaltaDescalificar) {
                                    //Mostramos el panel de Warnings
                                    mostrarPanelWarningDescalificacion();
                                }
                            } catch (Exception ex) {

                                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_falta_gd) + ": " + ex.getMessage(), "OK", null, true);
                            }
                        }
                    }, true);
                } else {
                    // Same recording as in the dialog listener, but here an exception propagates
                    // to the caller, because clickFalta is declared to throw.
                    boolean bResultCmdJugadorFaltaDescalificar = registrarFalta(strProtocoloIdFalta, bFaltaEquipo, PartidoController.TIROS_LIBRES_FALTA.X, "", false, false, false);

                    //Se realiza correctamente
                    resetJugadaActual();
                    configurarPantallaPartido(0);

                    if (bResultCmdJugadorFaltaDescalificar) {
                        //Mostramos el panel de Warnings
                        mostrarPanelWarningDescalificacion();
                    }
                }
            } else {
                // Any other foul with an actor keeps the play and moves to another screen, so the
                // free-throw details can be added before recording.
                configurarPantallaPartido(7);
                actualizarJugadaActual();
            }
        } else {
            configurarPantallaPartido(0);
            actualizarJugadaActual();
            if (accionJActual != null) {
                desactivarWidgetsPista();
                // Without an actor yet, coach buttons are enabled only for the codes C, B, B NO,
                // GD and D; every other foul waits for a player.
                if ("FALTA C".equals(accionJActual) || "FALTA B".equals(accionJActual) || "FALTA B NO".equals(accionJActual) || "FALTA GD".equals(accionJActual) || "FALTA D".equals(accionJActual)) {
                    activarEntrenadores();
                } else {
                    desactivarEntrenadores();
                }
            } else {
                activarWidgetsPista();
                activarEntrenadores();
            }
        }
    }

    /**
     * Rebuilds the summary and hint lines from the JActual fields and keeps the court image in
     * step. A player adds dorsal, name if present and team name, and a coach adds only the team
     * name. The action adds " + " and its description, and a court position adds the zone and the
     * rim distance, for example "2p[6.13m]".
     */
    private void actualizarJugadaActual() {
        StringBuffer str = new StringBuffer("");
        String jugadaActualMensaje = "";
        if (jugadorJActual != null) {
            str.append(jugadores.get(jugadorJActual).getDorsal());
            str.append(' ');
            String jugadorPartidoId = jugadores.get(jugadorJActual).getIdJugador();
            String nombreCompuesto = jugadoresPartido.get(jugadorPartidoId).getNombreCompuesto();
            if (nombreCompuesto != null) {
                str.append(nombreCompuesto);
                str.append(' ');
            }
            // The team comes from isJugadorLocal on the same key used for the button lookup, so
            // local and visiting players each show their own team name.
            str.append((isJugadorLocal(jugadorJActual) ? partidoController.getEquipoLocal() : partidoController.getEquipoVisit()).getNombre());
        }

        if (entrenadorJActual != null)
            str.append((isJugadorLocal(entrenadorJActual) ? partidoController.getEquipoLocal() : partidoController.getEquipoVisit()).getNombre());

        if (accionJActual != null) {
            if (jugadorJActual != null || entrenadorJActual != null) {
                str.append(" + ");
            }
            str.append(AccionPartido.getDescripcion(accionJActual));

            //Marcamos el punto en la pista si hay posicion
            if (xJActual != -1) {
                String tipoPunto = null;
                String texto = null;
                // A point counts as "3p" only when isTriple is true for both flag values;
                // otherwise the text is "2p" and tipoPunto stays null when drawn.
                if (pistaCalculator.isTriple(xJActual, yJActual, true) && pistaCalculator.isTriple(xJActual, yJActual, false)) {
                    tipoPunto = "3p";
                    texto = "3p";
                } else
                    texto = "2p";

                // The smaller of the two distances is shown, so a shot 6.4 m from one rim and 22 m
                // from the other reads "[6.4m]".
                float distancia = Math.min(pistaCalculator.getDistanciaAro(xJActual, yJActual, true), pistaCalculator.getDistanciaAro(xJActual, yJActual, false));

                str.append(' ');
                str.append(texto);
                str.append('[');
                str.append(df2.format(distancia));
                str.append("m]");

                img_partido_pista.drawPoint(xJActual, yJActual, tipoPunto);
            } else {
                img_partido_pista.reset();
            }
        } else {
            img_partido_pista.reset();
        }

        // The hint asks for an action when only an actor is chosen. It asks for a player when an
        // action has no actor, except for TOUT, CAMBIO, DEF_IL, 3MIN and SALTO, which need none.
        // In every other case it is empty.
        if (accionJActual != null || jugadorJActual != null || entrenadorJActual != null) {
            if (accionJActual == null && (jugadorJActual != null || entrenadorJActual != null)) {
                jugadaActualMensaje = getString(R.string.msg_control_jugada_actual_necesario_accion);
            } else if (accionJActual != null && jugadorJActual == null && entrenadorJActual == null
                    && !"TOUT".equals(accionJActual) && !"CAMBIO".equals(accionJActual) && !"DEF_IL".equals(accionJActual)
                    && !"3MIN".equals(accionJActual) && !"SALTO".equals(accionJActual)) {
                jugadaActualMensaje = getString(R.string.msg_control_jugada_actual_necesario_jugador);
            }
        }

        txt_jugada_actual.setText(str.toString());
        txt_jugada_actual_mensaje.setText(jugadaActualMensaje);
    }

    /**
     * Shifts the info log down by one: the older remembered message goes to the third switcher,
     * the newer one to the second, and mssg to the first. After messages A, B and C, the switchers
     * show C, B and A from top to bottom.
     */
    private void putInfoMssg(String mssg, String level) {
        // When the switchers are not set up, nothing is shown, but the history below is still
        // updated, so the order stays right once they exist.
        if (text_switcher_info_1 != null && text_switcher_info_2 != null && text_switcher_info_3 != null) {
            //El penúltimo mensaje a la última vista.
            TextView text_view_info_3 = (TextView) this.text_switcher_info_3.getNextView(); //Color según el nivel del mensaje
            // The colour is set on the view the switcher shows next, because TextSwitcher.setText
            // writes into that view and brings it in; colouring the current view would only affect
            // the outgoing text.
            text_view_info_3.setTextColor(this.getInfoMssgColor(lastInfoLevel[1]));
            text_switcher_info_3.setText(lastInfoMssg[1]);

            //El último mensaje anterior a la vista intermedia.
            TextView text_view_info_2 = (TextView) this.text_switcher_info_2.getNextView(); //Color según el nivel del mensaje
            text_view_info_2.setTextColor(this.getInfoMssgColor(lastInfoLevel[0]));
            text_switcher_info_2.setText(lastInfoMssg[0]);

            //El mensaje nuevo a la primera vista.
            TextView text_view_info_1 = (TextView) this.text_switcher_info_1.getNextView(); //Color según el nivel del mensaje
            text_view_info_1.setTextColor(this.getInfoMssgColor(level));
            text_switcher_info_1.setText(mssg);
        }

        // Order matters: index 1 must take the old index 0 before index 0 is overwritten, or the
        // previous message would be lost.
        lastInfoMssg[1] = lastInfoMssg[0];
        lastInfoLevel[1] = lastInfoLevel[0];
        lastInfoMssg[0] = mssg;
        lastInfoLevel[0] = level;
    }

    /**
     * Only "EVENT_LEVEL_ERROR" maps to the red colour; any other level, including null or the
     * empty level of unfilled history slots, gets black.
     */
    private int getInfoMssgColor(String level) {
        int color = R.color.negro;

        if ("EVENT_LEVEL_ERROR".equals(level)) {
            color = R.color.rojo_bonus;
        }

        return getResources().getColor(color);
    }

    /**
     * Ends the play by clearing the actor, action, clock readings, foul, block, turnover and
     * counterattack data and the position. It also resets the buttons and calls
     * actualizarJugadaActual last, so the summary and court image show the empty play.
     */
    private void resetJugadaActual() {
        jugadorJActual = null;
        entrenadorJActual = null;
        desmarcarJugadores();
        resetEntrenadores();
        accionJActual = null;
        relojPartidoJActual = null;
        relojPartidoProtocoloJActual = null;
        stampAndroidJActual = null;
        tipoFaltaTiroJActual = null;
        jugadorTaponJActual = null;
        bContraataqueJActual = false;
        resetAcciones();
        xJActual = -1f;
        yJActual = -1f;
        perdidaEquipoJActual = null;
        actualizarJugadaActual();
    }

    /**
     * Enables and deselects every action and foul button and the court widgets. It leaves
     * accionJActual and the clock readings untouched, so callers must keep those in step
     * themselves.
     */
    private void resetAcciones() {
        btn_accion_asist.setEnabled(true);
        btn_accion_asist.setSelected(false);
        btn_accion_per.setEnabled(true);
        btn_accion_per.setSelected(false);
        btn_accion_tout.setEnabled(true);
        btn_accion_tout.setSelected(false);

        imgbtn_falta_p.setEnabled(true);
        imgbtn_falta_p.setSelected(false);
        btn_accion_tl.setEnabled(true);
        btn_accion_tl.setSelected(false);
        btn_accion_mate.setEnabled(true);
        btn_accion_mate.setSelected(false);
        btn_accion_cambio.setEnabled(true);
        btn_accion_cambio.setSelected(false);

        imgbtn_falta_mas.setEnabled(true);
        imgbtn_falta_mas.setSelected(false);
        imgbtn_falta_t.setEnabled(true);
        imgbtn_falta_t.setSelected(false);
        imgbtn_falta_d.setEnabled(true);
        imgbtn_falta_d.setSelected(false);
        imgbtn_falta_f.setEnabled(true);
        imgbtn_falta_f.setSelected(false);
        imgbtn_falta_c.setEnabled(true);
        imgbtn_falta_c.setSelected(false);
        imgbtn_falta_b.setEnabled(true);
        imgbtn_falta_b.setSelected(false);
        imgbtn_falta_b_no.setEnabled(true);
        imgbtn_falta_b_no.setSelected(false);
        imgbtn_falta_servei.setEnabled(true);
        imgbtn_falta_servei.setSelected(false);
        imgbtn_falta_u.setEnabled(true);
        imgbtn_falta_u.setSelected(false);
        imgbtn_falta_gd.setEnabled(true);
        imgbtn_falta_gd.setSelected(false);

        btn_accion_def_ilegal.setEnabled(true);
        btn_accion_def_ilegal.setSelected(false);
        btn_accion_3_minutos.setEnabled(true);
        btn_accion_3_minutos.setSelected(false);
        btn_accion_salto.setEnabled(true);
        btn_accion_salto.setSelected(false);

        activarWidgetsPista();

        btn_accion_cerrar_partido.setEnabled(true);
    }

    /**
     * Deselects and enables both coach buttons; entrenadorJActual is left to the caller.
     */
    private void resetEntrenadores() {
        jbtn_entrenador_local.setSelected(false);
        jbtn_entrenador_local.setEnabled(true);
        jbtn_entrenador_visitante.setSelected(false);
        jbtn_entrenador_visitante.setEnabled(true);
    }

    /**
     * Only clears the selected state of each player button; the enabled state and jugadorJActual
     * are untouched.
     */
    private void desmarcarJugadores() {
        for (Map.Entry<String, JugadorButton> jbview : jugadores.entrySet()) {
            jbview.getValue().setSelected(false);
        }
    }
}
