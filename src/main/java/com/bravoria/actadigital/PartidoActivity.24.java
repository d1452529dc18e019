/*
 * Drives the match-recording screen, where taps on players, coaches, the court and action buttons
 * build up one play in progress before it is recorded. The fields ending in JActual hold that
 * shared play: who it belongs to, which action tag it has, where on the court it happened, and
 * three clock values stamped when its first part is chosen. Each click handler toggles its own
 * selection and fills or clears those fields. It then either opens a follow-up screen through
 * configurarPantallaPartido, records at once through tiroDentro, perdidaSinRecuperacion or
 * asistencia, or returns to screen 0 and enables or disables groups of widgets. Guard methods
 * query PartidoController for edit mode, filter mode and match state, and show a dialog when they
 * refuse.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {

	// ---------------------------------------------------------------------------------------
	// ------------------------------------- CONTROLES ---------------------------------------
	// ---------------------------------------------------------------------------------------

	// Controles varios
	private ImageButton		imgbtn_undo					= null;
	private ImageButton		imgbtn_informes				= null;
	private ImageButton		imgbtn_estadisticas			= null;
	private ImageButton		imgbtn_acta_download		= null;
	private ImageButton	    imgbtn_acta_download_stats	= null;
		
	// Controles jugadas, filtrar y acciones
	private ListView		lvw_jugadas					= null;
	private Button			btn_filtrar_jugadas			= null;
	private Button			btn_filtrar_jugadas_reset	= null;
	
	private Button			btn_accion_asist			= null;
	private Button			btn_accion_per				= null;
	private Button			btn_accion_tout				= null;
	private ImageButton		imgbtn_falta_p				= null;
	private ImageButton		imgbtn_falta_mas			= null;
	private Button			btn_accion_tl				= null;
	private Button			btn_accion_cambio			= null;
	private Button			btn_accion_mate				= null;
	private Button			btn_accion_cerrar_partido	= null;
	private Button			btn_accion_def_ilegal		= null;
	private Button 			btn_accion_3_minutos		= null;
	private Button 			btn_accion_salto			= null;
	
	// Controles del menú de jugadores
	private HashMap<String, JugadorButton>	jugadores					= null;
	/**
	 * Coach buttons; their String view tags are what entrenadorJActual stores, and handlers clear
	 * the highlight on both buttons instead of tracking which one was selected.
	 */
	private JugadorButton	jbtn_entrenador_local		= null;
	private JugadorButton	jbtn_entrenador_visitante	= null;
	
	// Controles de la pantalla de cambio de jugador
	private HashMap<String, JugadorButton>	jugadoresCambio				= null;
	/**
	 * These buttons and every button in jugadoresCambio are switched on and off together by
	 * activarWidgetsCambioFirmaAlineacion and desactivarWidgetsCambioFirmaAlineacion.
	 */
	private Button			btn_cambio_sacar_todos_local	= null;
	private Button			btn_cambio_sacar_todos_visit	= null;
	private Button			btn_cambio_ok					= null;
	private Button			btn_cambio_cancelar				= null;
	
	// Botones para la firma de alineaciones por periodo
	private Button			btn_cambio_alineaciones_periodo_local = null;
	private Button			btn_cambio_alineaciones_periodo_visit = null;
	
	// ---------------------------------------------------------------------------------------
	// -------------------------------------- ATRIBUTOS --------------------------------------
	// ---------------------------------------------------------------------------------------

	private PartidoController	partidoController			= null;
	
	//Datos para control de jugada en curso
	private String 				jugadorJActual 				= null;
	/**
	 * Action tag of the play in progress; clickJugador compares it with "TIRO", "MATE", "TL",
	 * "PER", "AS", "FALTA P" and "FALTA +", and null means no action has been chosen yet.
	 */
	private String	    		accionJActual 				= null;
	/**
	 * The three clock values are always captured together, on the first click of a play, and kept
	 * while later clicks complete it, so the play carries the time of its first tap; they are
	 * nulled whenever a selection is toggled off.
	 */
	private String		  		relojPartidoJActual         = null;
	private String		  		relojPartidoProtocoloJActual= null;
	private String		  		stampAndroidJActual       	= null;
	/**
	 * -1 marks a play with no court position; only clickPista stores real coordinates, while the
	 * free throw, dunk and turnover handlers reset both to -1.
	 */
	private float		 		xJActual					= -1;
	private float				yJActual 					= -1;
	/**
	 * Tag of the selected coach; the player and coach handlers each clear the other selection, so
	 * this and jugadorJActual are never both set after a click.
	 */
	private String				entrenadorJActual			= null;
	/**
	 * Shot details that clickPista nulls on every new court tap, so a new shot never inherits them
	 * from an earlier one.
	 */
	private PartidoController.TIPOS_FALTA	tipoFaltaTiroJActual		= null;
	private String				jugadorTaponJActual			= null;
	
	// ---------------------------------------------------------------------------------------
	// -------------------------------------- CONTROLES PARTIDO ------------------------------
	// ---------------------------------------------------------------------------------------

	/**
	 * Desactiva todos los widgets de la zona de acciones
	 */
	private void desactivarWidgetsAcciones() {
		// Only action-zone buttons are touched; the court, coaches, play list and top bar keep
		// whatever state they had.
		btn_accion_asist.setEnabled(false);
		btn_accion_per.setEnabled(false);
		btn_accion_tout.setEnabled(false);
		imgbtn_falta_p.setEnabled(false);
		btn_accion_tl.setEnabled(false);
		btn_accion_cambio.setEnabled(false);
		btn_accion_mate.setEnabled(false);
		imgbtn_falta_mas.setEnabled(false);
		btn_accion_cerrar_partido.setEnabled(false);
		btn_accion_def_ilegal.setEnabled(false);
		btn_accion_3_minutos.setEnabled(false);
		btn_accion_salto.setEnabled(false);
	}
	
	/**
	 * Desactiva los widgets para la zona de acciones (click en entrenador) : sólo dejar Faltas +
	 */
	private void desactivarWidgetsAccionesClickEntrenador() {
		desactivarWidgetsAcciones();
		// A selected coach may only take the Faltas + action, so that one button is turned back on
		// after the blanket disable, and the court is disabled as well.
		imgbtn_falta_mas.setEnabled(true);
		desactivarWidgetsPista();
	}

	/**
	 * Activa los widgets para la zona de acciones (click en entrenador)
	 */
	private void activarWidgetsAccionesClickEntrenador() {
		// Reverse of desactivarWidgetsAccionesClickEntrenador, used when the coach is deselected.
		activarWidgetsAcciones();
		activarWidgetsPista();	
	}
	
	/**
	 * Desactiva los entrenadores
	 */
	private void desactivarEntrenadores() {
		// Deselecting as well as disabling ensures no coach stays highlighted while coaches cannot
		// be picked.
		jbtn_entrenador_local.setEnabled(false);
		jbtn_entrenador_local.setSelected(false);
		
		jbtn_entrenador_visitante.setEnabled(false);
		jbtn_entrenador_visitante.setSelected(false);
	}
	
	/**
	 * Activa los entrenadores
	 */
	private void activarEntrenadores() {
		jbtn_entrenador_local.setEnabled(true);
		jbtn_entrenador_local.setSelected(false);
		
		jbtn_entrenador_visitante.setEnabled(true);
		jbtn_entrenador_visitante.setSelected(false);
	}
			
	/**
	 * Activa los widgets de las jugadas
	 */
	private void activarWidgetsJugadas() {
		lvw_jugadas.setEnabled(true);
		btn_filtrar_jugadas.setEnabled(true);
		
		// The reset button is only useful while a filter is applied, so its state follows
		// isFilterMode on every activation.
		if (isFilterMode()) {
			btn_filtrar_jugadas_reset.setEnabled(true);
		} else {
			btn_filtrar_jugadas_reset.setEnabled(false);
		}
	}

	/**
	 * <p>Desactiva los widgets de las jugadas</p>
	 */
	private void desactivarWidgetsJugadas() {
		lvw_jugadas.setEnabled(false);
		btn_filtrar_jugadas.setEnabled(false);
		btn_filtrar_jugadas_reset.setEnabled(false);
	}

	/**
	 *  <p>Activa los widgets de la parte superior (undo, informes, estadisticas...)</p>
	 */
	private void activarWidgetsUndo() {
		imgbtn_undo.setEnabled(true);
		imgbtn_informes.setEnabled(true);
		imgbtn_estadisticas.setEnabled(true);
		imgbtn_acta_download.setEnabled(true);
		imgbtn_acta_download_stats.setEnabled(true);
	}
	
	/**
	 * <p>Desactiva los widgets de la parte superior (undo, informes, estadisticas...)</p>
	 */
	private void desactivarWidgetsUndo() {
		imgbtn_undo.setEnabled(false);
		imgbtn_informes.setEnabled(false);
		imgbtn_estadisticas.setEnabled(false);
		imgbtn_acta_download.setEnabled(false);
		imgbtn_acta_download_stats.setEnabled(false);
	}

	/**
	 * <p>Desactiva los widgets de la pantalla de la firma de la alineación/cambios</p>
	 */
	private void desactivarWidgetsCambioFirmaAlineacion() {
		btn_cambio_ok.setEnabled(false);
		btn_cambio_cancelar.setEnabled(false);
		
		btn_cambio_alineaciones_periodo_local.setEnabled(false);
		btn_cambio_alineaciones_periodo_visit.setEnabled(false);
		btn_cambio_sacar_todos_local.setEnabled(false);
		btn_cambio_sacar_todos_visit.setEnabled(false);
		
		// Loops over every entry of jugadoresCambio, so that map must be filled before this runs;
		// a null map would throw here.
		for (Map.Entry<String,JugadorButton> jugador:jugadoresCambio.entrySet()) {
			jugador.getValue().setEnabled(false);
		}
	}

	/**
	 * <p>Activa los widgets de la pantalla de la firma de la alineación/cambios</p>
	 */
	private void activarWidgetsCambioFirmaAlineacion() {
		btn_cambio_ok.setEnabled(true);
		btn_cambio_cancelar.setEnabled(true);
		
		btn_cambio_alineaciones_periodo_local.setEnabled(true);
		btn_cambio_alineaciones_periodo_visit.setEnabled(true);
		btn_cambio_sacar_todos_local.setEnabled(true);
		btn_cambio_sacar_todos_visit.setEnabled(true);		
		
		for (Map.Entry<String,JugadorButton> jugador:jugadoresCambio.entrySet()) {
			jugador.getValue().setEnabled(true);
		}
	}

	/**
	 * Comprobamos que el partido no está en modo edición
	 * @return true si no está en modo edición
	 */
	private boolean controlAccionEditMode() {
		// Shows the refusal dialog itself; callers only need to stop when false is returned.
		if (isEditMode()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_modo_edicion_accion_no), getString(R.string.OK), null, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Comprobamos que el partido no está en modo edición antes de una acción de cambio
	 * @return true si no está en modo edición
	 */
	private boolean controlAccionCambioEditMode() {
		// Same test and message as controlAccionEditMode, so both return the same result for any
		// state.
		if (isEditMode()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_modo_edicion_accion_no), getString(R.string.OK), null, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Comprobamos que el partido no esté en filtrado
	 * @return true si no está en modo filtrado
	 */
	private boolean controlAccionFilterMode() {
		if (isFilterMode()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_modo_filtrado_accion_no), getString(R.string.OK), null, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Comprobamos que el partido está iniciado
	 * @return true si el partido está iniciado
	 */
	private boolean controlPartidoIniciado() {
		Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
		
		// Refused when the match is closed, still pending start, or finished; every other
		// situation, EN_JUEGO included, passes.
		if (partidoController.isPartidoCerrado() || Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(situacionPartido) || Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido) ) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_iniciado), getString(R.string.OK), null, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Comprobamos que el partido no ha finalizado
	 * @return true si el partido no ha finalizado
	 */
	private boolean controlPartidoNoFinalizado() {
		Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
		
		// Unlike controlPartidoIniciado, a match in PENDIENTE_INICIAR passes this check; only a
		// closed or finished match is refused.
		if (partidoController.isPartidoCerrado()  || Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido)) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_no_finalizado), getString(R.string.OK), null, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Comprobamos que el partido está en juego
	 * @return true si el partido está en juego
	 */
	private boolean controlPartidoEnJuego() {
		// Stricter than the two checks above: only EN_JUEGO on a match that is not closed passes.
		if (partidoController.isPartidoCerrado() || !isPartidoEnJuego()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_en_juego), getString(R.string.OK), null, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Comprobamos si la situación del partido es EN_JUEGO
	 * @return true si el partido está en juego
	 */
	private boolean isPartidoEnJuego() {
		Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
		return Partido.SITUACION_PARTIDO.EN_JUEGO.equals(situacionPartido);
	}
	
	/**
	 * Comprobamos que hay evento salto si configTemplate 47
	 * @return true si no hace falta el evento salto o ya existe
	 */
	private boolean controlEventoSalto()
	{
		// The jump-event requirement only applies when template position 47 holds '1'; otherwise
		// existeEventoSalto is never queried and the check passes.
		if ( partidoController.isConfigTemplate(47, '1') )
		{
			if (!partidoController.existeEventoSalto())
			{
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_salto_no_existe), getString(R.string.OK), null, true);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Se ha hecho click en el botón de undo
	 * @throws Exception
	 */
	private void clickUndo() throws Exception {
		// The controller undoes first and the pending selections are cleared afterwards, so no
		// half-built play survives the removal of the last record.
		partidoController.Undo();
		resetJugadaActual();
	}
	
	/**
	 * Se ha hecho click en un jugador
	 * @param view
	 * @throws Exception
	 */
	private void clickJugador(View view) throws Exception {
		// Player buttons must carry String tags equal to the keys of jugadores, or the cast fails
		// and deselection by key misses.
		String tagJugador = (String)view.getTag();
		
		// Si había un entrenador seleccionado, se deselecciona
		if (entrenadorJActual != null) {
			jbtn_entrenador_local.setSelected(false);
			jbtn_entrenador_visitante.setSelected(false);
			
			entrenadorJActual = null;
			relojPartidoJActual = null;	
			relojPartidoProtocoloJActual = null;			
			stampAndroidJActual = null;
		}
		
		if (jugadorJActual != null) {
			
			// A tag missing from the map is simply not un-highlighted; the rest of the toggle
			// logic still runs.
			if (jugadores.containsKey(jugadorJActual)) {
				jugadores.get(jugadorJActual).setSelected(false);
			}
			
			// Tapping the same player again clears the selection and its clocks; tapping a
			// different one restamps the clocks at this tap.
			if (tagJugador.equals(jugadorJActual)) {
				jugadorJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;				
				stampAndroidJActual =null;
			} else {
				view.setSelected(true);
				jugadorJActual = tagJugador;
				relojPartidoJActual = partidoController.getRelojPartidoApp();				
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();				
			}
		} else {
			view.setSelected(true);
			jugadorJActual = tagJugador;
			// On a first selection the clocks are only filled when empty, so if a court tap at
			// time t1 came before this player tap at t2, the play keeps t1.
			if (relojPartidoJActual == null) {
				relojPartidoJActual = partidoController.getRelojPartidoApp();
			}
			if (relojPartidoProtocoloJActual==null)
			{
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			}			
			if (stampAndroidJActual == null) {
				stampAndroidJActual = partidoController.getStampAndroid();
			}    		    		
		}		

		// Cambiar la pantalla dependiendo de lo seleccionado por la acción actual
		if (jugadorJActual != null && accionJActual != null) {
			if ("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) {
				
				// Si hacemos click sobre un jugador y luego click sobre un tiro, y luego click sobre otro jugador pasa esto
				// Control de ese caso
				if (partidoController.isConfigTemplate(0, '2') && partidoController.isConfigTemplate(1, '0')) {
					if (partidoController.isConfigTemplate(43, '1')) {
						configurarPantallaPartido(18);				
					} else {
						// Sin resumen del registro a sustituir
						try {
							tiroDentro(false, false, "");
						} catch (Exception ex) {
							// A failure while recording is shown with its message and the method
							// returns, leaving the selected player and action in place.
							MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + ex.getMessage(), "OK", null, true);
							return;
						}
					}
				} else {
					configurarPantallaPartido(4); // Pantalla de tipo de tiro
					actualizarJugadaActual();
				}
			} else {
				if ("TL".equals(accionJActual)) {
					configurarPantallaPartido(6); // Tiros libres
					actualizarJugadaActual();
				} else {
					if ("PER".equals(accionJActual)) {
						if (partidoController.isConfigTemplate(8, '1')) {
							//Cargar los tipos de perdida
							configurarPantallaPartido(9);
							actualizarJugadaActual();
						} else {
							// When template position 8 is not '1', the turnover is recorded at
							// once without choosing its type.
							perdidaSinRecuperacion();
						}
					}else if ("AS".equals(accionJActual)) {
						// An assist needs no further screen; it is recorded as soon as the player
						// is known.
						asistencia();
					} else {
						// Control por si pulsamos sobra la falta p y luego sobre un jugador
						if ("FALTA P".equals(accionJActual)) {
							configurarPantallaPartido(7); // Tipo de falta personal						
							actualizarJugadaActual();
						} else {
							// Control por si pulsamos sobra la falta + y luego sobre un jugador
							if ("FALTA +".equals(accionJActual)) {
								clickFaltaMenu();
								actualizarJugadaActual();
							}
						}
					}
				}
			}
		} else {
			// Time-out, illegal defence, 3 minutes and jump are disabled while a player is
			// selected and re-enabled once no player is.
			configurarPantallaPartido(0);

			if (jugadorJActual != null) {
				btn_accion_tout.setEnabled(false);
				btn_accion_def_ilegal.setEnabled(false);
				btn_accion_3_minutos.setEnabled(false);
				btn_accion_salto.setEnabled(false);
			} else {
				btn_accion_tout.setEnabled(true);
				btn_accion_def_ilegal.setEnabled(true);
				btn_accion_3_minutos.setEnabled(true);
				btn_accion_salto.setEnabled(true);
			}
	
			actualizarJugadaActual();				
		}		
	}
	
	/**
	 * Se ha hecho click en uno de los entrenadores
	 * @param v
	 */
	private void clickEntrenador(View v) {
		String tagEntrenador = (String)v.getTag();

		// Seleccionaremos o deseleccionaremos al entrenador
		if (jugadorJActual != null && jugadores.containsKey(jugadorJActual)) {
			jugadores.get(jugadorJActual).setSelected(false);
			jugadorJActual = null;
			relojPartidoJActual = null;
			relojPartidoProtocoloJActual = null;				
			stampAndroidJActual = null;
		}

		if (entrenadorJActual != null) {
			jbtn_entrenador_local.setSelected(false);
			jbtn_entrenador_visitante.setSelected(false);

			// Desmarcamos el click
			if (tagEntrenador.equals(entrenadorJActual)) {
				entrenadorJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;				
				stampAndroidJActual = null;				
			} else {	        	// Volvemos a marcarlo
				v.setSelected(true);
				entrenadorJActual = tagEntrenador;
				relojPartidoJActual = partidoController.getRelojPartidoApp();					
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();					
			}
		} else { // Primera vez que pulsamos sobre el entrenador
			v.setSelected(true);
			entrenadorJActual = tagEntrenador;

			// Actualizar los controles de tiempo
			if (relojPartidoJActual == null) {
				relojPartidoJActual = partidoController.getRelojPartidoApp();
			}			
			if (relojPartidoProtocoloJActual == null) {
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			}			
			if (stampAndroidJActual == null) {
				stampAndroidJActual = partidoController.getStampAndroid();
			}    		    		
		}

		// Cambiar la pantalla dependiendo de lo seleccionado por la acción actual
		if (entrenadorJActual != null && accionJActual != null) {
			// With a coach and an action both set, only FALTA + leads anywhere; any other action
			// just refreshes the play display below.
			if ("FALTA +".equals(accionJActual)) {
				clickFaltaMenu();
			}
		} else {
			configurarPantallaPartido(0);

			// While a coach is selected, the action zone is cut down to Faltas + and the court is
			// disabled; deselecting restores both.
			if (entrenadorJActual != null) {
				desactivarWidgetsAccionesClickEntrenador();
			} else {
				activarWidgetsAccionesClickEntrenador();
			}			
		}

		actualizarJugadaActual();
	}
	
	/**
	 * Se ha hecho click sobre la pista
	 * @param xPista
	 * @param yPista
	 * @throws Exception
	 */
	private void clickPista(float xPista, float yPista) throws Exception {
		// A court tap always starts a fresh shot: an earlier action is reset with its clocks, so
		// the stamp comes from this tap unless a player was already selected.
		if (accionJActual != null) {
			resetAcciones();
			relojPartidoJActual = null;
			relojPartidoProtocoloJActual = null;							
			stampAndroidJActual = null;
		}
		
		// Any court tap is treated as a shot, whatever action was chosen before.
		accionJActual = "TIRO";

		// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
		if (relojPartidoJActual == null) {
			relojPartidoJActual = partidoController.getRelojPartidoApp();
		}
		if (relojPartidoProtocoloJActual == null) {
			relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
		}	
		if (stampAndroidJActual == null) {
			stampAndroidJActual = partidoController.getStampAndroid();
		}
		
		xJActual = xPista;
		yJActual = yPista;
		
		tipoFaltaTiroJActual = null;
		jugadorTaponJActual	 = null;

		if (jugadorJActual != null) {
			// This direct-record path runs whenever template position 1 is not '1', which differs
			// from the position 1 == '0' test in clickJugador when that position holds any other
			// value.
			if (partidoController.isConfigTemplate(0, '2') && !partidoController.isConfigTemplate(1, '1')) {
				if (partidoController.isConfigTemplate(43, '1')) {
					configurarPantallaPartido(18);
				} else {
					// Sin resumen del registro a sustituir
					try {
						tiroDentro(false, false, "");
					} catch (Exception ex) {
						MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + ex.getMessage(), "OK", null, true);
						return;
					}
				}
			} else {
				configurarPantallaPartido(4); // Pantalla de tipo de tiro
				actualizarJugadaActual();
			}
		} else {
			// With no player selected yet, actions and coaches are disabled so the next tap has to
			// be a player.
			configurarPantallaPartido(0);
			desactivarWidgetsAcciones();
			desactivarEntrenadores();
			actualizarJugadaActual();
		}
	}
	
	/**
	 * Se ha hecho click en el tiro libre
	 * @param view
	 */
	private void clickTiroLibre(View view) {
		// Pararemos el reloj para que no se actualice
		partidoController.stopRelojPartido();

		// A second tap on TL clears the action; a tap after a different action switches to TL and
		// restamps the clocks at this tap.
		if (accionJActual != null) {
			resetAcciones();

			if ("TL".equals(accionJActual)) {
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;							
				stampAndroidJActual = null;
			} else {
				accionJActual = "TL";
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();				
				view.setSelected(true);
			}
		} else {
			accionJActual = "TL";
			
	    	// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
	        if (relojPartidoJActual == null) {
	        	relojPartidoJActual = partidoController.getRelojPartidoApp();
	        }	        
	        if (relojPartidoProtocoloJActual == null) {
	        	relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
	        }
	        if (stampAndroidJActual == null) {
	        	stampAndroidJActual = partidoController.getStampAndroid();
	        }
	        
			view.setSelected(true);
		}

		// A free throw carries no court position.
		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {
			configurarPantallaPartido(6); // Tiros libres
		} else {
			configurarPantallaPartido(0);
			// A free throw chosen before a player disables the court and coaches; clearing it
			// turns them back on.
			if (accionJActual != null) {
				desactivarWidgetsPista();
				desactivarEntrenadores();
			} else {
				activarWidgetsPista();
				activarEntrenadores();	
			}
		}
		
		actualizarJugadaActual();
	}

	/**
	 * Se ha hecho click en mate
	 * @param view
	 * @throws Exception
	 */
	private void clickMate(View view) throws Exception {
		// Same toggle rules as clickTiroLibre, but the match clock is not stopped here.
		if (accionJActual != null) {
			resetAcciones();
			
			if ("MATE".equals(accionJActual)) {
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;							
				stampAndroidJActual = null;
			} else {
				accionJActual = "MATE";
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();
				view.setSelected(true);
			}
		} else {
			accionJActual = "MATE";
	    	// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
	        if (relojPartidoJActual == null) {
	        	relojPartidoJActual = partidoController.getRelojPartidoApp();
	        }
	        if (relojPartidoProtocoloJActual == null) {
	        	relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
	        }			
	        if (stampAndroidJActual == null) {
	        	stampAndroidJActual = partidoController.getStampAndroid();
	        }
			
			view.setSelected(true);
		}
		
		xJActual = -1;
		yJActual = -1;

		// Same recording route as clickPista once a player is known: direct record, screen 18, or
		// the shot-type screen, depending on template positions 0, 1 and 43.
		if (accionJActual != null && jugadorJActual != null) {
			if (partidoController.isConfigTemplate(0, '2') && !partidoController.isConfigTemplate(1, '1')) {
				if (partidoController.isConfigTemplate(43, '1')) {
					configurarPantallaPartido(18);
				} else {
					// Sin resumen del registro a sustituir
					try {
						tiroDentro(false, false, "");
					} catch (Exception ex) {
						MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + ex.getMessage(), "OK", null, true);
						return;
					}
				}
			} else {
				configurarPantallaPartido(4); // Pantalla de tipo de tiro
				actualizarJugadaActual();
			}
		} else {
			configurarPantallaPartido(0);
			// A dunk chosen before a player locks the court and coaches until a player is picked
			// or the dunk is cleared.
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
	 * Se ha hecho click en uno de los botones de pérdida de posesión
	 * @param view
	 * @throws Exception
	 */
	private void clickPerdidaPosesion(View view) throws Exception {
		// A second tap on PER clears it; a tap after another action switches to PER with fresh
		// clock stamps.
		if (accionJActual != null) {
			resetAcciones();
			if ("PER".equals(accionJActual)) {
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;							
				stampAndroidJActual = null;
			} else {
				accionJActual = "PER";
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();
				view.setSelected(true);
			}
		} else {
			accionJActual = "PER";
	    	// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
	        if (relojPartidoJActual == null) {
	        	relojPartidoJActual = partidoController.getRelojPartidoApp();
	        }
	        if (relojPartidoProtocoloJActual == null) {
	        	relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
	        }			
	        if (stampAndroidJActual == null) {
	        	stampAndroidJActual = partidoController.getStampAndroid();
	        }
			view.setSelected(true);
		}

		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {
			// Template position 8 at '1' sends the user to pick a turnover type first.
			if (partidoController.isConfigTemplate(8, '1')) {
				//Cargar los tipos de perdida
				configurarPantallaPartido(9);
				actualizarJugadaActual();
			} else {
				perdidaSinRecuperacion();	
			}
		} else {
			// A turnover chosen without a player opens screen 8, not screen 0, and leaves the
			// court and coaches as they were; clearing it restores screen 0 and re-enables both.
			if (accionJActual != null) {
				configurarPantallaPartido(8);				
			} else {
				configurarPantallaPartido(0);
				activarWidgetsPista();
				activarEntrenadores();
			}

			actualizarJugadaActual();
		}        
	}
	
	
}
