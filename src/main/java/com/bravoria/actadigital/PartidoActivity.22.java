/*
 * Keeps the match screen's player buttons and side panels in step with the state held by the
 * PartidoController. Each player grid is a map from slot keys (a prefix, a number and the team
 * letter L or V) to JugadorButton. The refresh methods walk the controller's home and visiting
 * player lists in order, fill slots, then blank and hide the slots left over. The on-court ID
 * arrays decide whether a player takes a court slot or a bench slot. Panels are shown or hidden by
 * visibility, or by a vertical slide for the player panel, and opening the reports panel after a
 * finished match can start a chain of coach-presence dialogs that may end in a generic report.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.KeyboardUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {
	
	/**
	 * Containers for the screen's panels, each toggled by its mostrar/esconder method below; they
	 * are dereferenced without checks, so they must be assigned before any of those methods run.
	 */
	private FrameLayout flyt_jugadores = null;
	private FrameLayout flyt_estadisticas = null;
	private FrameLayout flyt_jugadas_edit = null;
	private FrameLayout flyt_informes = null;
	private FrameLayout flyt_edit_informe = null;
	private FrameLayout flyt_tout_detalle = null;
	private FrameLayout flyt_filtro_jugadas = null;
	
	//jugadores edit jugadas
	private HashMap<String, JugadorButton> jugadoresJugadasEdit = null; 
	
	//Jugadores botonera
	private HashMap<String, JugadorButton> jugadores = null;
	/**
	 * Head coach buttons; they show team fouls and an E-prefixed number rather than a player's
	 * data.
	 */
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;
	
	//Jugadores rebote
	private HashMap<String, JugadorButton> jugadoresRebote = null;
	
	//Jugadores perdida 
	private HashMap<String, JugadorButton> jugadoresPerdida = null;
	
	//Jugadores recuperacion
	private HashMap<String, JugadorButton> jugadoresRecuperacion = null;
	
	//Jugadores asistencia
	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	
	//Jugadores tapon
	private HashMap<String, JugadorButton> jugadoresTapon = null;
	
	//Jugadores salto
	private HashMap<String, JugadorButton> jugadoresSalto = null;
	
	//Jugadores cambio 
	private HashMap<String, JugadorButton> jugadoresCambio = null;
	
	//Jugadores faltas personales
	private HashMap<String, JugadorButton> jugadoresFaltaP = null;
	
	
	//EditText del panel de edición del informe descriptivo
	private EditText edtxt_edit_informe_descripcion = null;
	
	/**
	 * Source of every player list, on-court state, clock and configuration value read here; it is
	 * used without null checks, so it must be set before any refresh or dialog method runs.
	 */
	private PartidoController partidoController = null;
	
	//Color del equipo local
	private int colorLocal = Constants.colorLocalDefault;
	
	/**
	 * Line colour for visiting-team buttons, applied by initJugadoresButton to every key that
	 * contains no L.
	 */
	private int colorVisitante = Constants.colorVisitanteDefault;
	
	/**
	 * Player IDs currently on court for the home side; a player whose ID is in this array gets a J
	 * slot, any other player gets a B slot.
	 */
	private String[] _enPistaLocal = null;
	
	/**
	 * Same role as _enPistaLocal for the visiting side.
	 */
	private String[] _enPistaVisit = null;
	
	/**
	 * Set by the coach-presence dialogs, where true means the answer for that side was NO; both
	 * are reset at the start of each question chain and read only at its end by
	 * lanzarInformeEntrenadorNoPresente.
	 */
	private boolean bGenerarInformeEntrenadorNoPresenteLocal = false;
	private boolean bGenerarInformeEntrenadorNoPresenteVisitante = false;
	
	/**
	 * Actualiza los botones de los jugadores y entrenadores.
	 */

	private void actualizarBotonesJugadores() {
		
		//Actualizar jugador
		actualizarBotonesJugadores(jugadores, partidoController.getJugadoresLocal(), _enPistaLocal, true);
		// Each action map is filled twice, once per team; because keys end in L or V, the two
		// calls write disjoint slots of the same map.
		actualizarBotonesJugadores(jugadores, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Rebote
		actualizarBotonesJugadores(jugadoresRebote, partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresRebote, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Perdida
		actualizarBotonesJugadores(jugadoresPerdida,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresPerdida, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Recuperacion
		actualizarBotonesJugadores(jugadoresRecuperacion,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresRecuperacion, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Asistencia
		actualizarBotonesJugadores(jugadoresAsistencia,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresAsistencia, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Tapon
		actualizarBotonesJugadores(jugadoresTapon,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresTapon, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Salto
				actualizarBotonesJugadores(jugadoresSalto,partidoController.getJugadoresLocal(), _enPistaLocal,true);
				actualizarBotonesJugadores(jugadoresSalto, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Faltas Personales
		actualizarBotonesJugadores(jugadoresFaltaP,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresFaltaP, partidoController.getJugadoresVisit(), _enPistaVisit, false);			
		
		// Coach buttons carry the team's total fouls, coloured from the team stats, and pass an
		// explicit 16.0F size argument that the player buttons' two-argument setFaltas calls do
		// not pass.
		jbtn_entrenador_local.setFaltas(getFaltasEquipo(partidoController.getEstEquipoLocal()),
				getColorFaltaJugador(partidoController.getEstEquipoLocal()), 
				16.0F);
		jbtn_entrenador_visitante.setFaltas(getFaltasEquipo(partidoController.getEstEquipoVisit()),
				getColorFaltaJugador(partidoController.getEstEquipoVisit()), 
				16.0F);
		
		//Actualizar dorsal técnicos
		
		jbtn_entrenador_local.setDorsal("E" + partidoController.getContadorDorsalEntrenadorLocal());
		// Coach labels are E followed by the controller's counter for that side, so a counter of 2
		// shows E2.
		jbtn_entrenador_visitante.setDorsal("E" + partidoController.getContadorDorsalEntrenadorVisit());
	}
	
	/**
	 * Actualiza los botones de los jugadores locales o visitantes según las listas de jugadores.
	 * @param botones Lista de botones de jugadores a actualizar.
	 * @param listaJugadores Lista de jugadores de la que tomar la información.
	 * @param enPista IDs de los jugadores en pista.
	 * @param esLocal TRUE si los jugadores son del equipo local.
	 */
	private void actualizarBotonesJugadores(HashMap<String, JugadorButton> botones,
			ArrayList<JugadorPartido> listaJugadores, String[] enPista, boolean esLocal){
		boolean bJugadorEnPista = false;
		// Slot limits: court slots run J1 to J5 and bench slots run B1 to B18, and every unused
		// slot up to these limits is cleared after the fill loop.
		final int MAX_JUGADORES_PISTA = 5;
		final int MAX_JUGADORES = 18;
		// base counts court slots and banquillo counts bench slots; both start at 1, and after the
		// loop each holds the first unused number in its group.
		int base = 1;
		String equipo = "V";
		int banquillo = base;
		
		if (esLocal){
			equipo = "L";
		}
		
		// Players are placed in list order, so the controller's ordering decides each player's
		// slot. Example: a home list of 12 with 5 IDs in _enPistaLocal fills J1L to J5L and B1L to
		// B7L, which leaves base at 6 and banquillo at 8.
		for (int i = 0; i < listaJugadores.size(); i++) {
			JugadorPartido jugador = listaJugadores.get(i);
			if (containsValue(enPista, jugador.getId())){
				bJugadorEnPista = true;
			}else{
				bJugadorEnPista = false;
			}
			String idBoton = "";
			if (bJugadorEnPista){
				idBoton = "J" + base +  equipo;
				base++;
			}else{
				idBoton = "B" + banquillo +  equipo;
				banquillo++;
			}
			// A key absent from this map is skipped, but its counter has already advanced, so the
			// numbering of the players after it is unaffected.
			if (botones.containsKey(idBoton)){
				botones.get(idBoton).setDorsal(jugador.getDorsal());
				
				botones.get(idBoton).setCapitan(jugador.isCapitan());
				// The foul figure adds getFaltasTU to the player's own count, and the colour comes
				// from getColorFaltaJugador.
				botones.get(idBoton).setFaltas(
						jugador.getFaltas() + getFaltasTU(jugador),
						getColorFaltaJugador(jugador));
				botones.get(idBoton).setIdJugador(jugador.getId());
				
				//Hacer visible si está en invisible
				if ((botones.get(idBoton).getVisibility() == View.GONE) ||
						(botones.get(idBoton).getVisibility() == View.INVISIBLE)){
					// The button is made visible only if it was hidden, so a slot emptied by an
					// earlier refresh comes back once a player fills it again.
					botones.get(idBoton).setVisibility(View.VISIBLE);
				}
				
			}
		}
		// Leftover court slots, from base up to 5, get an empty dorsal and ID and black empty
		// fouls text, then become INVISIBLE so they keep their place in the layout.
		for (int j = base; j <=MAX_JUGADORES_PISTA; j++){
			String idBoton = "J" + j +  equipo;
			if (botones.containsKey(idBoton)){
				botones.get(idBoton).setDorsal("");
				botones.get(idBoton).setCapitan(false);
				botones.get(idBoton).setFaltas("", getResources().getColor(R.color.negro));
				botones.get(idBoton).setIdJugador("");
				
				//Hacer invisible si es visible
				if (botones.get(idBoton).getVisibility() == View.VISIBLE){
					botones.get(idBoton).setVisibility(View.INVISIBLE);
				}
			}
		}
		// Leftover bench slots, from banquillo up to 18, are blanked the same way.
		for (int j = banquillo; j <=MAX_JUGADORES; j++){
			String idBoton = "B" + j + equipo;
			if (botones.containsKey(idBoton)){
				botones.get(idBoton).setDorsal("");
				botones.get(idBoton).setCapitan(false);
				botones.get(idBoton).setFaltas("", getResources().getColor(R.color.negro));
				botones.get(idBoton).setIdJugador("");
				
				//Hacer invisible si es visible
				if (botones.get(idBoton).getVisibility() == View.VISIBLE){
					// The test uses banquillo, the first free bench number, and not j, so every
					// leftover slot in one call gets the same state: with 16 bench players
					// banquillo is 17 and B17 and B18 become GONE, while with 7 it is 8 and B8 to
					// B18 become INVISIBLE.
					if (banquillo > 15){
						botones.get(idBoton).setVisibility(View.GONE);
					}else{
						botones.get(idBoton).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the substitution grid, whose keys are a plain number plus the team letter (1L to 20L,
	 * 1V to 20V), in list order, and marks players as eliminated using the controller's
	 * elimination foul count.
	 */
	private void actualizarJugadoresCambio(){
		ArrayList<JugadorPartido> listaJugadoresLocal = partidoController.getJugadoresLocal();
		ArrayList<JugadorPartido> listaJugadoresVisit = partidoController.getJugadoresVisit();
		// base is 0, so the first player in each list goes to key 1L or 1V.
		int base =  (int) 0;
		String idBoton = "";
		int i;
		String equipo = "";
		int cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresLocal.size(); i++) {
			equipo = "L";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresLocal.get(i);
			if (jugadoresCambio.containsKey(idBoton)){
				jugadoresCambio.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresCambio.get(idBoton).setCapitan(jugador.isCapitan());
				
				jugadoresCambio.get(idBoton).setFaltas(jugador.getFaltas() + getFaltasTU(jugador),
						getColorFaltaJugador(jugador));
				
				// A player for whom isDescalificado returns true with the controller's foul limit
				// is drawn as eliminated, in that player's foul colour.
				jugadoresCambio.get(idBoton).setMarcarEliminado(
						jugador.isDescalificado(partidoController.getNumFouls_elim()),
						getColorFaltaJugador(jugador));
				
				jugadoresCambio.get(idBoton).setIdJugador(jugador.getId());
				
				jugadoresCambio.get(idBoton).setVisibility(View.VISIBLE);
				
				// Counts only the slots actually written, so when every key exists the hiding loop
				// starts just after the last filled number.
				cxEquipo ++;
			}
		}
		
		// Slots above the team size, up to 20, become INVISIBLE; only their visibility changes, so
		// they keep their old dorsal and ID. Example: 12 home players leaves 13L to 20L hidden.
		for (i = cxEquipo; i<20; i++){
			equipo = "L";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresCambio.containsKey(idBoton)){
				//Hacer invisible
				jugadoresCambio.get(idBoton).setVisibility(View.INVISIBLE);
			}
		}
		
		// Reset so the visiting team is counted from zero.
		cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresVisit.size(); i++) {
			equipo = "V";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresVisit.get(i);
			if (jugadoresCambio.containsKey(idBoton)){
				jugadoresCambio.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresCambio.get(idBoton).setCapitan(jugador.isCapitan());
				
				jugadoresCambio.get(idBoton).setFaltas(jugador.getFaltas() + getFaltasTU(jugador),
						getColorFaltaJugador(jugador));
				
				jugadoresCambio.get(idBoton).setMarcarEliminado(
						jugador.isDescalificado(partidoController.getNumFouls_elim()),
						getColorFaltaJugador(jugador));
				
				jugadoresCambio.get(idBoton).setIdJugador(jugador.getId());
				
				jugadoresCambio.get(idBoton).setVisibility(View.VISIBLE);
				
				cxEquipo ++;
			}
		}
		
		for (i = cxEquipo; i<20; i++){
			equipo = "V";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresCambio.containsKey(idBoton)){
				//Hacer invisible
				jugadoresCambio.get(idBoton).setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	/**
	 * Actualiza los botones de los jugadores (locales o visitantes) de la pantalla de edición de eventos (flyt_jugadas_edit).
	 */
	private void actualizarJugadoresJugadasEdit(){
		ArrayList<JugadorPartido> listaJugadoresLocal = partidoController.getJugadoresLocal();
		ArrayList<JugadorPartido> listaJugadoresVisit = partidoController.getJugadoresVisit();
		int base =  (int) 0;
		String idBoton = "";
		int i;
		String equipo = "";
		int cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresLocal.size(); i++) {
			equipo = "L";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresLocal.get(i);
			// Uses the same numbered keys as the substitution grid, but only the dorsal and ID are
			// set; captain and foul marks are not shown on this panel.
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				jugadoresJugadasEdit.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresJugadasEdit.get(idBoton).setIdJugador(jugador.getId());
				
					jugadoresJugadasEdit.get(idBoton).setVisibility(View.VISIBLE);
					// Re-enabled because an earlier refresh may have disabled this slot when the
					// team list was shorter.
					jugadoresJugadasEdit.get(idBoton).setEnabled(true);
				
				cxEquipo ++;
			}
		}
		
		// Unused slots become GONE and disabled, so they take no space and receive no clicks.
		for (i = cxEquipo; i<20; i++){
			equipo = "L";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				//Ocultar y deshabilitar
				     jugadoresJugadasEdit.get(idBoton).setVisibility(View.GONE);
				jugadoresJugadasEdit.get(idBoton).setEnabled(false);
			}
		}
		
		cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresVisit.size(); i++) {
			equipo = "V";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresVisit.get(i);
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				jugadoresJugadasEdit.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresJugadasEdit.get(idBoton).setIdJugador(jugador.getId());
				
					jugadoresJugadasEdit.get(idBoton).setVisibility(View.VISIBLE);
					jugadoresJugadasEdit.get(idBoton).setEnabled(true);
				
				cxEquipo ++;
			}
		}
		
		for (i = cxEquipo; i<20; i++){
			equipo = "V";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				//Ocultar y deshabilitar
				    jugadoresJugadasEdit.get(idBoton).setVisibility(View.GONE);
					jugadoresJugadasEdit.get(idBoton).setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Inicializa todos los jugadores de una determinada lista de botones.
	 * @param jugadores map con la lista de botones.
	 */
	private void initJugadoresButton(HashMap<String, JugadorButton> jugadores){
		// Resets every slot in one map, whatever its prefix: no dorsal, captain mark, fouls,
		// eliminated mark or ID; the line colour is chosen from the team letter in the key.
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet()) {
			if (isJugadorLocal(entry.getKey())){
				entry.getValue().setColorLinea(colorLocal);
			}else{
				entry.getValue().setColorLinea(colorVisitante);
			}
			
			entry.getValue().setDorsal("");
			entry.getValue().setCapitan(false);
			entry.getValue().setFaltas("", getResources().getColor(R.color.negro));
			entry.getValue().setMarcarEliminado(false, getResources().getColor(R.color.negro));
			entry.getValue().setIdJugador("");
		}
	}
	
	/**
	 * Indica si un jugador está en el equipo local a partir de su ID
	 * @param idJugador ID del jugador
	 */
	private boolean isJugadorLocal(String idJugador){
		// Any L anywhere in the key counts as local, so keys must use L only as the team suffix;
		// the J, B and digit prefixes used here contain none.
		int result = idJugador.indexOf("L");
		if (result >= 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Identifica si un determinado jugador se encuentra en pista o no.
	 * @param jugador Jugador del que se desea conocer su situación.
	 * @param esLocal Indica si el jugador es o no del equipo local.
	 * @return TRUE si el jugador se encuentra en pista o FALSE en caso de no estar en la pista.
	 */
	private boolean isJugadorPista(JugadorButton jugador, boolean esLocal){
		// The result follows the button's current player ID, so it is only meaningful after a
		// refresh has assigned IDs to the slots.
		if (esLocal){
			if (containsValue(_enPistaLocal, jugador.getIdJugador())){
				return true;
			}else{
				return false;
			}
		}else{
			if (containsValue(_enPistaVisit, jugador.getIdJugador())){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Muestra el panel de deshabilitado (grisáceo)
	 */
	private void fondoDisabled(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de deshabilitado (grisáceo)
	 */
	private void fondoEnabled(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable)).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de deshabilitado (grisáceo) con jugadores.
	 */
	private void fondoDisabledConJugadores(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable_con_jugadores)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de deshabilitado (grisáceo) con jugadores.
	 */
	private void fondoEnabledConJugadores(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable_con_jugadores)).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel jugadores
	 */
	private void mostrarPanelJugadores(){
		// Slides the panel up by half its layout height, so a height of 600 px moves it to -300;
		// only the translation changes, so its layout bounds stay where they are.
		flyt_jugadores.animate().translationY(flyt_jugadores.getLayoutParams().height / -2 );
	}
	
	/**
	 * Oculta el panel jugadores
	 */
	private void esconderPanelJugadores(){
		// Setting the translation back to 0 returns the panel to its laid-out position.
		flyt_jugadores.animate().translationY(0);
	}
	
	/**
	 * Muestra el panel estadisticas
	 */
	private void mostrarPanelEstadisticas(){
		((View)flyt_estadisticas).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel estadisticas
	 */
	private void esconderPanelEstadisticas(){
		((View)flyt_estadisticas).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de detalle de tiempo muerto
	 */
	private void mostrarPanelToutDetalle(){
		((View)flyt_tout_detalle).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de detalle de tiempo muerto
	 */
	private void esconderPanelToutDetalle(){
		((View)flyt_tout_detalle).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de filtro de jugadas
	 */
	private void mostrarPanelFiltroJugadas(){
		((View)flyt_filtro_jugadas).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de filtro de jugadas
	 */
	private void esconderPanelFiltroJugadas(){
		((View)flyt_filtro_jugadas).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel edición de jugadas.
	 */
	private void mostrarPanelJugadasEdit(){
		((View)flyt_jugadas_edit).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel edición de jugadas
	 */
	private void esconderPanelJugadasEdit(){
		((View)flyt_jugadas_edit).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de informes
	 */
	private void mostrarPanelInformes(){
		((View)flyt_informes).setVisibility(View.VISIBLE);
		//Preguntar por los entrenadores presentes si el partido ha finalizado y no se ha registrado su presencia.
		if ((!partidoController.isPartidoCerrado()) && 
				(Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido()))){
			// Coach presence is asked only when template setting 42 is '1' or '2'; only '2' later
			// turns an absence into a report.
			if (partidoController.isConfigTemplate(42, '1') || partidoController.isConfigTemplate(42, '2')){
				boolean bExisteEntrenadorPresenteLocal = partidoController.existeEventoEntrenadorPresente(true);
				boolean bExisteEntrenadorPresenteVisitante = partidoController.existeEventoEntrenadorPresente(false);
				// If either side lacks the event, both questions run, so a side that is already
				// recorded is asked again.
				if ((!bExisteEntrenadorPresenteLocal) || (!bExisteEntrenadorPresenteVisitante)){
					//Preguntar existencia entrenador
					lanzarPreguntasEntrenadoresPresentes();
				}
			}
		}
	}
	
	/**
	 * Starts the dialog chain: home question, then visitor question, then the report step. Each
	 * step is launched from the previous dialog's button handler, so they always run in that
	 * order.
	 */
	private void lanzarPreguntasEntrenadoresPresentes(){
		// Cleared first so answers from an earlier chain cannot produce a report.
		bGenerarInformeEntrenadorNoPresenteLocal = false;
		bGenerarInformeEntrenadorNoPresenteVisitante = false;
		
		MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
				getString(R.string.app_name), 
				getString(R.string.msg_pregunta_entrenador_presente_local), 
				getString(R.string.NO), 
				getString(R.string.SI),
				new DialogInterface.OnClickListener() { 
					// The first listener belongs to the NO button; it records the home coach as
					// absent with the current app clock, protocol clock and Android stamp.
					public void onClick(DialogInterface dialog, int which) {
					//Cancel 
						try{
							partidoController.EntrenadorPresente(true, 
									false, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						// The flag is set and the chain continues even when recording threw, once
						// the error dialog has been shown.
						bGenerarInformeEntrenadorNoPresenteLocal = true;
						lanzarPreguntaEntrenadorVisitante();
					} },
				new DialogInterface.OnClickListener() { 
					// SI button: records the home coach as present and leaves the flag false.
					public void onClick(DialogInterface dialog, int which) {
					//OK
						try{
							partidoController.EntrenadorPresente(true, 
									true, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						bGenerarInformeEntrenadorNoPresenteLocal = false;
						lanzarPreguntaEntrenadorVisitante();
					} }, true);
	}
	
	/**
	 * Second step; mirrors the home question but passes false as the first argument to
	 * EntrenadorPresente.
	 */
	private void lanzarPreguntaEntrenadorVisitante(){
		MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
				getString(R.string.app_name), 
				getString(R.string.msg_pregunta_entrenador_presente_visitante), 
				getString(R.string.NO), 
				getString(R.string.SI),
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
					//Cancel 
						try{
							partidoController.EntrenadorPresente(false, 
									false, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						bGenerarInformeEntrenadorNoPresenteVisitante = true;
						lanzarInformeEntrenadorNoPresente();
					} },
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
					//OK
						try{
							partidoController.EntrenadorPresente(false, 
									true, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						bGenerarInformeEntrenadorNoPresenteVisitante = false;
						lanzarInformeEntrenadorNoPresente();
					} }, true);
	}
	
	/**
	 * Final step; builds the report text from the two flags, and only when setting 42 is '2'.
	 */
	private void lanzarInformeEntrenadorNoPresente(){
		//Generar informe si es aplicable
		if (partidoController.isConfigTemplate(42, '2')){
			if ((bGenerarInformeEntrenadorNoPresenteLocal) || (bGenerarInformeEntrenadorNoPresenteVisitante)){
				String desc = "";
				if (bGenerarInformeEntrenadorNoPresenteLocal){
					desc = desc + getString(R.string.informe_entrenador_no_presente_local);
				}
				
				// The separator follows the home text whenever it is present. Example: both absent
				// gives the home text, four newlines and the visitor text; only the visitor gives
				// the visitor text alone; only home gives the home text followed by four newlines.
				if (desc.length() > 0){
					desc = desc + "\n\n\n\n";
				}
				
				nuevoInformeGenericoTxtDefault(bGenerarInformeEntrenadorNoPresenteVisitante
						? desc + getString(R.string.informe_entrenador_no_presente_visitante) : desc);
			}
		}
	}
	
	/**
	 * Oculta el panel de informes
	 */
	private void esconderPanelInformes(){
		((View)flyt_informes).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de edición de informe descriptivo
	 */
	private void mostrarPanelEditInforme(){
		
		//Mostrar panel edición
		((View)flyt_edit_informe).setVisibility(View.VISIBLE);
		// Report widgets are disabled here and re-enabled only in esconderPanelEditInforme.
		desactivarWidgetsInformes();
	}
	
	/**
	 * Oculta el panel de edición de informe descriptivo.
	 */
	private void esconderPanelEditInforme(){
		activarWidgetsInformes();
		
		//Ocultar este panel edición de informes desciptivos.
		KeyboardUtils.hideKeyboard(PartidoActivity.this, edtxt_edit_informe_descripcion);
		// The keyboard, found through the description field, is dismissed before the panel goes so
		// it is not left open over the other panels.
		flyt_edit_informe.setVisibility(View.GONE);
		
	}
	
	/**
	 * Oculta el panel indicado
	 * @param panel Layout del pánel a ocultar
	 */
	private void esconderPanelAccion(View panel){
		// GONE, so the hidden panel also frees its layout space.
		panel.setVisibility(View.GONE);
	}

}
