package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListEventosJugada3x3Adapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.controllers.PartidoController.TIPOS_FALTA;
import com.bravoria.actadigital.controllers.PartidoController.TIROS_LIBRES_FALTA;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {

	/*
	 * Lista de botones con los dorsales relativos a los jugadores conjuntamente con los equipos.
	 */
	private HashMap<String, Jugador3x3Button> jugadoresJugadasEdit									= null;
	
	/*
	 * En esta lista se guarda NO TODAS las jugadas sino sólo una de todas las jugadas.
	 * Se usa junto con el panel de edición.
	 */
	private ArrayList<Evento> lEventosJugadaEdit;
	
	/*
	 * Referencias usadas en el panel de edición de jugadas 
	 */
	private LinearLayout lyt_jedit_panel_local									= null;
	private LinearLayout lyt_jedit_panel_visitante								= null;
	private Button btn_jedit_local 												= null; 
	private Button btn_jedit_visitante 											= null;
	private TextView txt_jedit_local 											= null; 
	private TextView txt_jedit_visitante 										= null;
	private HashMap<String, Button> jEditBotonesNumericos 						= null;
	private ArrayList<TextView> jEditArrayTime									= null;
	
	/*
	 * Referencias usadas en el panel del marcador general 
	 */
	private TextView txt_marcador_puntos_local 									= null; 
	private TextView txt_marcador_puntos_visitante 								= null;
	private TextView txt_marcador_label_faltas_local 							= null; 
	private TextView txt_marcador_label_faltas_visitante						= null;
	private TextView txt_marcador_label_tout_local 								= null; 
	private TextView txt_marcador_label_tout_visitante							= null;
	
	
	
	
	/*
	 * Lista con los botones con los dorsales de los jugadores de cada equipo.
	 */
	private HashMap<String, Jugador3x3Button> jugadoresLocal										= null;
	private HashMap<String, Jugador3x3Button> jugadoresVisit										= null;
	
	
	private HashMap<String, Button> botonesTiroLibre												= null;
	private Button btn_tl1_x																		= null;
	private Button btn_tl2_x																		= null;
	private Button btn_tl_ok																		= null;
	
	
	
	private PartidoController partidoController 			= null;
	
	/* Datos de partido de cada jugador, indexados por id de jugador */
	private HashMap<String, JugadorPartido> jugadoresPartido = null;
	
	
	private ListJugadasPartido3x3Adapter adapterJugadas		= null;
	private int positionEventoEdit							= -1;
	private ListEventosJugada3x3Adapter listEventosJugadaAdapter = null;
	private int positionEventoJugadasEdit					= -1;
	private int posActualEditTime							= 0;
	private ArrayList<Evento> listaEventosEditTime			= null;
	
	/*
	 * Datos de la jugada actual
	 */
	private String jugadorJActual							= null;
	private String accionJActual							= null;
	private String relojPartidoJActual						= null;
	private String relojPartidoProtocoloJActual				= null;
	private String stampAndroidJActual						= null;
	
	
	
	/**
	 * Registra el TOUT de uno de los equipos especificado como parametro. Se espera un valor <LOCAL|VISITANTE> para este parametro
	 * @throws Exception 
	 */
	private void registrarTout(String equipo) throws Exception {
		ArrayList<Evento> listaEventos = null;
		
		// Any value other than "LOCAL" or "VISITANTE" registers nothing and listaEventos stays
		// null, yet the screen is still reset afterwards and the visitor time-out label is
		// highlighted.
		if("LOCAL".equals(equipo)) {
			listaEventos = partidoController.TiempoMuertoEquipo(true, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		} else {
			if("VISITANTE".equals(equipo)) {
				listaEventos = partidoController.TiempoMuertoEquipo(false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
				

			}
		}
		
		// Computed before endAccionInsertMode and resetJugadaActual so the decision reflects the
		// state at the moment the time-out was requested.
		boolean permitirEditarEvento = (!isEditMode()) && (!partidoController.isConfigTemplate(9, '0'));
		
		endAccionInsertMode(listaEventos);
		
		resaltarUltimaAccionTout("LOCAL".equals(equipo));

		resetJugadaActual();
		
		if(permitirEditarEvento == true) {
			if(listaEventos != null) {
				// A copy is taken so the time-editing screen works on its own list; a null result
				// from the controller becomes an empty list rather than null.
				listaEventosEditTime = new ArrayList<Evento>(listaEventos);
				
			} else {
				listaEventosEditTime = new ArrayList<Evento>(0);
			}
			
			// Screen 13 is shown only when editing is permitted; otherwise the normal match screen
			// 0 is restored.
			configurarPantallaPartido(13);
			
		} else {
			configurarPantallaPartido(0);
		}


		
		
	}

	
	
	
	
	
	
	private void resetPanelTiroLibre() {
		for(Map.Entry<String, Button> entry : botonesTiroLibre.entrySet()) {
			entry.getValue().setSelected(false);
		}
		
		btn_tl_ok.setEnabled(false);
	}
	

	/**
	 * Returns how many players have a free-throw option selected after this click, counting the
	 * clicked button itself once. Precondition: the view's tag is a String of at least three
	 * characters, otherwise substring throws.
	 */
	private int seleccionarBotonTiroLibre(View view) {
		int x = 0;
		String tag = (String)view.getTag();
		
		
		// The first three characters of the tag identify the player; every free-throw button whose
		// key starts with them is cleared, so each player can have at most one selected button and
		// re-clicking another option for the same player replaces it.
		String jugador = tag.substring(0, 3);
		
		for(Map.Entry<String, Button> entry : botonesTiroLibre.entrySet()) {
			if(entry.getKey().startsWith(jugador)) {
				entry.getValue().setSelected(false);
				
			} else {
				if(entry.getValue().isSelected()) {
					x++;
				}
			}
		}
		
		
		view.setSelected(true);
		x++;
		
		return x;
	}
		
	
	
	private void seleccionarTiroLibre(View view) throws Exception {	
		int j = seleccionarBotonTiroLibre(view);
		
		// The confirm button is enabled only when exactly two selections exist; one or three or
		// more leaves it disabled.
		if(j == 2) {
			btn_tl_ok.setEnabled(true);
			
		} else {
			btn_tl_ok.setEnabled(false);
		}

	}

	
	/**
	 * Returns false only when the first free throw is selected while the second is not; every
	 * other combination, including nothing selected, is accepted.
	 */
	private boolean controlSecuenciaTiroLibre() {
			/* Si está seleccionado el primer tiro libre PERO NO está seleccionado el segundo tiro libre no se permite */
		return !(btn_tl1_x.isSelected() && !btn_tl2_x.isSelected());
	}



	private void tiroLibre(View view) throws Exception {
		if(controlSecuenciaTiroLibre() == true) {
			Jugador3x3Button boton = null;
			String idJugador = null;
			
			if(jugadoresLocal.containsKey(jugadorJActual)) {
				boton = jugadoresLocal.get(jugadorJActual);
				
			} else if(jugadoresVisit.containsKey(jugadorJActual)) {
				boton = jugadoresVisit.get(jugadorJActual);
			}
			
			// If the current player is in neither team map, boton stays null and this line throws
			// a NullPointerException, so jugadorJActual must be a key of jugadoresLocal or
			// jugadoresVisit here.
			idJugador = boton.getIdJugador();
			

			String nombreCompuestoJugador = "";
			boolean jugadorExcedeFaltas = false;
			
			if(!"".equals(idJugador)) {
				JugadorPartido jugador = jugadoresPartido.get(idJugador);
				
				if(jugador.isDescalificado_3x3() == true) {
					nombreCompuestoJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
					jugadorExcedeFaltas = true;
				}
			}
			
			// For a disqualified player the free throw is only registered after the user confirms
			// in the dialog; the same follow-up steps then run inside the listener instead of
			// inline.
			if(jugadorExcedeFaltas == true) {	
				final String idActorTiro = idJugador;
				
				MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, nombreCompuestoJugador), 
						getString(R.string.NO), 
						getString(R.string.SI), 
						null, 
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								registrarTiroLibre(idActorTiro, "", false);
								// jugadorJActual is read when the dialog button is pressed, not
								// when the dialog opens, so it must not be reset before the user
								// answers; resetJugadaActual runs only after this call.
								resaltarUltimaAccionPuntos(isJugadorLocal(jugadorJActual));
								
								resetJugadaActual();
								
								configurarPantallaPartido(0);
								
								checkFinPartido3x3();
								
							} catch(Exception ex) {
			            		MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + ex.getMessage(), "OK", null, true);
			            	}
						}
					}, true);
				
			} else {
				registrarTiroLibre(idJugador, "", false);
					
				resaltarUltimaAccionPuntos(isJugadorLocal(jugadorJActual));
				resetJugadaActual();
				configurarPantallaPartido(0);
				checkFinPartido3x3();
			}
			
			
			
			
		} else {
			MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_correlacion_tl), getString(R.string.OK), null, true);
		}
	}
	

	
	private void registrarFaltaActor() throws Exception {
		Jugador3x3Button boton = null;
		String idJugador = "";
		boolean bLocal = false;
		
		
		// When there is no current player or the dorsal is in neither map, idJugador stays empty,
		// the disqualification check is skipped and the foul is registered with an empty actor
		// attributed to the visitor side for highlighting.
		if(jugadorJActual != null) {
			if(jugadoresLocal.containsKey(jugadorJActual)) {
				boton = jugadoresLocal.get(jugadorJActual);
				idJugador = boton.getIdJugador();
				bLocal = true;
				
			} else if(jugadoresVisit.containsKey(jugadorJActual)) {
				boton = jugadoresVisit.get(jugadorJActual);
				idJugador = boton.getIdJugador();
				bLocal = false;
				
				} else {
					bLocal = false;
				}
			
		} else {
			bLocal = false;
		}

		
		
		

		String nombreCompuestoJugador = "";
		boolean jugadorExcedeFaltas = false;
		
		if(!"".equals(idJugador)) {
			JugadorPartido jugador = jugadoresPartido.get(idJugador);
			
			if(jugador.isDescalificado_3x3() == true) {
				nombreCompuestoJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				jugadorExcedeFaltas = true;
			}
		}
		
		
		if(jugadorExcedeFaltas == true) {
			final boolean local = bLocal;
			final String idActor = idJugador;
			
			MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, nombreCompuestoJugador), 
				getString(R.string.NO), 
				getString(R.string.SI), 
				null, 
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// The dialog callback repeats the same registration and screen reset as
						// the non-dialog branch; both must be kept in step when either changes.
						registrarFalta(idActor, false, TIROS_LIBRES_FALTA.X, "", false, false, false);
						
						resaltarUltimaAccionFalta(local);
						resetJugadaActual();
						configurarPantallaPartido(0);
						
					} catch(Exception ex) {
	            		MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_falta) + ": " + ex.getMessage(), "OK", null, true);
	            	}
				}
			}, true);
			
		} else {		
			registrarFalta(idJugador, false, TIROS_LIBRES_FALTA.X, "", false, false, false);
			
			resaltarUltimaAccionFalta(bLocal);
			resetJugadaActual();
			configurarPantallaPartido(0);
		}
	}

	
	private void registrarFaltaPT(boolean local) throws Exception {
		String idActor = "";
		
		if(local == true) {
			idActor = partidoController.getEquipoLocal().getId();
			
		} else {
			idActor = partidoController.getEquipoVisit().getId();
		}
			
		registrarFalta(idActor, true, TIROS_LIBRES_FALTA.X, "", false, false, false);
		
		resaltarUltimaAccionFalta(local);
		resetJugadaActual();
		configurarPantallaPartido(0);
	}
	

	
	final void registrarFalta(String idJugador, boolean isEquipo, TIROS_LIBRES_FALTA tl, String descripcion, boolean illegalScreen, boolean foulingHand, boolean lastMinuteFoul) throws Exception {
		TIPOS_FALTA tipoFalta = null;
		
		// Any action other than these three leaves tipoFalta null, and it is passed to the
		// controller as null.
		if("FALTA D".equals(accionJActual)) {
			tipoFalta = TIPOS_FALTA.D;
			
		} else if("FALTA P/T".equals(accionJActual)) {
			tipoFalta = TIPOS_FALTA.P;
			
		} else if("FALTA U".equals(accionJActual)) {
			tipoFalta = TIPOS_FALTA.U;
		}


		
		ArrayList<Evento> listaEventos = partidoController.Falta(idJugador, isEquipo, tipoFalta, tl, descripcion, illegalScreen, foulingHand, lastMinuteFoul, false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
		// The foul is recorded before the disqualification checks, so the warnings below are
		// informational only and never prevent the event from being stored.
		endAccionInsertMode(listaEventos);

		if(!"".equals(idJugador) ) {
			if(isEquipo == false) {
				JugadorPartido jugador = jugadoresPartido.get(idJugador);
			
				if(jugador.isDescalificado_3x3() == true) {
					String nombreCompuestoJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
					
					MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas, nombreCompuestoJugador), getString(R.string.OK), null, true);
					return;
				}
				
			} else {
				
				// A team foul is resolved against the local team by id; any other id, including
				// one that matches neither team, is treated as the visitor.
				if((idJugador.equals(partidoController.getEstEquipoLocal().getId()) ? partidoController.getEstEquipoLocal() : partidoController.getEstEquipoVisit()).isBanquetaExcedeFaltas_3x3() == true) {
					
					MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_banqueta_excede_faltas), getString(R.string.OK), null, true);
					return;
				}
			}
		}
	}


	private int getColorFaltaJugador(JugadorPartido jugada) {
		int retorno;
		
		// Red is used when the player is disqualified or its bench exceeds the foul limit; white
		// otherwise.
		if( (jugada.isDescalificado_3x3() == true) || (jugada.isBanquetaExcedeFaltas_3x3() == true) ) {
			retorno = getResources().getColor(R.color.rojo);
			
		} else {
			retorno = getResources().getColor(R.color.blanco);
		}
		
		return retorno;
	}
	
	
	/**
	 * Builds the D/U marker, for example 1 D foul and 3 U fouls gives "DU(3)"; the count appears
	 * only when there are two or more U fouls and never for D.
	 */
	private String getFaltasDU(JugadorPartido jugada) {
		String faltas = "";
		
		if(jugada.getFaltasD() > 0) {
			faltas += "D";
		}
		
		
		if(jugada.getFaltasU() > 0) {
			faltas += "U";
			
			if(jugada.getFaltasU() > 1) {
				faltas += "(" + jugada.getFaltasU() + ")";
			}
		}
		
		
		return faltas;
	}
	
	
	/**
	 * Every highlight method calls this first so only one marker label is highlighted at any time.
	 */
	private void resetUltimaAccion() {
		txt_marcador_puntos_local.setTextColor(getResources().getColor(R.color.blanco));
		txt_marcador_puntos_local.setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		
		txt_marcador_puntos_visitante.setTextColor(getResources().getColor(R.color.blanco));
		txt_marcador_puntos_visitante.setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		
		txt_marcador_label_tout_local.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_tout_local.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		
		txt_marcador_label_tout_visitante.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_tout_visitante.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		
		txt_marcador_label_faltas_local.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_faltas_local.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		
		txt_marcador_label_faltas_visitante.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
	}
	


	private void resaltarUltimaAccionPuntos(boolean equipo) {
		resetUltimaAccion();
		
		if(equipo == true) {
			txt_marcador_puntos_local.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_puntos_local.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
			
		} else {
			txt_marcador_puntos_visitante.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_puntos_visitante.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
		}

	}
	

	private void resaltarUltimaAccionTout(boolean equipo) {
		resetUltimaAccion();
		
		if(equipo == true) {
			txt_marcador_label_tout_local.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_tout_local.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
			
		} else {
			txt_marcador_label_tout_visitante.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_tout_visitante.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
		}
	}
	
	
	final void resaltarUltimaAccionFalta(boolean equipo) {
		resetUltimaAccion();
		
		if(equipo == true) {
			txt_marcador_label_faltas_local.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_faltas_local.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
			
		} else {
			txt_marcador_label_faltas_visitante.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
		}
	}
	

	/**
	 * Collects into lEventosJugadaEdit the run of adjacent events sharing the selected event's
	 * play id, stopping at the first gap, null or exception in either direction, and keeps them in
	 * adapter order. Each event is copied, so edits here do not touch the adapter items until
	 * saved.
	 */
	private void initPanelJugadasEdit() {
		Evento ev 		= null;
		int idJugadaSel	= -1;
		
		
		lEventosJugadaEdit.clear();
		
		
		/* 1.- Añadir a la lista los eventos anteriores al seleccionado hasta que encuentre un evento que ya no corresponda a la misma jugada */
		
		ev = adapterJugadas.getItem(positionEventoEdit);
		idJugadaSel = ev.getIdJugada();
		
		for(int x=(positionEventoEdit - 1), p=0; (x >= 0) && (p==0); x--) {
			try {
				Evento evento = (Evento)adapterJugadas.getItem(x);
				
				if((evento != null) && (evento.getIdJugada() == idJugadaSel)) {
					// Inserting at index 0 while walking backwards keeps the earlier events in
					// chronological order ahead of the selected one.
					lEventosJugadaEdit.add(0, new Evento(evento));
					
				} else {
					p=1;
				}
				

			
			} catch(Exception pException) {
				p=1;
			}
		}
		

		/* 2.- Añadir a la lista el evento seleccionado */
		
		lEventosJugadaEdit.add(new Evento(ev));
		

		/* 3.- Añadir a la lista los eventos posteriores al seleccionado hasta que encuentre un evento que ya no corresponda a la misma jugada */
		
		for(int y=(positionEventoEdit + 1), v=0; (y < adapterJugadas.getCount()) && (v==0); y++) {
			try {
				Evento evento = (Evento)adapterJugadas.getItem(y);
				
				if((evento != null) && (evento.getIdJugada() == idJugadaSel)) {
					lEventosJugadaEdit.add(new Evento(evento));
					
				} else {
					v=1;
				}
			
			} catch(Exception pException) {
				v=1;
			}
		}
		

		// The first event of the play, not the one clicked, becomes the initially selected event
		// in the edit panel.
		positionEventoJugadasEdit = 0;
		listEventosJugadaAdapter.setSelected(lEventosJugadaEdit.get(positionEventoJugadasEdit).getIdEvento());
		listEventosJugadaAdapter.notifyDataSetChanged();
		
		seleccionarEventoEdit(lEventosJugadaEdit.get(positionEventoJugadasEdit));
	}
	
	private void seleccionarEventoEdit(Evento evento) {
		String idLocal 		= partidoController.getEquipoLocal().getId();
		String idVisitante 	= partidoController.getEquipoVisit().getId();
		
		btn_jedit_local.setSelected(false);
		btn_jedit_visitante.setSelected(false);
		
		if( isEventoEquipo(evento) == true ) {
			btn_jedit_local.setVisibility(View.VISIBLE);
			btn_jedit_visitante.setVisibility(View.VISIBLE);
		
			// The team buttons are preselected only for team events without a player id; an event
			// carrying a player leaves both unselected.
			if(evento.getIdEquipo().trim().length() > 0) {
				if(evento.getIdJugador().trim().length() <= 0) {
					if(evento.getIdEquipo().trim().equalsIgnoreCase(idLocal.trim()) == true)
						btn_jedit_local.setSelected(true);
				
					else if(evento.getIdEquipo().trim().equalsIgnoreCase(idVisitante.trim()) == true)
						btn_jedit_visitante.setSelected(true);
				}
			}
		
			txt_jedit_local.setVisibility(View.GONE);
			txt_jedit_visitante.setVisibility(View.GONE);
			
		} else {
			btn_jedit_local.setVisibility(View.GONE);
			btn_jedit_visitante.setVisibility(View.GONE);
			
			if( isEventoJugadores(evento) == true ) {
				txt_jedit_local.setVisibility(View.VISIBLE);
				txt_jedit_visitante.setVisibility(View.VISIBLE);
				
			} else {
				txt_jedit_local.setVisibility(View.GONE);
				txt_jedit_visitante.setVisibility(View.GONE);
			}
		}
		
		
		if( isEventoJugadores(evento) == true ) {
			String idJugadorCheck = null;
		
			idJugadorCheck = evento.getIdJugador().trim().length() > 0 ? evento.getIdJugador().trim() : null;
			mostrarJugadoresEdit(View.VISIBLE, idJugadorCheck);
		
		} else {
			/* En este caso ocultamos todos los jugadores */
			mostrarJugadoresEdit(View.GONE, null);
		}
			
		/* Habilitar el mostrador de tiempo editable */
		lyt_jedit_panel_local.setVisibility(View.VISIBLE);
		lyt_jedit_panel_visitante.setVisibility(View.VISIBLE);
		
		/* Aquí reseteamos el campo TIEMPO a modificar*/
		if((evento.getRelojPartidoApp() != null) && (evento.getRelojPartidoApp().length() == 4)) {
			jEditArrayTime.get(0).setText(String.valueOf(evento.getRelojPartidoApp().charAt(0)));
			jEditArrayTime.get(1).setText(String.valueOf(evento.getRelojPartidoApp().charAt(1)));
			jEditArrayTime.get(2).setText(String.valueOf(evento.getRelojPartidoApp().charAt(2)));
			jEditArrayTime.get(3).setText(String.valueOf(evento.getRelojPartidoApp().charAt(3)));
			
		} else {
			jEditArrayTime.get(0).setText("0");
			jEditArrayTime.get(1).setText("0");
			jEditArrayTime.get(2).setText("0");
			jEditArrayTime.get(3).setText("0");
		}
		
		for(int x=0; x < 4; x++) {
			jEditArrayTime.get(x).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		}
		
		posActualEditTime = 0;
		jEditArrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		controlBotonesEditTime(jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
	}
	
	
	
	private void mostrarJugadoresEdit(int visibilidad, String idJugadorSeleccionado) {
		for(Map.Entry<String, Jugador3x3Button> entry : jugadoresJugadasEdit.entrySet()) {
			// Disabled player buttons are skipped entirely, so they keep their previous visibility
			// and selection.
			if( entry.getValue().isEnabled() == true ) {
				entry.getValue().setVisibility(visibilidad);
			
				if(idJugadorSeleccionado != null) {
					if(idJugadorSeleccionado.equalsIgnoreCase(entry.getValue().getIdJugador().trim())) {
						entry.getValue().setSelected(true);
					
					} else {
						entry.getValue().setSelected(false);
					}
					
					
				} else {
					entry.getValue().setSelected(false);
				}
			}
		}
	}

	
	
	private void desmarcarJugadoresEdit() {
		for(Map.Entry<String, Jugador3x3Button> entry : jugadoresJugadasEdit.entrySet()) {
			entry.getValue().setSelected(false);
		}
	}
	
	
	
	
	
	
	
	
	
	
	private boolean isEventoJugadores(Evento evento) {
		return partidoController.getCategoria(evento.getTipoEvento()).isJugador();
	}
	
	
	
	private boolean isEventoArbitros(Evento evento) {
		return partidoController.getCategoria(evento.getTipoEvento()).necesitaArbitros();
	}
	
	
	
	private boolean isEventoEquipo(Evento evento) {
		return partidoController.getCategoria(evento.getTipoEvento()).isEquipo();
	}
	
	
	
	private void clickJugadorJEdit(View view) {
		Evento evento 			= listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		String dorsalJugador 	= (String)view.getTag();
		String idJugador 		= "";
		String dorsal 			= "";
		String idEquipo 		= "";
		
		Jugador3x3Button jugador = jugadoresJugadasEdit.get(dorsalJugador);
		idJugador	= jugador.getIdJugador();
		dorsal		= jugador.getDorsal();
		idEquipo	= (isJugadorLocal(dorsalJugador) == true) ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();
		
		// Clicking an already selected player keeps it selected; otherwise all players and both
		// team buttons are cleared first so the event has a single actor.
		if(jugador.isSelected()) {
			jugador.setSelected(true);
			
		} else {
			desmarcarJugadoresEdit();
			
			btn_jedit_local.setSelected(false); 
			btn_jedit_visitante.setSelected(false);
			
			jugador.setSelected(true);
		}
		
		// The event's actor is overwritten with the clicked player's team, id, dorsal and
		// scoreboard name; jugadoresPartido must contain idJugador or this throws.
		evento.setQuien(idEquipo, idJugador, dorsal, jugadoresPartido.get(idJugador).getScoreboardName());
		listEventosJugadaAdapter.notifyDataSetChanged();
	}
	
	
	
	
	
	
	}
