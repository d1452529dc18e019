/*
 * Drives the recording of match plays on several panels: jump ball, block, free throws, and a foul
 * panel opened for fouls or after a missed free throw. The play being recorded is kept in the
 * `JActual` fields (player key, action text, clock strings, Android stamps). Each panel keeps its
 * choices only in the selected state of its buttons, and a matching check method enables the
 * panel's OK button. Accepting a panel passes the data to `PartidoController`. If a player
 * involved is already over the elimination foul limit, a yes/no dialog asks first. After
 * registering, the play is cleared and screen 0 is shown.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PartidoActivity extends Activity {

	/**
	 * Keyed by the same string as `jugadorJActual`, and each button carries the player id that
	 * `tiroLibre` looks up in `jugadoresPartido`.
	 */
	private HashMap<String, JugadorButton> jugadores = null;

	private LinearLayout llyt_tapon_local = null;
	private LinearLayout llyt_tapon_visit = null;
	private TextView txt_tapon_equipo_local = null;
	private TextView txt_tapon_equipo_visit = null;

	/**
	 * Jump-ball player buttons; `isJugadorLocal` on each key splits them into the local and
	 * visiting sides.
	 */
	private HashMap<String, JugadorButton> jugadoresSalto = null;
	private Button btn_salto_gana_local = null;
	private Button btn_salto_gana_visitante = null;
	private Button btn_salto_ok = null;
	/**
	 * Both jump players must be set before the winner buttons are enabled; `initPanelSalto` clears
	 * both.
	 */
	private JugadorPartido jugadorSaltoLocal = null;
	private JugadorPartido jugadorSaltoVisitante = null;

	/**
	 * The first three characters of each key name the throw a button belongs to, so every option
	 * of one throw shares a key prefix with the tag of its buttons.
	 */
	private HashMap<String, Button> botonesTiroLibre = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;
	private Button btn_tl3_no = null;
	private Button btn_tl1_x = null;
	private Button btn_tl2_x = null;
	private Button btn_tl3_x = null;
	private Button btn_tl_ok = null;
	
	private Button btn_falta_p_x = null;
	private Button btn_falta_p_atq = null;
	private Button btn_falta_p_tl1 = null;
	private Button btn_falta_p_tl2 = null;
	private Button btn_falta_p_tl3 = null;
	private Button btn_falta_p_c = null;
	private Button btn_falta_p_ne = null;	
	/**
	 * At most one entry is selected at a time, because `seleccionarJugadorFaltaP` clears them all
	 * before toggling one.
	 */
	private HashMap<String, JugadorButton> jugadoresFaltaP = null;
	private LinearLayout llyt_falta_p_local = null;
	private LinearLayout llyt_falta_p_visit = null;
	private TextView txt_falta_p_jugadores_label = null;
	private LinearLayout llyt_falta_p_arbitros = null;
	private Button btn_falta_p_arbitro_1 = null;
	private Button btn_falta_p_arbitro_2 = null;
	private Button btn_falta_p_arbitro_3 = null;
	private Button btn_falta_p_ok = null;
	private Button btn_falta_contraataque = null;
	
	private PartidoController partidoController = null;
	/**
	 * With two or more referees, the foul panel can ask which referee called the foul.
	 */
	private int numArbitros = 0;
	/**
	 * Keyed by player id; read to check whether a player already exceeds `getNumFouls_elim()`
	 * fouls.
	 */
	private HashMap<String, JugadorPartido> jugadoresPartido = null;
	private String jugadorJActual = null;
	/**
	 * Compared case-insensitively against texts such as "TIRO", "MATE", "FALTA P" and "FALTA T" to
	 * decide which options the foul panel shows and requires.
	 */
	private String accionJActual = null;
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;
	/**
	 * One stamp per free throw, taken the first time one of that throw's yes/no buttons is tapped
	 * and kept if the answer is changed later.
	 */
	private String stampAndroidTiroLibre1 = null;
	private String stampAndroidTiroLibre2 = null;
	private String stampAndroidTiroLibre3 = null;
	private String entrenadorJActual = null;
	/**
	 * When this is U during a shot, `mostrarOpcionesTirosFaltaP` hides the X option.
	 */
	private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual = null;
	private boolean bContraataqueJActual = false;
	
	/**
	 * Shows only the opposing team's list and label: a local current player shows the visiting
	 * side, and any other player shows the local side.
	 */
	private void initPanelTapon() {

		if (isJugadorLocal(jugadorJActual)) {
			llyt_tapon_local.setVisibility(View.GONE);
			llyt_tapon_visit.setVisibility(View.VISIBLE);
			txt_tapon_equipo_local.setVisibility(View.GONE);
			txt_tapon_equipo_visit.setVisibility(View.VISIBLE);
		} else {
			llyt_tapon_local.setVisibility(View.VISIBLE);
			llyt_tapon_visit.setVisibility(View.GONE);
			txt_tapon_equipo_local.setVisibility(View.VISIBLE);
			txt_tapon_equipo_visit.setVisibility(View.GONE);
		}

	}

	/**
	 * Clears both picks and all selections, then disables the winner and OK buttons until
	 * `comprobarValoresSalto` enables them again.
	 */
	private void initPanelSalto() {

		jugadorSaltoLocal = null;
		jugadorSaltoVisitante = null;

		desmarcarJugadoresSalto(true);
		desmarcarJugadoresSalto(false);

		btn_salto_gana_local.setText("");
		btn_salto_gana_visitante.setText("");

		btn_salto_gana_local.setSelected(false);
		btn_salto_gana_visitante.setSelected(false);

		btn_salto_gana_local.setEnabled(false);
		btn_salto_gana_visitante.setEnabled(false);

		btn_salto_ok.setEnabled(false);

	}

	/**
	 * Winner buttons are enabled only once both players are chosen, and OK also needs one winner
	 * selected. So the order is players first, then winner, then OK.
	 */
	private void comprobarValoresSalto() {

		if (jugadorSaltoLocal == null || jugadorSaltoVisitante == null) {
			btn_salto_gana_local.setEnabled(false);
			btn_salto_gana_visitante.setEnabled(false);
			btn_salto_ok.setEnabled(false);
		} else {
			btn_salto_gana_local.setEnabled(true);
			btn_salto_gana_visitante.setEnabled(true);

			if (btn_salto_gana_local.isSelected()
					|| btn_salto_gana_visitante.isSelected()) {
				btn_salto_ok.setEnabled(true);
			} else {
				btn_salto_ok.setEnabled(false);
			}
		}

	}

	/**
	 * Clears only one side, so a new pick on one team leaves the other team's pick selected.
	 */
	private void desmarcarJugadoresSalto(boolean local) {
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresSalto
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = (Map.Entry<String, JugadorButton>) it2
					.next();
			if (local && isJugadorLocal(p2.getKey()))
				((JugadorButton) p2.getValue()).setSelected(false);
			else if (!local && !isJugadorLocal(p2.getKey()))
				((JugadorButton) p2.getValue()).setSelected(false);
		}
	}

	private void cancelarSalto() {
		keyBackEvent();
	}

	/**
	 * Checks the same rule as `comprobarValoresSalto` again before saving. If it fails, only a
	 * message is shown and nothing is registered.
	 */
	private void aceptarSalto() throws Exception {

		// Control
		if (jugadorSaltoLocal == null
				|| jugadorSaltoVisitante == null
				|| !(btn_salto_gana_local.isSelected()
						|| btn_salto_gana_visitante.isSelected())) {
			MessageDialog.ShowDialog(
					this,
					getString(R.string.app_name),
					getString(R.string.msg_control_jugadores_salto),
					getString(R.string.OK), null, true);
			return;
		}

		String idActorSaltoGanado;
		String idActorSaltoPerdido;

		// The selected winner button decides the order of the ids; for example, with the visiting
		// button selected the visiting player goes first as winner.
		if (btn_salto_gana_local.isSelected()) {

			idActorSaltoGanado = jugadorSaltoLocal.getId();
			idActorSaltoPerdido = jugadorSaltoVisitante.getId();

		} else {

			idActorSaltoGanado = jugadorSaltoVisitante.getId();
			idActorSaltoPerdido = jugadorSaltoLocal.getId();

		}

		// control descalificados
		registrarSalto(idActorSaltoGanado, idActorSaltoPerdido);

	}

	/**
	 * Builds a list of "dorsal name" entries for players over the elimination limit, joined with
	 * "/"; for example, both players over the limit give "4 X/7 Y". An empty id is skipped.
	 */
	private void registrarSalto(final String idActorSaltoGanado,
			final String idActorSaltoPerdido) throws Exception {

		String msgDescalificados = "";
		boolean descalificado = false;
		String idActorSalto = "";
		JugadorPartido actorSalto = null;
		if (!"".equals(idActorSaltoGanado)) {
			idActorSalto = idActorSaltoGanado;
			actorSalto = jugadoresPartido.get(idActorSalto);
			if (actorSalto.isDescalificado(partidoController
					.getNumFouls_elim())) {
				msgDescalificados = actorSalto.getDorsal() + " "
						+ actorSalto.getNombreCompuesto();
				descalificado = true;
			}
		}
		if (!"".equals(idActorSaltoPerdido)) {
			idActorSalto = idActorSaltoPerdido;
			actorSalto = jugadoresPartido.get(idActorSalto);
			if (actorSalto.isDescalificado(partidoController
					.getNumFouls_elim())) {
				if (msgDescalificados.length() > 0)
					msgDescalificados += "/";
				msgDescalificados += actorSalto.getDorsal() + " "
						+ actorSalto.getNombreCompuesto();
				descalificado = true;
			}
		}

		// si hay algun descalificado confirmar
		if (descalificado) {

			// Registration, reset and the return to screen 0 run only from the listener given to
			// the dialog. The other button gets null and registers nothing.
			MessageDialog.ShowDialogYesNo(
					this,
					getString(R.string.app_name),
					getString(
							R.string.msg_control_jugador_excede_faltas_continuar,
							msgDescalificados), getString(R.string.NO),
					getString(R.string.SI), null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

							try {

								endRegistrarSalto(idActorSaltoGanado,
										idActorSaltoPerdido);

								resetJugadaActual();

								configurarPantallaPartido(0);

							} catch (Exception err) {

								// `onClick` cannot throw checked exceptions, so failures here are
								// shown in a dialog with the exception text, not passed to the
								// caller.
								MessageDialog
										.ShowDialog(
												PartidoActivity.this,
												getString(R.string.app_name),
												getString(R.string.msg_error_accion_usuario_salto)
														+ ": "
														+ err.getMessage(),
												"OK", null, true);

							}

						}
					}, true);

		} else {

			// With no one over the limit, the same three steps run at once, and exceptions go to
			// the caller of `aceptarSalto`.
			endRegistrarSalto(idActorSaltoGanado, idActorSaltoPerdido);

			resetJugadaActual();

			configurarPantallaPartido(0);

		}

	}

	private void endRegistrarSalto(String idActorSaltoGanado,
			String idActorSaltoPerdido) throws Exception {

		// Uses the clock and stamp saved for the current play, not new ones, and passes the
		// controller's result to `endAccionInsertMode`.
		endAccionInsertMode(partidoController.Salto(idActorSaltoGanado,
				idActorSaltoPerdido, relojPartidoJActual,
				relojPartidoProtocoloJActual, stampAndroidJActual));

	}

	private void resetPanelTiroLibre() {

		// Clearing the stamps lets the next taps on each throw record fresh stamps.
		stampAndroidTiroLibre1 = null;
		stampAndroidTiroLibre2 = null;
		stampAndroidTiroLibre3 = null;

		Iterator<Map.Entry<String, Button>> it = botonesTiroLibre.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Button> p = (Map.Entry<String, Button>) it.next();
			p.getValue().setSelected(false);
		}

		btn_tl_ok.setEnabled(false);

	}

	/**
	 * Works like radio buttons inside one throw: it clears the throw's options, counts selected
	 * buttons of the other throws, and selects the tapped view. It returns how many throws now
	 * have an answer; for example, with throws 1 and 3 answered, a tap on throw 2 counts 2 and
	 * returns 3.
	 */
	private int seleccionarBotonTiroLibre(View view) {

		// The view's tag must have at least three characters.
		String tlId = ((String) view.getTag()).substring(0, 3);

		int tlSelected = 0;
		Iterator<Map.Entry<String, Button>> it = botonesTiroLibre.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Button> p = (Map.Entry<String, Button>) it.next();
			if (p.getKey().startsWith(tlId)) {
				p.getValue().setSelected(false);
			} else {
				if (p.getValue().isSelected())
					tlSelected += 1;
			}
		}

		view.setSelected(true);

		return tlSelected + 1;

	}

	private void seleccionarTiroLibre(View view) throws Exception {

		// Only one stamp can be set per tap, for the throw the button belongs to. The null test
		// keeps the first tap's stamp when the answer changes.
		if (stampAndroidTiroLibre1 == null
				&& (view.getId() == R.id.btn_tl1_si || view.getId() == R.id.btn_tl1_no))
			stampAndroidTiroLibre1 = partidoController.getStampAndroid();
		else if (stampAndroidTiroLibre2 == null
				&& (view.getId() == R.id.btn_tl2_si || view.getId() == R.id.btn_tl2_no))
			stampAndroidTiroLibre2 = partidoController.getStampAndroid();
		else if (stampAndroidTiroLibre3 == null
				&& (view.getId() == R.id.btn_tl3_si || view.getId() == R.id.btn_tl3_no))
			stampAndroidTiroLibre3 = partidoController.getStampAndroid();

		int tlSelected = seleccionarBotonTiroLibre(view);

		// OK is enabled only when all three throws have an answer.
		if (tlSelected == 3) {
			btn_tl_ok.setEnabled(true);
		} else {
			btn_tl_ok.setEnabled(false);
		}

	}
	
	/**
	 * Annulled (X) throws must be the last ones in the sequence: valid cases are none, only 3, or
	 * 2 and 3. For example, X on throw 2 alone, or on 1 and 3, fails. All three annulled also
	 * fails.
	 */
	private boolean controlSecuenciaTiroLibre() {
		
		if (btn_tl1_x.isSelected() && (!btn_tl2_x.isSelected() || !btn_tl3_x.isSelected()))
			return false;
		
		if (btn_tl2_x.isSelected() && !btn_tl3_x.isSelected())
			return false;
		
		// No pueden estar anulados los tres tiros libres
		return !btn_tl1_x.isSelected() || !btn_tl2_x.isSelected() || !btn_tl3_x.isSelected();
	
	}
	
	private void tiroLibre(View view) throws Exception {
		
		if (controlSecuenciaTiroLibre()) {
			
			// Se mira el último tiro libre no anulado
			boolean bSetPanelFaltaP = false;
			// Looks at the last throw that is not annulled; if it was missed (its "no" is
			// selected), the foul panel opens. For example, with 3 annulled and 2 missed, the
			// panel opens.
			if (!btn_tl3_x.isSelected()) {
				bSetPanelFaltaP = btn_tl3_no.isSelected();
			} else {
				if (!btn_tl2_x.isSelected())
					bSetPanelFaltaP = btn_tl2_no.isSelected();   
				else
					bSetPanelFaltaP = btn_tl1_no.isSelected();
			}
			
			// Template position 0 set to '0' or '2' turns off the jump to the foul panel after a
			// missed throw.
			if (partidoController.isConfigTemplate(0, '0') || partidoController.isConfigTemplate(0, '2'))
				bSetPanelFaltaP = false;
			
			if (bSetPanelFaltaP) {
				
				// Screen 5 collects the data for the foul panel, and the free throw is not
				// registered here.
				configurarPantallaPartido(5);
				
			} else { 
				
				// Control descalificación
				String idActorTiro = "";
				String msgDescalificados = "";
				boolean descalificado = false;
				// The shooter's id comes from the button of the current player, not from the
				// selection in `botonesTiroLibre`.
				idActorTiro = jugadores.get(jugadorJActual).getIdJugador();
				JugadorPartido actorTiro = null;
				if (!"".equals(idActorTiro)) {
					actorTiro = jugadoresPartido.get(idActorTiro);
					if (actorTiro.isDescalificado(partidoController.getNumFouls_elim())) {
						msgDescalificados = actorTiro.getDorsal() + " "
								+ actorTiro.getNombreCompuesto();
						descalificado = true;
					}
				}
				
				if (descalificado) {
					
					// The listener needs a final copy of the id.
					final String idActorTiroF = idActorTiro;
					
					MessageDialog.ShowDialogYesNo(
							PartidoActivity.this,
							getString(R.string.app_name),
							getString(
									R.string.msg_control_jugador_excede_faltas_continuar,
									msgDescalificados), getString(R.string.NO),
							getString(R.string.SI), null,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {

									try {
										
										registrarTiroLibre(idActorTiroF, "", false);
										
										resetJugadaActual();
										
										configurarPantallaPartido(0);

									} catch (Exception err) {

										MessageDialog
												.ShowDialog(
														PartidoActivity.this,
														getString(R.string.app_name),
														getString(R.string.msg_error_accion_usuario_tiro_libre)
																+ ": "
																+ err.getMessage(),
														"OK", null, true);

									}

								}
							}, true);
					
				} else {
					
					registrarTiroLibre(idActorTiro, "", false);
					
					resetJugadaActual();
					
					configurarPantallaPartido(0);					
					
				}
			
			}
		
		} else {
			
			// An invalid annulment sequence only shows a message, and the panel keeps its
			// selections.
			MessageDialog.ShowDialog(PartidoActivity.this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_correlacion_tl), 
					getString(R.string.OK),	null, true);
			
		}

	}
	
	/**
	 * Clears the buttons of both teams, hidden ones too.
	 */
	private void desmarcarJugadoresFaltaP() {
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresFaltaP
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = (Map.Entry<String, JugadorButton>) it2
					.next();
			((JugadorButton) p2.getValue()).setSelected(false);

		}
	}

	private void desmarcarTirosFaltaP() {
		btn_falta_p_x.setSelected(false);
		btn_falta_p_atq.setSelected(false);
		btn_falta_p_tl1.setSelected(false);
		btn_falta_p_tl2.setSelected(false);
		btn_falta_p_tl3.setSelected(false);
		btn_falta_p_c.setSelected(false);
		btn_falta_p_ne.setSelected(false);
    
	}

	private void marcarTiorsFaltaPXDefecto() {

		// Only a "FALTA P" gets X selected by default, and X is always visible for that action.
		// This must run after `desmarcarTirosFaltaP`, or the default would be cleared.
		if ("FALTA P".equalsIgnoreCase(accionJActual)) {
			btn_falta_p_x.setSelected(true);
		}

	}

	private boolean isJugadoresFaltaPSelected() {
		boolean jugadorSelected = false;
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresFaltaP
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = (Map.Entry<String, JugadorButton>) it2
					.next();
			if (p2.getValue().isSelected()) {
				jugadorSelected = true;
			}
		}
		return jugadorSelected;

	}

	/**
	 * Returns the first selected button in hash order, which is the only one under the
	 * single-selection rule. It returns an empty string if none is selected.
	 */
	private String getIdJugadorFaltaPSelected() {
		
		String idJugadorSelected = "";
		
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresFaltaP
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = (Map.Entry<String, JugadorButton>) it2
					.next();
			if (p2.getValue().isSelected() ) {
				idJugadorSelected = p2.getValue().getIdJugador();
				break;
			}
		}
		return idJugadorSelected;

	}
	
	private boolean isTirosFaltaPSelected() {

		return (btn_falta_p_x.isSelected() || btn_falta_p_atq.isSelected()
				|| btn_falta_p_tl1.isSelected()
				|| btn_falta_p_tl2.isSelected()
				|| btn_falta_p_tl3.isSelected() || btn_falta_p_c.isSelected() || 
				btn_falta_p_ne.isSelected());

	}
	
	private PartidoController.TIROS_LIBRES_FALTA getTirosFaltaPSelected() {

		// Options are checked in a fixed priority order, and null means none is chosen.
		// `seleccionarTirosFaltaP` keeps at most one selected.
		if (btn_falta_p_x.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.X;
		else if (btn_falta_p_atq.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.ATQ;
		else if (btn_falta_p_tl1.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.TL1;
		else if (btn_falta_p_tl2.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.TL2;
		else if (btn_falta_p_tl3.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.TL3;
		else if (btn_falta_p_c.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.C;
		else if (btn_falta_p_ne.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.NO_EQUIPO;
		else
		    return null;

	}

	private boolean isArbitroFaltaPSelected() {

		return (btn_falta_p_arbitro_1.isSelected()
				|| btn_falta_p_arbitro_2.isSelected()
				|| btn_falta_p_arbitro_3.isSelected());

	}

	/**
	 * ATQ appears only for "FALTA P". X is hidden for U, T, C and B fouls and for a shot whose
	 * foul type is U. NO_EQUIPO is hidden for F, C, B and "B NO". C is always shown.
	 */
	private void mostrarOpcionesTirosFaltaP(boolean tiro) {

		// ATTACK FOUL
		if ("FALTA P".equalsIgnoreCase(accionJActual))
			btn_falta_p_atq.setVisibility(View.VISIBLE);
		else
			btn_falta_p_atq.setVisibility(View.GONE);

		// X
		if ("FALTA U".equalsIgnoreCase(accionJActual)
				|| (tiro && (tipoFaltaTiroJActual != null && PartidoController.TIPOS_FALTA.U
						.equals(tipoFaltaTiroJActual)))
				|| "FALTA T".equalsIgnoreCase(accionJActual)
				|| "FALTA C".equalsIgnoreCase(accionJActual)
				|| "FALTA B".equalsIgnoreCase(accionJActual)) {
			btn_falta_p_x.setVisibility(View.GONE);
		} else {
			btn_falta_p_x.setVisibility(View.VISIBLE);
		}

		// NO EQUIPO
		if ("FALTA F".equalsIgnoreCase(accionJActual)
				|| "FALTA C".equalsIgnoreCase(accionJActual)
				|| "FALTA B".equalsIgnoreCase(accionJActual)
				|| "FALTA B NO".equalsIgnoreCase(accionJActual)) {
			btn_falta_p_ne.setVisibility(View.GONE);
		} else {
			btn_falta_p_ne.setVisibility(View.VISIBLE);
		}

		// C
		btn_falta_p_c.setVisibility(View.VISIBLE);

	}

	private void initPanelFaltaP() {

		boolean tiro = false;
		// On a shot or dunk, the list picks the player who commits the foul; otherwise it picks
		// the player who receives it.
		if ("TIRO".equalsIgnoreCase(accionJActual)
				|| "MATE".equalsIgnoreCase(accionJActual)) {
			tiro = true;
			txt_falta_p_jugadores_label
					.setText(getString(R.string.falta_p_jugador_comete));
		} else {
			txt_falta_p_jugadores_label
					.setText(getString(R.string.falta_p_jugador_recibe));
		}

		boolean mostrarSelectJugador = true;
		// Outside shots, template positions 3 to 6 set to '0' hide the player list for P, D, F and
		// U fouls.
		if ((!tiro)
				&& (("FALTA P".equalsIgnoreCase(accionJActual) && partidoController
						.isConfigTemplate(3, '0'))
						|| ("FALTA D".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(4, '0'))
						|| ("FALTA F".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(5, '0')) 
						|| ("FALTA U".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(6, '0')) )
				)
			       mostrarSelectJugador = false;

		// The list is also hidden for coach fouls and for "FALTA T".
		if (entrenadorJActual == null && !"FALTA T".equalsIgnoreCase(accionJActual) && mostrarSelectJugador) {

			redimensionarFaltaP(true);

			// Shows the team opposing the current player; with no current player, the local list
			// is shown.
			if (jugadorJActual != null && isJugadorLocal(jugadorJActual)) {
				llyt_falta_p_local.setVisibility(View.GONE);
				llyt_falta_p_visit.setVisibility(View.VISIBLE);
			} else {
				llyt_falta_p_local.setVisibility(View.VISIBLE);
				llyt_falta_p_visit.setVisibility(View.GONE);
			}

			txt_falta_p_jugadores_label.setVisibility(View.VISIBLE);

		} else {

			llyt_falta_p_local.setVisibility(View.GONE);
			llyt_falta_p_visit.setVisibility(View.GONE);
			txt_falta_p_jugadores_label.setVisibility(View.GONE);

			redimensionarFaltaP(false);

		}

		// Clears every earlier choice, so reopening the panel never keeps a previous foul's
		// selections.
		desmarcarJugadoresFaltaP();

		desmarcarTirosFaltaP();
		mostrarOpcionesTirosFaltaP(tiro);
		marcarTiorsFaltaPXDefecto();
		btn_falta_contraataque.setVisibility(View.GONE);
		bContraataqueJActual = false;
		
		btn_falta_p_arbitro_1.setSelected(false);
		btn_falta_p_arbitro_2.setSelected(false);
		btn_falta_p_arbitro_3.setSelected(false);
		// With two or more referees and template position 2 not '0', only referees with a
		// non-empty id are offered. Otherwise the panel is hidden and every such referee is
		// preselected.
		if (numArbitros >= 2
				&& !partidoController.isConfigTemplate(2, '0')) {
			llyt_falta_p_arbitros.setVisibility(View.VISIBLE);
			if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId()))
				btn_falta_p_arbitro_1.setVisibility(View.VISIBLE);
			else btn_falta_p_arbitro_1.setVisibility(View.GONE);
			if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId()))
				btn_falta_p_arbitro_2.setVisibility(View.VISIBLE);
			else btn_falta_p_arbitro_2.setVisibility(View.GONE);
			if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId()))
				btn_falta_p_arbitro_3.setVisibility(View.VISIBLE);
			else btn_falta_p_arbitro_3.setVisibility(View.GONE);
		} else {
			llyt_falta_p_arbitros.setVisibility(View.GONE);
			if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId()))
				btn_falta_p_arbitro_1.setSelected(true);
			if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId()))
				btn_falta_p_arbitro_2.setSelected(true);
			if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId()))
				btn_falta_p_arbitro_3.setSelected(true);
		}
		
		// OK stays disabled until `comprobarValoresFaltaP` finds every required choice after a
		// tap.
		btn_falta_p_ok.setEnabled(false);

	}

	private void seleccionarTirosFaltaP(View view) {

		desmarcarTirosFaltaP();

		// Single choice: the tapped option becomes the only one selected.
		view.setSelected(true);

		comprobarValoresFaltaP();

	}

	private void seleccionarJugadorFaltaP(View view) {

		boolean selected = view.isSelected();

		desmarcarJugadoresFaltaP();

		// Tapping the selected player clears it, and tapping another moves the selection to that
		// player.
		view.setSelected(!selected);

		comprobarValoresFaltaP();

	}

	private void seleccionarArbitroFaltaP(View view) {
		
		boolean selected = view.isSelected();

		// Referees toggle on their own, so more than one can be selected.
		view.setSelected(!selected);

		comprobarValoresFaltaP();

	}

	private void comprobarValoresFaltaP() {

		boolean tiros = isTirosFaltaPSelected();

		boolean jugadores = true; // Por defecto se puede pasar la validación
		boolean tiro = false;
		if ("TIRO".equalsIgnoreCase(accionJActual)
				|| "MATE".equalsIgnoreCase(accionJActual)) {
			tiro = true;
		}

		// Template positions 3 to 6 set to '1' make the player required for P, D, F and U fouls. A
		// value other than '0' or '1' shows the list but lets it stay empty.
		boolean controlJugador = tiro; // Si es TIRO se debe controlar el jugador
		if (!tiro
				&& (("FALTA P".equalsIgnoreCase(accionJActual) && partidoController
						.isConfigTemplate(3, '1'))
						|| ("FALTA D".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(4, '1'))
						|| ("FALTA F".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(5, '1'))
						|| ("FALTA U".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(6, '1'))
						) ) {
			// For "FALTA D" the player is required only when no coach is set; for example, a D
			// foul with `entrenadorJActual` set passes with no player.
			if ("FALTA D".equalsIgnoreCase(accionJActual)
					&& partidoController.isConfigTemplate(4, '1')) {
				if (entrenadorJActual == null) {
					controlJugador = true;
				}
			} else {
				controlJugador = true;
			}
		}

		if (controlJugador)
			jugadores = isJugadoresFaltaPSelected();

		boolean arbitro = true; // Por defecto se puede pasar la validación
		// A referee is required only with two or more referees and template position 2 neither '0'
		// nor '2'. With '2' the list is shown, but a choice is optional.
		if (numArbitros >= 2
				&& !partidoController.isConfigTemplate(2, '0')
				&& !partidoController.isConfigTemplate(2, '2')) {
			arbitro = isArbitroFaltaPSelected();
		}

		// OK needs a throw option in every case, plus the player and referee when required.
		if (tiros && jugadores && arbitro) {
			btn_falta_p_ok.setEnabled(true);
		} else {
			btn_falta_p_ok.setEnabled(false);
		}

	}
	
}
