/*
 * Edits one play, a list of Evento objects, on the match screen. The user picks an event row in
 * listEventosJugadaAdapter, whose index is kept in positionEventoJugadasEdit, then taps player,
 * coach, team or referee buttons; each click handler rewrites who the event belongs to and
 * refreshes the list. Player, coach and team buttons form one selection group, while referee
 * buttons toggle independently. Accepting runs checks over lEventosJugadaEdit and passes the list
 * to partidoController.endEditMode only when they pass; cancelling passes null. Every handler
 * reads the event at positionEventoJugadasEdit, so that index must point at a real row before any
 * button is tapped.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListEventosJugadaAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Categoria;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {
	
/**
 * Events of the play under edit; they are validated and handed to endEditMode on accept.
 */
private ArrayList<Evento> lEventosJugadaEdit;
	
	/**
	 * Player buttons keyed by their view tag; clickJugadorJEdit looks buttons up by that same tag
	 * and passes it to isJugadorLocal to pick the team.
	 */
	private HashMap<String, JugadorButton> jugadoresJugadasEdit		= null;
	private Button btn_jedit_local									= null;
	private Button btn_jedit_visitante								= null;
	private JugadorButton jbtn_jedit_entrenador_local				= null;
	private JugadorButton jbtn_jedit_entrenador_visitante			= null;
	private Button btn_jedit_arbitro_1								= null;
	private Button btn_jedit_arbitro_2								= null;
	private Button btn_jedit_arbitro_3								= null;
	
	private ListEventosJugadaAdapter listEventosJugadaAdapter		= null;
	/**
	 * Row of listEventosJugadaAdapter that the click handlers modify; starts at -1, so a row must
	 * be chosen before any handler runs.
	 */
	private int positionEventoJugadasEdit   = -1;
	
	
	/**
	 * Only enabled buttons get the new visibility and selection; disabled ones are left as they
	 * are. With a null idJugador every enabled button is deselected; otherwise only the button
	 * whose trimmed id equals idJugador ignoring case is selected, e.g. a button id "A12 " matches
	 * "a12".
	 */
	private void mostrarJugadoresEdit(int visibility, String idJugador)
	{				
		for (Map.Entry<String, JugadorButton> pair : jugadoresJugadasEdit.entrySet()){
			//Only the players in the acta are active
			if(pair.getValue().isEnabled()){
				pair.getValue().setVisibility(visibility);
				
				if(idJugador != null){	
					//Marcar el jugador indicado
					if(idJugador.equalsIgnoreCase(pair.getValue().getIdJugador().trim()))
						pair.getValue().setSelected(true);	
					else
						pair.getValue().setSelected(false);
				}
				else
					pair.getValue().setSelected(false);
	        }
		}	
	}
	
	
	/**
	 * Unlike mostrarJugadoresEdit, this clears enabled and disabled player buttons alike.
	 */
	private void desmarcarJugadoresEdit()
	{				
		for (Map.Entry<String, JugadorButton> pair : jugadoresJugadasEdit.entrySet()){
	
			pair.getValue().setSelected(false);
			
        }    
	}


	private PartidoController partidoController 					= null;
	private HashMap<String, JugadorPartido> jugadoresPartido 		= null;
	
	/**
	 * These checks classify an event through the Categoria of its type from partidoController;
	 * isEventoCambio instead tests the fixed codes 112 and 115, the same pair isCambio and
	 * controlCambioEditar use.
	 */
	private boolean isEventoJugadores(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).isJugador();
	}
	
	private boolean isEventoCambio(Evento tipoEvento)
	{
		return (tipoEvento.getTipoEvento() == 112 || tipoEvento.getTipoEvento() == 115);
	}
	
	private boolean isEventoArbitros(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).necesitaArbitros();
	}
	
	private boolean isEventoEntrenador(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).isEntrenador();
	}
	
	private boolean isEventoEquipo(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).isEquipo();
	}
	
	private void clickJugadorJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		String tag = (String) button.getTag();
		JugadorButton jbtn = jugadoresJugadasEdit.get(tag);
		String idJugador = jbtn.getIdJugador();
		String dorsal = jbtn.getDorsal();
		String idEquipo;
		if(isJugadorLocal(tag))
			idEquipo = partidoController.getEquipoLocal().getId();
		else	
			idEquipo = partidoController.getEquipoVisit().getId();
		
		// Tapping an already selected button leaves it selected; otherwise every player, team and
		// coach button is cleared first, so only one of them stays lit.
		if(jbtn.isSelected()){
			jbtn.setSelected(true);
			
		}
		else {
			desmarcarJugadoresEdit();
			//Despintar todos los demas botones
			btn_jedit_local.setSelected(false);
			btn_jedit_visitante.setSelected(false);
			jbtn_jedit_entrenador_local.setSelected(false);
			jbtn_jedit_entrenador_visitante.setSelected(false);
			
			jbtn.setSelected(true);
		}
		
		// Si cambia el equipo de un rebote, se cambia el evento por su gemelo
		procesarEventoRebote(eventoJugada, idEquipo, eventoJugada.getIdEquipo());
			
		// The scoreboard name is read from jugadoresPartido using the tapped button's player id.
		eventoJugada.setQuien(idEquipo,idJugador,dorsal,(jugadoresPartido.get(idJugador)).getScoreboardName());
		
		listEventosJugadaAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Acts only on types 104 and 101, and only when the newly chosen team differs from the one
	 * already on the event. Example: a type 104 event for team A reassigned to a team B player
	 * becomes type 101, and setQue copies type, description and reference category from that
	 * Categoria with an empty last argument. Callers must run this before setQuien; afterwards
	 * both team ids are equal and no swap happens.
	 */
	private void procesarEventoRebote(Evento eventoJugada,String idEquipo ,String idEquipoQuien){
		
		int tipoEvento =  eventoJugada.getTipoEvento();
		
		if( (104 == tipoEvento ||
			 101 == tipoEvento) &&
			!idEquipoQuien.equals(idEquipo)){
			
			tipoEvento = (104 == tipoEvento)? 101: 104; //Cambiamos el que hay por su gemelo
			
			Categoria categoria = partidoController.getCategoria(tipoEvento);
			
			eventoJugada.setQue(categoria.getTipo(),  categoria.getDescripcion(), categoria.getcategoriaReferencia(), "");
		}
		
	}
	
	/**
	 * Assigns the event to the coach's team with empty player id, dorsal and name. Unlike the
	 * player and team handlers, it does not call procesarEventoRebote.
	 */
	private void clickEntrenadorJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		
		JugadorButton jbtn;
		
		String idEquipo;
		if(isJugadorLocal((String) button.getTag())){
			jbtn = jbtn_jedit_entrenador_local;
			idEquipo = partidoController.getEquipoLocal().getId();
		}
		else{
			jbtn = jbtn_jedit_entrenador_visitante;
			idEquipo = partidoController.getEquipoVisit().getId();
		}	
		
		
		if(jbtn.isSelected()){
			jbtn.setSelected(true);
		}
		else {
			
			desmarcarJugadoresEdit();
			//Despintar todos los demas botones
			btn_jedit_local.setSelected(false);
			btn_jedit_visitante.setSelected(false);
			jbtn_jedit_entrenador_local.setSelected(false);
			jbtn_jedit_entrenador_visitante.setSelected(false);
			
			jbtn.setSelected(true);
			
		}
		
		eventoJugada.setQuien(idEquipo, "", "","");
		
		listEventosJugadaAdapter.notifyDataSetChanged();
	}
			
	private void clickEquipoJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		
		Button btn;
		
		String idEquipo;
		// A tag of "EQUIPO_LOCAL", in any letter case, means the local team; any other tag means
		// the visiting team.
		if("EQUIPO_LOCAL".equalsIgnoreCase((String) button.getTag())){
			btn = btn_jedit_local;
			idEquipo = partidoController.getEquipoLocal().getId();
		}
		else{
			btn = btn_jedit_visitante;
			idEquipo = partidoController.getEquipoVisit().getId();
		}
		
		
		if(btn.isSelected()){
			btn.setSelected(true);
		}
		else {
			
			desmarcarJugadoresEdit();
			//Despintar todos los demas botones
			btn_jedit_local.setSelected(false);
			btn_jedit_visitante.setSelected(false);
			jbtn_jedit_entrenador_local.setSelected(false);
			jbtn_jedit_entrenador_visitante.setSelected(false);
			
			btn.setSelected(true);
			
		}
		
		// Si cambia el equipo de un rebote, se cambia el evento por su gemelo
		procesarEventoRebote(eventoJugada, idEquipo, eventoJugada.getIdEquipo());
		
		
		eventoJugada.setQuien(idEquipo, "", "","");		
		
		listEventosJugadaAdapter.notifyDataSetChanged();
	}

	/**
	 * Referee buttons toggle on their own and do not clear the other groups. Selected referees are
	 * packed to the front in the order 1, 2, 3. Example: referees 1 and 3 selected gives ("id1",
	 * "id3", ""). A referee that partidoController returns as null is skipped even if its button
	 * is selected.
	 */
	private void clickArbitroJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);

		if(button.isSelected()){
			button.setSelected(false);
			
		}
		else {
			
			button.setSelected(true);
		}
		
		int arbitros = 0;
		String[] listArbitrosEditados = new String[3];
		
		listArbitrosEditados[0] = ""; 
		listArbitrosEditados[1] = ""; 
		listArbitrosEditados[2] = ""; 
				
		if(btn_jedit_arbitro_1.isSelected() && partidoController.getArbitro1() !=null){
			listArbitrosEditados[arbitros] = partidoController.getArbitro1().getId().trim(); 		
			arbitros++;
			
		}
		
		if(btn_jedit_arbitro_2.isSelected() && partidoController.getArbitro2() !=null){
			listArbitrosEditados[arbitros] = partidoController.getArbitro2().getId().trim(); 		
			arbitros++;
			
		}
		
		if(btn_jedit_arbitro_3.isSelected() && partidoController.getArbitro3() !=null){
			listArbitrosEditados[arbitros] = partidoController.getArbitro3().getId().trim(); 		
			arbitros++;		
			
		}
				
		eventoJugada.setArbitros(listArbitrosEditados[0],listArbitrosEditados[1],listArbitrosEditados[2]);
		
	}

	/**
	 * The first two TextViews are read as the tens and units of the minutes, and only they are
	 * compared with maxMinute. Example: with maxMinute 10, digits 0,9,4,5 give "0945", and digits
	 * 1,0,3,0 give 10 >= 10, so the time becomes "1000". Text that is not a digit makes parseInt
	 * throw NumberFormatException. The protocol and Android stamps are kept unchanged.
	 */
	private void actualizarTiempoEventoJEdit(ArrayList<TextView> listRelojTime, int maxMinute)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
									
		
		//Si los minutos llegan al maximo, el tiempo se fija a maxMinute:00
		String tiempo;
		if(Integer.parseInt(String.valueOf(listRelojTime.get(0).getText()))*10 + Integer.parseInt(String.valueOf(listRelojTime.get(1).getText())) >= maxMinute)
		{
			tiempo = String.format("%02d", maxMinute) + "00";
		}
		else
			tiempo =   listRelojTime.get(0).getText() + "" 
					 + listRelojTime.get(1).getText() + "" 
					 + listRelojTime.get(2).getText() + "" 
					 + listRelojTime.get(3).getText();
		
		eventoJugada.setStamps(tiempo, eventoJugada.getRelojPartidoProtocolo(), eventoJugada.getStampAndroid());	
		
	}
	
	/**
	 * When a check fails, controlJugadaEditar has already shown a dialog and edit mode stays open
	 * with the edits intact.
	 */
	private void jugadasEditAceptar() throws Exception{
		
		//Realizar algunos controles antes de poder dar por valida la jugada
		if(controlJugadaEditar(lEventosJugadaEdit))
		{
			//Enviamos lEventosJugadaEdit, indicando que se haya terminado de editar y desea aceptar
			setUpdateMode(false);
			partidoController.endEditMode(lEventosJugadaEdit);
			configurarPantallaPartido(0);
				
		}
	}
	
	//Controles antes de enviar modificaciones realizadas en la jugada
	private boolean controlJugadaEditar(ArrayList<Evento> lEventosJugadaEdit)
	{
		
		// The checks run in a fixed order: free throws, substitutions, then timeouts. The first
		// failure shows its own message and returns, so at most one dialog appears.
		if (isTiroLibre(lEventosJugadaEdit)) {
			if (!controlTiroLibreEditar(lEventosJugadaEdit)) {
			
				//Ha habido un error y el mensaje se sacara por pantalla
				MessageDialog.ShowDialog(this,
											getString(R.string.app_name),
											getString(R.string.msg_control_jedit_tiro_libre_mismo_jugador),
											getString(R.string.OK),
											null,
											true);
				return false;
			}
			
		}
			
		if (isCambio(lEventosJugadaEdit)) {
			if (!controlCambioEditar(lEventosJugadaEdit)) {
			
				//Ha habido un error y el mensaje se sacara por pantalla
				MessageDialog.ShowDialog(this,
											getString(R.string.app_name),
											getString(R.string.msg_control_jedit_cambio_mismo_jugador),
											getString(R.string.OK),
											null,
											true);
				return false;
			}
			
		}
		
		if (isTM(lEventosJugadaEdit)) {
			if (!controlToutsPeriodo(lEventosJugadaEdit)) {
			
				//Ha habido un error y el mensaje se sacara por pantalla
				MessageDialog.ShowDialog(this,
											getString(R.string.app_name),
											getString(R.string.msg_control_timeout_max),
											"OK",
											null,
											true);
				return false;
			}
			
		}
		return true;
	}
	
	
	/**
	 * The last type 113 event with a non-empty team id matching the local or visiting team decides
	 * "LOCAL" or "VISITANTE"; if there is none, "" is passed to the String overload.
	 */
	private boolean controlToutsPeriodo(ArrayList<Evento> lEventos){
		String idEquipoLocal = partidoController.getEquipoLocal().getId();
		String idEquipoVisit = partidoController.getEquipoVisit().getId();
		String local = "";
		
		for(Evento evento: lEventos){
			if(evento.getTipoEvento() == 113){
				if(evento.getIdEquipo().length() > 0 && evento.getIdEquipo().equals(idEquipoLocal)) local = "LOCAL";
				else if(evento.getIdEquipo().length() > 0 && evento.getIdEquipo().equals(idEquipoVisit)) local = "VISITANTE";
			}
		}
		return controlToutsPeriodo(local);
		
	}
	
	private boolean isTiroLibre(ArrayList<Evento> lEventos){
		for(Evento evento: lEventos)
			if(evento.getTipoEvento() == 92 || evento.getTipoEvento() == 96)
				return true;
		return false;
	}
	
	private boolean isCambio(ArrayList<Evento> lEventos){
		for(Evento evento: lEventos)
			if(evento.getTipoEvento() == 112 || evento.getTipoEvento() == 115)
				return true;
		return false;
	}
	
	private boolean isTM(ArrayList<Evento> lEventos){
		for(Evento evento: lEventos)
			if(evento.getTipoEvento() == 113)
				return true;
		return false;
	}
	
	/**
	 * Every event of type 92 or 96 must carry the same player id as the first such event. Example:
	 * ids P1, P1, P2 fail at the third event.
	 */
	private boolean controlTiroLibreEditar(ArrayList<Evento> lEventosEditar)
	{
		String idJugador = null;
		for(Evento evento: lEventosEditar){
			if(evento.getTipoEvento() == 92 || evento.getTipoEvento() == 96){
				if(idJugador == null) idJugador = evento.getIdJugador();
				if(!(evento.getIdJugador()).equals(idJugador)) return false;
			}
		}
		return true;
	}
	
	/**
	 * No player id may appear in two events of type 112 or 115. The map serves only as a set, and
	 * its values are never read. Example: ids P4 and P4 fail on the second one.
	 */
	private boolean controlCambioEditar(ArrayList<Evento> lEventos)
	{
		HashMap<String, Integer> idsJugadores = new HashMap<String, Integer>(lEventos.size());
		for(Evento evento: lEventos){
			if(evento.getTipoEvento() == 112 || evento.getTipoEvento() == 115){
				String key = evento.getIdJugador();
				if(idsJugadores.containsKey(key)) return false;
				idsJugadores.put(key, 1);
			}
		}
		return true;
	}
	
	/**
	 * Cancelling skips every check and signals the discard by passing null to endEditMode.
	 */
	private void jugadasEditCancelar() throws Exception
	{
		//Se llama al controlador con null para indicar que se ha cancelado la edicion
		setUpdateMode(false);
		partidoController.endEditMode(null);
		configurarPantallaPartido(0);
	}
		
	/**
	 * Returns to screen configuration 0, the same screen shown after accepting or cancelling an
	 * edit.
	 */
	public void cerrarEstadisticas()
	{
		configurarPantallaPartido(0);
		
	}
}
