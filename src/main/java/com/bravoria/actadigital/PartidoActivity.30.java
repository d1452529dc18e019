/*
 * Manages the recording and editing of fouls during a match, using the shared "jugada en curso"
 * fields (actor, action, clocks, coach, shot foul type, fast-break flag) as the input for each
 * registration. registrarFaltaClickOk reads the foul panel's selections and, if an involved player
 * is already disqualified, asks for confirmation first. It then sends the foul either to
 * registrarTiroMate (shot or dunk fouls) or to registrarFalta, which calls PartidoController.Falta
 * and shows the follow-up warnings. After either path it resets the current play and redraws the
 * screen. initPanelJugadasEdit gathers every event of the selected play from the plays adapter and
 * hands the first one to seleccionarEventoEdit, which sets the team, coach, player, referee and
 * clock edit controls from it.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListEventosJugadaAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.KeyboardUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class PartidoActivity extends Activity {
	
	//Edit Jugadas
	private LinearLayout lyt_jedit_panel_local = null;
	private LinearLayout lyt_jedit_panel_visitante = null;
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;
	private JugadorButton jbtn_jedit_entrenador_local = null;
	private JugadorButton jbtn_jedit_entrenador_visitante = null;
	/**
	 * Numeric keypad buttons keyed by string; passed with jEditArrayTime to controlBotonesEditTime
	 * so the keypad can be limited by the period length.
	 */
	private HashMap<String, Button> jEditBotonesNumericos = null;
	/**
	 * Four TextViews, one digit each of the four-character RelojPartidoApp value;
	 * posActualEditTime indexes the digit being edited.
	 */
	private ArrayList<TextView> jEditArrayTime = null;
	private LinearLayout llyt_jedit_panel_arbitros = null;
	private Button btn_jedit_arbitro_1 = null;
	private Button btn_jedit_arbitro_2 = null;
	private Button btn_jedit_arbitro_3 = null;
	
	/**
	 * Events that share the selected row's idJugada, in adapter order; rebuilt from scratch by
	 * initPanelJugadasEdit each time.
	 */
	private ArrayList<Evento> lEventosJugadaEdit;	

    
    /**************************  PANEL FALTA  *************************************************/
	private ImageButton imgbtn_falta_u = null;
    private ImageButton imgbtn_falta_t = null;
    private ImageButton imgbtn_falta_d = null;
    private ImageButton imgbtn_falta_f = null;
    private ImageButton imgbtn_falta_c = null;
    private ImageButton imgbtn_falta_b = null;
    private ImageButton imgbtn_falta_b_no = null;
    private ImageButton imgbtn_falta_servei = null;
    private ImageButton imgbtn_falta_gd = null;
    /**
     * Keyed by jugadorJActual; getIdJugador() on the entry gives the id used to look up
     * jugadoresPartido.
     */
    private HashMap<String, JugadorButton> jugadores = null;
    private Button btn_falta_p_arbitro_1 = null;
    private Button btn_falta_p_arbitro_2 = null;
    private Button btn_falta_p_arbitro_3 = null;
    //*******************************************************************************************/

    
    private FrameLayout flyt_warning_descalificacion = null;
    private EditText txt_warning_descalificacion_ok = null;
    
    
	private PartidoController partidoController = null;
	/**
	 * Referee selection in the edit panel is only shown when this is greater than 1.
	 */
	private int numArbitros = 0;
	/**
	 * Match player state keyed by player id; also the source of the disqualification checks.
	 */
	private HashMap<String, JugadorPartido> jugadoresPartido = null;
	private ListJugadasPartidoAdapter adapterJugadas = null;
	/**
	 * Adapter index of the row chosen for editing; -1 means none, and it must point at a valid row
	 * before initPanelJugadasEdit runs.
	 */
	private int positionEventoEdit = -1;
		
	private ListEventosJugadaAdapter listEventosJugadaAdapter = null;
	/**
	 * Index into lEventosJugadaEdit of the event shown in the edit controls.
	 */
	private int positionEventoJugadasEdit = -1;
	
	private int posActualEditTime = 0;
	/**
	 * Each team's bonus-flag warning is shown once; the code here only ever turns these flags off.
	 */
	private boolean bAvisarColorBanderaLocal = true;
	private boolean bAvisarColorBanderaVisit = true;
		
	//Jugada en curso
	private String jugadorJActual = null;
	/**
	 * Action code of the current play, e.g. "FALTA P" or "TIRO"/"MATE"; it picks both the
	 * registration path and the foul type.
	 */
	private String accionJActual = null;
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;
	/**
	 * Set when the foul is charged to a coach/bench; jugadorJActual takes precedence when both are
	 * set.
	 */
	private String entrenadorJActual = null;
	/**
	 * Only passed on the shot/dunk path; registrarFalta derives its own type from accionJActual.
	 */
	private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual = null;
	private boolean bContraataqueJActual = false;
	
	/**
	 * Warns before registering when a player already over the elimination limit is involved; the
	 * registration then runs from the dialog listener, otherwise it runs straight away.
	 */
	private void registrarFaltaClickOk() throws Exception {
		boolean terminarJugada = false; 
		boolean faltaEquipo = false;
		boolean faltaAviso = false;
		
		// Panel selections are read into locals before any dialog opens, so the listener uses the
		// values from this moment.
		String idActorFalta = getIdJugadorFaltaPSelected();
		PartidoController.TIROS_LIBRES_FALTA tirosLibresGenerados = getTirosFaltaPSelected();
		boolean arbitro1 = btn_falta_p_arbitro_1.isSelected();
		boolean arbitro2 = btn_falta_p_arbitro_2.isSelected();
		boolean arbitro3 = btn_falta_p_arbitro_3.isSelected();
		
		//Comprobar que los jugadores no estan descalificados
		String mensaje = "";
		JugadorPartido jugador = null;
					
		//.- Aviso sobre si el jugador ha cometido esta nueva falta
		String idFalta = "";		
		// A player foul wins over a coach foul; if neither is set, idFalta stays "" and no
		// foul-count warning is possible.
		if (jugadorJActual != null) {
			idFalta = jugadores.get(jugadorJActual).getIdJugador();
			faltaEquipo = false;
		} else if (entrenadorJActual != null) {
			if (isJugadorLocal(entrenadorJActual)) {
				idFalta = partidoController.getEquipoLocal().getId();
			} else {
				idFalta = partidoController.getEquipoVisit().getId();
			}
			
			faltaEquipo = true;			
		}
		
		// Bench fouls skip the per-player check; the bench limit is reported later by
		// registrarFalta.
		if (!faltaEquipo && !"".equals(idFalta)) {
			String nombreCompFalta = "";
			jugador = jugadoresPartido.get(idFalta);
			// Runs before the new foul is added, so this flags a player who is already at or over
			// the elimination count.
			if (jugador.isDescalificado(partidoController.getNumFouls_elim())) {
				nombreCompFalta = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				mensaje = nombreCompFalta;
				faltaAviso = true;
			}
		}
		
		//.- Aviso sobre si el jugador ha recibido o dado falta de otro jugador
		if (!"".equals(idActorFalta)) {
			JugadorPartido jugadorFaltaRecibida = jugadoresPartido.get(idActorFalta);			
			if (jugadorFaltaRecibida.isDescalificado(partidoController.getNumFouls_elim())) {
				// Names are joined with "/", e.g. "5 NAME1/12 NAME2" when both players are over
				// the limit.
				if (mensaje.length() > 0) mensaje += "/";
				String nombreCompFalta = jugadorFaltaRecibida.getDorsal() + " " + jugadorFaltaRecibida.getNombreCompuesto();			
				mensaje += nombreCompFalta;
				faltaAviso = true;
			}
		}
		
		if (faltaAviso) {
			// Final copies so the anonymous listener can read the actor and team flag.
			final String idActor = idFalta;
			final boolean bFaltaEquipo = faltaEquipo;
			
			MessageDialog.ShowDialogYesNo(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, mensaje), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						boolean descFalta = false;
						//Para las faltas asociadas a los tiros, se utiliza otro metodo
						if ("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) { 
							descFalta = registrarTiroMate(idActor, false, "", false, idActorFalta, tirosLibresGenerados, tipoFaltaTiroJActual, arbitro1, arbitro2, arbitro3, false, "", "");
						} else {
							descFalta = registrarFalta(idActor, bFaltaEquipo, tirosLibresGenerados, idActorFalta, arbitro1, arbitro2, arbitro3);
						}					
						// Reset only after registration, because both registration methods read
						// the current-play fields.
						resetJugadaActual();
						configurarPantallaPartido(0);
						
						if (descFalta) {
							mostrarPanelWarningDescalificacion();
						}
					} catch (Exception e) {
						MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_falta)+ ": " + e.getMessage(), "OK", null, true);
					}					
				}
			}, true);
		} else {
		
			//Para las faltas asociadas a los tiros, se utiliza otro metodo
			if ("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) { 
				terminarJugada = registrarTiroMate(idFalta, false, "", false, idActorFalta, tirosLibresGenerados, tipoFaltaTiroJActual, arbitro1, arbitro2, arbitro3, false, "", "");
			} else {
				terminarJugada = registrarFalta(idFalta, faltaEquipo, tirosLibresGenerados, idActorFalta, arbitro1, arbitro2, arbitro3);
			}		
				
			resetJugadaActual();
			configurarPantallaPartido(0);
			
			if (terminarJugada) {
				mostrarPanelWarningDescalificacion();
			}
		}
	}
	
	/**
	 * Maps the action code to a TIPOS_FALTA, records the foul with the current clocks and stamp,
	 * then warns about player, bench and team-bonus limits. An unmatched code leaves tipoFalta
	 * null for the controller.
	 */
	private boolean registrarFalta(String idFalta, boolean faltaEquipo, PartidoController.TIROS_LIBRES_FALTA tirosLibresGenerados, String idActorFalta, boolean arbitro1, boolean arbitro2, boolean arbitro3) throws Exception {
		PartidoController.TIPOS_FALTA tipoFalta = null;
		boolean bDescFalta = false;
		
		if ("FALTA P".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.P;
		} else if ("FALTA T".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.T;
		} else if ("FALTA D".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.D;
		} else if ("FALTA F".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.F;
		} else if ("FALTA C".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.C;
		} else if ("FALTA B".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.B;
		} else if ("FALTA B NO".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.B_NO;
		} else if ("FALTA U".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.U;
		} else if ("FALTA GD".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.GD;		
		} else if ("FALTA S".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.SERV;		
		}
		
		// The controller result goes to endAccionInsertMode, so the play is recorded before any
		// warning below reads the updated counts.
		endAccionInsertMode(partidoController.Falta(idFalta, faltaEquipo, tipoFalta, tirosLibresGenerados, idActorFalta, arbitro1, arbitro2, arbitro3, bContraataqueJActual, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual));
		
		//.- Aviso sobre si el jugador o la banqueta exceden las faltas permitidas
		if (!"".equals(idFalta)) {
			JugadorPartido jugador = null;
			boolean isJugLocal = true;
			
			if (!faltaEquipo) {			
				jugador = jugadoresPartido.get(idFalta);
				// The side is taken from the current player key, not from idFalta.
				isJugLocal = isJugadorLocal(jugadorJActual);
				// Now evaluated after the foul, so this catches the foul that reached the
				// elimination count.
				boolean isDescalificadoNueva = jugador.isDescalificado(partidoController.getNumFouls_elim());
				jugador.isWarningDescalificado();
				if (isDescalificadoNueva) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas, jugador.getDorsal() + " " + jugador.getNombreCompuesto()), getString(R.string.OK), null, true);
				}
			} else {
				// Bench fouls carry the team id, matched against the local team's statistics entry
				// to pick the team's record and side.
				if (idFalta.equals(partidoController.getEstEquipoLocal().getId())) {
					jugador = partidoController.getEstEquipoLocal(); 
					isJugLocal = true;
				} else {
					jugador = partidoController.getEstEquipoVisit(); 
					isJugLocal = false;
				}
				
				boolean isDescalificadoNueva = jugador.isBanquetaExcedeFaltas();
				jugador.isWarningDescalificado();
				if (isDescalificadoNueva) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_banqueta_excede_faltas), getString(R.string.OK), null, true);
				}
			}			
			
			// Team fouls in the current quarter for the side found above.
			int faltasEquipoCuarto = 0;
			//Bandera de equipo 
			if (isJugLocal) {
				faltasEquipoCuarto = partidoController.getFaltasLocalCuarto();
			} else {
				faltasEquipoCuarto = partidoController.getFaltasVisitanteCuarto();
			}
			// Exact equality: with a bonus of 4, the fourth team foul triggers the notice, and
			// each side's flag then keeps it from repeating.
			if (faltasEquipoCuarto == partidoController.getNumFouls_bonus()) {
				if (isJugLocal && bAvisarColorBanderaLocal) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), getString(R.string.OK), null, true);
					bAvisarColorBanderaLocal = false;
				}
				if (!isJugLocal && bAvisarColorBanderaVisit) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), getString(R.string.OK), null, true);
					bAvisarColorBanderaVisit = false;
				}
			}			
		}
		
		return bDescFalta;
	}
    
	/**
	 * Enables the foul types that apply to the actor and clears every selection. For a coach: C,
	 * B, B NO, D and GD, with S hidden. For a player: T, D, F, U, S and GD, with B NO hidden.
	 */
	private void initPanelFaltaMenu() {
    	if (entrenadorJActual != null) {
	    	imgbtn_falta_c.setEnabled(true);
	    	imgbtn_falta_c.setSelected(false);
	 		imgbtn_falta_b.setEnabled(true);
	 		imgbtn_falta_b.setSelected(false);
	 		imgbtn_falta_b_no.setVisibility(View.VISIBLE);
	 		imgbtn_falta_b_no.setEnabled(true);
	 		imgbtn_falta_b_no.setSelected(false);
	 		imgbtn_falta_servei.setVisibility(View.GONE);
	 		imgbtn_falta_servei.setEnabled(false);
	 		imgbtn_falta_servei.setSelected(false);
	 		imgbtn_falta_t.setEnabled(false);
	 		imgbtn_falta_t.setSelected(false);
	 		imgbtn_falta_d.setEnabled(true);
	 		imgbtn_falta_d.setSelected(false);
	 		imgbtn_falta_f.setEnabled(false);
	 		imgbtn_falta_f.setSelected(false);
	 		imgbtn_falta_u.setEnabled(false);
	 		imgbtn_falta_u.setSelected(false);    			
    	} else {
    		imgbtn_falta_c.setEnabled(false);
	    	imgbtn_falta_c.setSelected(false);
	 		imgbtn_falta_b.setEnabled(false);
	 		imgbtn_falta_b.setSelected(false);
	 		imgbtn_falta_b_no.setVisibility(View.GONE);
	 		imgbtn_falta_b_no.setEnabled(false);
	 		imgbtn_falta_b_no.setSelected(false);
	 		imgbtn_falta_servei.setVisibility(View.VISIBLE);
	 		imgbtn_falta_servei.setEnabled(true);
	 		imgbtn_falta_servei.setSelected(false);
	 		imgbtn_falta_t.setEnabled(true);
	 		imgbtn_falta_t.setSelected(false);
	 		imgbtn_falta_d.setEnabled(true);
	 		imgbtn_falta_d.setSelected(false);
	 		imgbtn_falta_f.setEnabled(true);
	 		imgbtn_falta_f.setSelected(false);
	 		imgbtn_falta_u.setEnabled(true);
	 		imgbtn_falta_u.setSelected(false);
    	}
 		// GD applies to both kinds of actor.
 		imgbtn_falta_gd.setEnabled(true);
 		imgbtn_falta_gd.setSelected(false);
    }
    
    /**
     * Red when the player is over the elimination count or the bench is over its limit; black
     * otherwise.
     */
    private int getColorFaltaJugador(JugadorPartido jugador) {
    	if (jugador.isDescalificado(partidoController.getNumFouls_elim()) || jugador.isBanquetaExcedeFaltas()) {
    		return getResources().getColor(R.color.rojo);
    	} else {
    		return getResources().getColor(R.color.negro);
    	}
    }
    
    /**
     * Builds "T", "U", "TU" or "" from whether any T or U fouls exist; counts are not shown.
     */
    private String getFaltasTU(JugadorPartido jugador) {
    	String result = "";
    	
		if (jugador.getFaltasT() > 0) {
			result += "T";
		}
		if (jugador.getFaltasU() > 0) {
			result += "U";
		}
		
		return result;
    }
    
    /**
     * B first, then C, with a count only above one: B=2,C=1 gives "B(2)C"; B=1,C=3 gives "BC(3)";
     * none gives "".
     */
    private String getFaltasEquipo(JugadorPartido jugador) {
    	String result = "";
    	
		if (jugador.getFaltasB() > 0) {
			if (jugador.getFaltasB() > 1) {
				result += "B(" + jugador.getFaltasB() + ")";
			} else {
				result += "B"; 
			}
		}
		if (jugador.getFaltasC() > 0) {
			result += "C";
			if (jugador.getFaltasC() > 1) {
				result += "(" + jugador.getFaltasC() + ")";
			}
		}
		
		return result;
    }
    
    /**
     * Clears and focuses the confirmation field so a new entry is needed each time the panel is
     * shown.
     */
    private void mostrarPanelWarningDescalificacion() {
    	txt_warning_descalificacion_ok.setText("");
    	txt_warning_descalificacion_ok.requestFocus();
		flyt_warning_descalificacion.setVisibility(View.VISIBLE);
    }

    private void cerrarPanelWarningDescalificacion() {
    	// Hides the keyboard tied to the confirmation field before hiding the panel.
    	KeyboardUtils.hideKeyboard(PartidoActivity.this, txt_warning_descalificacion_ok);
		flyt_warning_descalificacion.setVisibility(View.GONE);
    }
    
    /**
     * Gathers the contiguous run of adapter rows that share the selected row's idJugada. With rows
     * whose idJugada are 7,9,9,9,4 and row 2 selected, the result is rows 1,2,3 in that order.
     */
    private void initPanelJugadasEdit() {
    	lEventosJugadaEdit.clear();
    	
    	Evento e0 = adapterJugadas.getItem(positionEventoEdit);
		int idJugada0 = e0.getIdJugada();
		//Hacia ATRAS
		boolean fin_lista = false;
		// Walks backwards, adding at index 0 to keep adapter order; a different id, a null row or
		// an exception ends the walk.
		for (int i = positionEventoEdit-1; (i >= 0) && !fin_lista; i--) {
			try {
				Evento ei = adapterJugadas.getItem(i);	
				if (ei != null && ei.getIdJugada() == idJugada0) {				
					lEventosJugadaEdit.add(0, new Evento(ei));	
				} else {
					fin_lista = true;
				}
			} catch (Exception e) {
				fin_lista = true;
			}				
		}
		
		// Each row is added as a new Evento built from the adapter item.
		lEventosJugadaEdit.add(new Evento(e0));	//Metemos el evento de la fila seleccionada
		
		//Hacia DELANTE
		fin_lista = false;
		// Walks forwards until the end of the adapter or the first row outside the play.
		for (int i = positionEventoEdit+1; (i < adapterJugadas.getCount()) && !fin_lista; i++) {			
			try {
				Evento ei = adapterJugadas.getItem(i);	
				if (ei != null && ei.getIdJugada() == idJugada0) {
					lEventosJugadaEdit.add(new Evento(ei));
				} else {
					fin_lista = true;
				}			
			} catch(Exception e) {
				fin_lista = true;
			}
		}
		
		// The edit view always opens on the play's first event, not on the row that was tapped.
		positionEventoJugadasEdit = 0;
		
		listEventosJugadaAdapter.setSelected(lEventosJugadaEdit.get(0).getIdEvento());
		listEventosJugadaAdapter.notifyDataSetChanged();
		
		Evento eventoSelected = lEventosJugadaEdit.get(positionEventoJugadasEdit);
		seleccionarEventoEdit(eventoSelected);
    }
    
    /**
     * Shows only the controls that apply to this kind of event and preloads them from its team,
     * player, referees and clock.
     */
    private void seleccionarEventoEdit(Evento evento) {
    	String idEquipoLocal = partidoController.getEquipoLocal().getId();
		String idEquipoVisitante = partidoController.getEquipoVisit().getId();
		
		//Mostrar equipo       
        btn_jedit_local.setSelected(false);
        btn_jedit_visitante.setSelected(false);
        // A team button is selected only when the event has a team id and no player id; ids are
        // trimmed and compared without case.
        if (isEventoEquipo(evento)) {
	    	btn_jedit_local.setVisibility(View.VISIBLE);
	    	btn_jedit_visitante.setVisibility(View.VISIBLE);
	    	if (evento.getIdEquipo().trim().length() > 0 && evento.getIdJugador().trim().length() <= 0) {
	    		if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoLocal.trim())) {
		    		btn_jedit_local.setSelected(true);
		    	} else if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoVisitante.trim())) {
		    		btn_jedit_visitante.setSelected(true);
		    	}
	    	}
	    	txt_jedit_local.setVisibility(View.GONE);
	    	txt_jedit_visitante.setVisibility(View.GONE);
        } else {
        	btn_jedit_local.setVisibility(View.GONE);
	    	btn_jedit_visitante.setVisibility(View.GONE);
	    	
	    	// The team labels stay as headers when coach or player controls are shown.
	    	if (isEventoEntrenador(evento) || isEventoJugadores(evento)) {
	    		txt_jedit_local.setVisibility(View.VISIBLE);
		    	txt_jedit_visitante.setVisibility(View.VISIBLE);
	    	} else {
	    		txt_jedit_local.setVisibility(View.GONE);
		    	txt_jedit_visitante.setVisibility(View.GONE);
	    	}
        }
        
        //Mostrar entrenador
        jbtn_jedit_entrenador_local.setSelected(false);
        jbtn_jedit_entrenador_visitante.setSelected(false);
        if (isEventoEntrenador(evento)) {
	    	jbtn_jedit_entrenador_local.setVisibility(View.VISIBLE);
	    	jbtn_jedit_entrenador_visitante.setVisibility(View.VISIBLE);
	    	
	    	if (evento.getIdEquipo().trim().length() > 0 && evento.getIdJugador().trim().length() <= 0) {
	    		if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoLocal.trim())) {
		    		jbtn_jedit_entrenador_local.setSelected(true);
		    	} else if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoVisitante.trim())) {
		    		jbtn_jedit_entrenador_visitante.setSelected(true);
		    	}
	    	}
	    	
        } else {
        	jbtn_jedit_entrenador_local.setVisibility(View.GONE);
	    	jbtn_jedit_entrenador_visitante.setVisibility(View.GONE);
        }
        
        
        //Controles para los jugadores
        if (isEventoJugadores(evento)) {
        	String idJugador = null;
        	if (evento.getIdJugador().trim().length() > 0) {
        		idJugador = evento.getIdJugador().trim();
        	}
            int panelVisibilidad = View.VISIBLE;
            
            mostrarJugadoresEdit(panelVisibilidad, idJugador);
        } else {
        	mostrarJugadoresEdit(View.GONE, null);
        }
        
        
    	//Mostrar panel de jugadores
        if (isEventoCambio(evento)) {
        	if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoLocal.trim())) {
            	lyt_jedit_panel_local.setVisibility(View.VISIBLE);
            	lyt_jedit_panel_visitante.setVisibility(View.INVISIBLE);
            } else {
            	lyt_jedit_panel_local.setVisibility(View.INVISIBLE);
            	lyt_jedit_panel_visitante.setVisibility(View.VISIBLE);
            }
        } else {
        	lyt_jedit_panel_local.setVisibility(View.VISIBLE);
        	lyt_jedit_panel_visitante.setVisibility(View.VISIBLE);
        }
    	
    	//Panel de arbitros
    	if (numArbitros > 1 && isEventoArbitros(evento)) {
    		btn_jedit_arbitro_1.setSelected(false);
        	btn_jedit_arbitro_2.setSelected(false);
        	btn_jedit_arbitro_3.setSelected(false);
    		llyt_jedit_panel_arbitros.setVisibility(View.VISIBLE);
    		
    		// Non-empty referee ids are packed into the first free slots: arbitro1 "", arbitro2
    		// "A", arbitro3 "B" gives {"A","B",""}.
    		String[] IdsArbitros = {"","",""};
    		int pos = 0;   
    		if (evento.getArbitro1() != null && !"".equalsIgnoreCase(evento.getArbitro1())) {
    			IdsArbitros[pos] = evento.getArbitro1().trim();
    			pos++;
    		}
    		if (evento.getArbitro2() != null && !"".equalsIgnoreCase(evento.getArbitro2())) {
    			IdsArbitros[pos] = evento.getArbitro2().trim();
    			pos++;
    		}
    		if (evento.getArbitro3() != null && !"".equalsIgnoreCase(evento.getArbitro3())) {
    			IdsArbitros[pos] = evento.getArbitro3().trim();
    		}
    		
    		// A match referee's button is selected when its trimmed id appears in any slot,
    		// whatever order the event stored it in.
    		if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
    			String id1 = partidoController.getArbitro1().getId().trim();
    			if (id1.equals(IdsArbitros[0]) || id1.equals(IdsArbitros[1]) || id1.equals(IdsArbitros[2])) {
    				btn_jedit_arbitro_1.setSelected(true);
    			} 
    		}
    		if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
    			String id2 = partidoController.getArbitro2().getId().trim();
    			if (id2.equals(IdsArbitros[0]) || id2.equals(IdsArbitros[1]) || id2.equals(IdsArbitros[2])) {
    				btn_jedit_arbitro_2.setSelected(true);
    			} 
    		}
    		if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
    			String id3 = partidoController.getArbitro3().getId().trim();
    			if (id3.equals(IdsArbitros[0]) || id3.equals(IdsArbitros[1]) || id3.equals(IdsArbitros[2])) {
    				btn_jedit_arbitro_3.setSelected(true);
    			}
    		}    		
    	} else {
    		llyt_jedit_panel_arbitros.setVisibility(View.GONE);
    	}
    	
    	//Mostrar RelojPartido  -> "0000"
    	if (evento.getRelojPartidoApp() != null && evento.getRelojPartidoApp().length() == 4) {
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
    	// All digit boxes get the grey background, then the first box is marked white as the
    	// current edit position.
    	for (int i = 0; i < 4; i++) {
    		jEditArrayTime.get(i).setBackgroundColor(getResources().getColor(R.color.gris_fondo));
    	}
        
        posActualEditTime = 0;
        jEditArrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.blanco));
                
        // Updates the keypad for the digits now shown, within the period length in minutes.
        controlBotonesEditTime(jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
    }
}
