package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.AccionPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Pista3x3Calculator;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {

	private TextView txt_jugada_actual = null;
	private TextView txt_jugada_actual_mensaje = null;

	private Pista3x3ImageView img_partido_pista = null;
	private Pista3x3Calculator pistaCalculator = null;

	private TextSwitcher text_switcher_info_1 = null;
	private String[] lastInfoMssg = new String[] {""};
	private String[] lastInfoLevel = new String[] {""};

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

	private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
	private HashMap<String, Jugador3x3Button> jugadoresVisit = null;

	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;

	private PartidoController partidoController = null;

	private HashMap<String, JugadorPartido> jugadoresPartido = null;

	private String jugadorJActual = null;
	private String accionJActual = null;

	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;

	private float xJActual = -1.0F;
	private float yJActual = -1.0F;

	/**
	 * Handles a tap on a player button. The view's tag holds the player key used in jugadoresLocal
	 * and jugadoresVisit. Tapping the selected player again clears the selection and its captured
	 * times. If an action is already waiting, the event is completed at once.
	 */
	private void clickJugador(View v) throws Exception {

		String idJugador = (String) v.getTag();

		// Si hay algo seleccionado deseleccionamos
		if (jugadorJActual != null) {

			if (jugadoresLocal.containsKey(jugadorJActual)) jugadoresLocal.get(jugadorJActual).setSelected(false);
			else if (jugadoresVisit.containsKey(jugadorJActual)) jugadoresVisit.get(jugadorJActual).setSelected(false);

			// Si el jugador que pulsamos es el que se ha quedado seleccionado...
			if (idJugador.equals(jugadorJActual)) {

				// ...lo deseleccionamos y quitamos los datos de tiempo
				jugadorJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// no era el jugador nuestro, deseleccionamos el anterior y seleccionamos el nuevo
				v.setSelected(true);
				jugadorJActual = idJugador;

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();
			}
		}

		// Si no tenemos nada seleccionado
		else {

			// seleccionamos al jugador pulsado
			v.setSelected(true);
			jugadorJActual = idJugador;

			// The times are filled only if still empty, so a pending action keeps the moment it
			// was first marked. Switching to another player takes fresh times.
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();
		}

		// Si ya hay jugador y accion generamos el evento
		if (jugadorJActual != null && accionJActual != null) {

			if ("TIRO".equals(accionJActual)) {

				actualizarJugadaActual();

				try {

					tiroDentro(false);
				} catch (Exception e) {

					MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(), "OK", null, true);
				}

			} else if ("TL".equals(accionJActual)) {

				configurarPantallaPartido(6);
				actualizarJugadaActual();
			}

			// This is a separate if, not an else-if, after TIRO and TL. Any other action value
			// falls through with no event.
			if ("FALTA U".equals(accionJActual) || "FALTA D".equals(accionJActual)) {

				actualizarJugadaActual();
				registrarFaltaActor();
			}

		} else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);

			// si tenemos jugador...
			if (jugadorJActual != null) {

				// solo dejamos hacer acciones del equipo del pulsado
				desactivarWidgetsAccionesSinJugador();
				// With a player chosen, only that player's team can act.
				if (isJugadorLocal(jugadorJActual)) desactivarWidgetsAccionesVisit();
				else desactivarWidgetsAccionesLocal();
			}

			// si no hay jugador activamos todas
			else {

				activarWidgetsAccionesLocal();
				activarWidgetsAccionesVisit();
			}

			actualizarJugadaActual();
		}
	}


	/**
	 * A court tap always starts a new shot. Any earlier action and its times are dropped, so the
	 * shot is timed from this tap.
	 */
	private void clickPista(float x, float y) throws Exception {

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			relojPartidoJActual = null;
			relojPartidoProtocoloJActual = null;
			stampAndroidJActual = null;
		}

		accionJActual = "TIRO";

		if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
		if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
		if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

		// Court coordinates are kept in view units. actualizarJugadaActual and registrarTiroMate
		// turn them into a zone and metres.
		xJActual = x;
		yJActual = y;

		// si ya hay un jugador registramos el tiro
		if (jugadorJActual != null) {

			try {

				tiroDentro(false);
			} catch (Exception e) {

				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(), "OK", null, true);
			}
		}

		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);

			// a falta de jugador...
			desactivarWidgetsAcciones();

			actualizarJugadaActual();
		}
	}

	/**
	 * Free throw and foul buttons stop the game clock before anything else, even when the tap only
	 * clears the selection.
	 */
	private void clickTiroLibre(View v) {

		partidoController.stopRelojPartido();

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			// The check reads accionJActual as it was before this tap. Pressing TL again clears
			// it, and any other pending action is replaced by TL with fresh times.
			if ("TL".equals(accionJActual)) {

				// nos estamos deseleccionando...
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// nos seleccionamos...
				accionJActual = "TL";

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();

				// marcamos la vista pulsada
				v.setSelected(true);
			}
		}

		// seleccionamos el tiro libre
		else {

			accionJActual = "TL";
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

			// marcamos la vista pulsada
			v.setSelected(true);
		}

		// Free throws carry no court point, so a stale shot marker must not leak into the record.
		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {

			// pasamos al modo control de tiros libres
			configurarPantallaPartido(6);
		}

		// estado normal
		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);

			// a falta de jugador...
			if (accionJActual != null) {

				desactivarWidgetsPista();

				boolean bEquipoLocal = false;
				// A button whose tag is not "LOCAL" (null included) is treated as the visiting
				// team's, which locks out the local side.
				if (v.getTag() != null) bEquipoLocal = "LOCAL".equals((String) v.getTag());

				if (bEquipoLocal) {

					desactivarWidgetsAccionesVisit();
					desactivarWidgetsJugadoresVisit();
				} else {

					desactivarWidgetsAccionesLocal();
					desactivarWidgetsJugadoresLocal();
				}
			}

			else {

				activarWidgetsPista();
				activarWidgetsAccionesLocal();
				activarWidgetsAccionesVisit();
				activarWidgetsJugadoresLocal();
				activarWidgetsJugadoresVisit();
			}
		}

		actualizarJugadaActual();
	}

	/**
	 * A timeout needs no player. It clears the player selection and is stored at once for the team
	 * in the view's tag.
	 */
	private void clickTimeout(View v) {

		partidoController.stopRelojPartido();

		// Dejamos la jugada lista
		resetAcciones();

		accionJActual = "TOUT";

		relojPartidoJActual = partidoController.getRelojPartidoApp();
		relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
		stampAndroidJActual = partidoController.getStampAndroid();

		xJActual = -1;
		yJActual = -1;

		jugadorJActual = null;
		desmarcarJugadores();

		actualizarJugadaActual();

		try {

			String equipo = (String) v.getTag();

			registrarTout(equipo);

		} catch (Exception e) {

			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tout) + ": " + e.getMessage(), "OK", null, true);
		}
	}

	/**
	 * Same toggle rules as clickTiroLibre. The foul is stored as soon as both the foul type and a
	 * player are chosen, whichever comes first.
	 */
	private void clickFalta(View v, String tipoFalta) throws Exception {

		partidoController.stopRelojPartido();

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			if (tipoFalta.equals(accionJActual)) {

				// nos estamos deseleccionando...
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// nos seleccionamos...
				accionJActual = tipoFalta;

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();

				// marcamos la vista pulsada
				v.setSelected(true);
			}
		}

		// seleccionamos la falta
		else {

			accionJActual = tipoFalta;
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

			// marcamos la vista pulsada
			v.setSelected(true);
		}

		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {

			// genera falta y salvamos
			actualizarJugadaActual();
			registrarFaltaActor();
		}

		// estado normal
		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);
			actualizarJugadaActual();

			if (accionJActual != null) {

				desactivarWidgetsPista();

				boolean bEquipoLocal = false;
				if (v.getTag() != null) bEquipoLocal = "LOCAL".equals((String) v.getTag());

				if (bEquipoLocal) {

					desactivarWidgetsAccionesVisit();
					desactivarWidgetsJugadoresVisit();
				} else {

					desactivarWidgetsAccionesLocal();
					desactivarWidgetsJugadoresLocal();
				}
			}

			else {

				activarWidgetsPista();
				activarWidgetsAccionesLocal();
				activarWidgetsAccionesVisit();
				activarWidgetsJugadoresLocal();
				activarWidgetsJugadoresVisit();
			}
		}
	}

	/**
	 * A team foul needs no player. Any pending type is stored right away; only a second tap on the
	 * same type (which clears it) leaves it unstored.
	 */
	private void clickFaltaPT(View v, String tipoFalta) throws Exception {

		partidoController.stopRelojPartido();

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			if (tipoFalta.equals(accionJActual)) {

				// nos estamos deseleccionando...
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// nos seleccionamos...
				accionJActual = tipoFalta;

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();

				// marcamos la vista pulsada
				v.setSelected(true);
			}
		}

		// seleccionamos la falta
		else {

			accionJActual = tipoFalta;
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

			// marcamos la vista pulsada
			v.setSelected(true);
		}

		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null) {

			// genera falta y salvamos
			actualizarJugadaActual();
			boolean bEquipoLocal = false;
			if (v.getTag() != null) bEquipoLocal = "LOCAL".equals((String) v.getTag());
			registrarFaltaPT(bEquipoLocal);
		}

		// estado normal
		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);
			actualizarJugadaActual();

			activarWidgetsPista();
			activarWidgetsAccionesLocal();
			activarWidgetsAccionesVisit();
			activarWidgetsJugadoresLocal();
			activarWidgetsJugadoresVisit();
		}
	}


	/**
	 * Rebuilds the play summary text and the court marker from the current fields. A selected
	 * player key must be in one of the two button maps, and its id in jugadoresPartido, or this
	 * throws.
	 */
	private void actualizarJugadaActual() {

		String sMessage = "";
		StringBuffer sJugada = new StringBuffer("");

		if (jugadorJActual != null) {

			Jugador3x3Button jugador3x3Button = null;
			if (jugadoresLocal.containsKey(jugadorJActual)) jugador3x3Button = jugadoresLocal.get(jugadorJActual);
			else if (jugadoresVisit.containsKey(jugadorJActual)) jugador3x3Button = jugadoresVisit.get(jugadorJActual);

			sJugada.append(jugador3x3Button.getDorsal());

			sJugada.append(' ');
			String idJugador = jugador3x3Button.getIdJugador();
			JugadorPartido jugador = jugadoresPartido.get(idJugador);
			String nombreJugador = jugador.getNombreCompuesto();
			if (nombreJugador != null) {

				sJugada.append(nombreJugador);
				sJugada.append(' ');
			}

			sJugada.append((isJugadorLocal(jugadorJActual) ? partidoController.getEquipoLocal() : partidoController.getEquipoVisit()).getShortName());
		}

		if (accionJActual != null) {

			if (jugadorJActual != null) sJugada.append(" + ");

			sJugada.append(AccionPartido.getDescripcion(accionJActual));

			// A shot without a point (-1) shows no 1p/2p suffix and clears the court drawing.
			if (xJActual != -1) {

				String tiro = null;
				// solo los tiros de 2 llevan etiqueta junto al punto
				String tiroPunto = null;

				// Only 2-point shots get a label on the drawn point. A 1-point shot gets a bare
				// dot because tiroPunto stays null.
				if (pistaCalculator.isZona2PT(xJActual, yJActual)) {

					tiro = "2p";
					tiroPunto = "2p";
				} else {

					tiro = "1p";
				}

				sJugada.append(' ');
				sJugada.append(tiro);

				// dibuja un punto donde se ha pulsado
				img_partido_pista.drawPoint(xJActual, yJActual, tiroPunto);
			}
			else {

				img_partido_pista.reset();
			}
		}

		else {

			img_partido_pista.reset();
		}

		if (accionJActual != null || jugadorJActual != null) {

			// A timeout alone is complete, so it raises no "player needed" prompt.
			if (accionJActual == null && jugadorJActual != null) sMessage = getString(R.string.msg_control_jugada_actual_necesario_accion_3x3);
			else if (accionJActual != null && jugadorJActual == null && !"TOUT".equals(accionJActual)) sMessage = getString(R.string.msg_control_jugada_actual_necesario_jugador);
		}

		txt_jugada_actual.setText(sJugada.toString());
		txt_jugada_actual_mensaje.setText(sMessage);
	}


	/**
	 * The text and level are also kept in one-element arrays, so the last message can be shown
	 * again when the switcher is not available.
	 */
	private void putInfoMssg(String pInfoMssg, String mssg_level) {

		if (text_switcher_info_1 != null) {

			((TextView) text_switcher_info_1.getNextView()).setTextColor(getInfoMssgColor(mssg_level));
			text_switcher_info_1.setText(pInfoMssg);
		}

		lastInfoMssg[0] = pInfoMssg;
		lastInfoLevel[0] = mssg_level;
	}

	private int getInfoMssgColor(String infoMssgLevel) {

		// Only "EVENT_LEVEL_ERROR" is red; every other level, null included, is black.
		if ("EVENT_LEVEL_ERROR".equals(infoMssgLevel)) return (getResources().getColor(R.color.rojo_bonus));
		else return (getResources().getColor(R.color.negro));
	}


	/**
	 * Clears player, action, times and point, then redraws, so the next tap starts from an empty
	 * play.
	 */
	final void resetJugadaActual() {

		jugadorJActual = null;
		desmarcarJugadores();
		activarWidgetsJugadores();

		accionJActual = null;
		relojPartidoJActual = null;
		relojPartidoProtocoloJActual = null;
		stampAndroidJActual = null;
		resetAcciones();
		xJActual = -1;
		yJActual = -1;

		actualizarJugadaActual();
	}


	/**
	 * Enables and deselects every action button on both teams, plus the court and the close-match
	 * button. Game fields are left as they are.
	 */
	private void resetAcciones() {

		resetAccionesLocal();
		resetAccionesVisit();

		activarWidgetsPista();
		btn_accion_cerrar_partido.setEnabled(true);
	}

	private void resetAccionesLocal() {

		imgbtn_tl_local.setEnabled(true);
		imgbtn_tl_local.setSelected(false);

		imgbtn_falta_local.setEnabled(true);
		imgbtn_falta_local.setSelected(false);

		imgbtn_falta_u_local.setEnabled(true);
		imgbtn_falta_u_local.setSelected(false);

		imgbtn_falta_d_local.setEnabled(true);
		imgbtn_falta_d_local.setSelected(false);

		flyt_tout_local.setEnabled(true);
		flyt_tout_local.setSelected(false);
	}

	private void resetAccionesVisit() {

		imgbtn_tl_visit.setEnabled(true);
		imgbtn_tl_visit.setSelected(false);

		imgbtn_falta_visit.setEnabled(true);
		imgbtn_falta_visit.setSelected(false);

		imgbtn_falta_u_visit.setEnabled(true);
		imgbtn_falta_u_visit.setSelected(false);

		imgbtn_falta_d_visit.setEnabled(true);
		imgbtn_falta_d_visit.setSelected(false);

		flyt_tout_visit.setEnabled(true);
		flyt_tout_visit.setSelected(false);
	}

	private void desmarcarJugadores() {

		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {

			entry.getValue().setSelected(false);
		}
		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {

			entry.getValue().setSelected(false);
		}
	}

	private void tiroDentro(final boolean bForzarTiroFallado) throws Exception {

		Jugador3x3Button jugador3x3Button = null;
		if (jugadoresLocal.containsKey(jugadorJActual)) jugador3x3Button = jugadoresLocal.get(jugadorJActual);
		else if (jugadoresVisit.containsKey(jugadorJActual)) jugador3x3Button = jugadoresVisit.get(jugadorJActual);

		String idActor = jugador3x3Button.getIdJugador();

		// comprobamos si el jugador puede realizar la accion
		JugadorPartido jugador = null;
		String mensajeJugador = "";
		boolean bJugadorDescalificado = false;
		// An empty actor id skips the disqualification check, so the shot is stored with no
		// dialog.
		if (!"".equals(idActor)) {

			jugador = jugadoresPartido.get(idActor);
			// A disqualified player does not block the shot. The user is asked, and the same
			// storing steps run in the listener only if the yes button is pressed.
			if (jugador.isDescalificado_3x3()) {

				mensajeJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				bJugadorDescalificado = true;
			}
		}

		if (!bJugadorDescalificado) {

			registrarTiroMate(idActor, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false);
			// redibujar anotaciones
			resaltarUltimaAccionPuntos((isJugadorLocal(jugadorJActual) ? true : false));
			// resetJugadaActual clears jugadorJActual, so the highlight call above must come
			// first.
			resetJugadaActual();
			configurarPantallaPartido(0);

			checkFinPartido3x3();

		} else {
			// mostrar mensaje de que el jugador esta descalificado

			final String idActor2 = idActor;
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					try {

						registrarTiroMate(idActor2, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false);
						// redibujar anotaciones
						resaltarUltimaAccionPuntos(isJugadorLocal(jugadorJActual));
						resetJugadaActual();
						configurarPantallaPartido(0);

						checkFinPartido3x3();

					} catch (Exception e) {

						MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(),
						                         "OK", null, true);
					}
				}
			};
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, mensajeJugador), getString(R.string.NO),
			                              getString(R.string.SI), null, listener, true);
		}
	}


	private void registrarTiroMate(String idActor, boolean bForzarTiroFallado, String idJugadorTapon, boolean bForzarPosesionAlMarcador, String idJugadorAsistencia, PartidoController.TIROS_LIBRES_FALTA tirosLibresFalta,
			PartidoController.TIPOS_FALTA tipoFaltaPersonal, boolean bTiroInicio, boolean bTiroIntermedio, boolean bTiroFinal) throws Exception {

		// obtenemos las coordenadas en metros (primero la Y, luego la X)
		double x = 0;
		// The rest of the class uses -1 as the "no court point" marker for xJActual and yJActual;
		// both must differ from it before the calculator is asked.
		double y = 0;
		boolean bDentro2P = false;

		// Tiro gets the clock and stamp values captured when the play was first selected, not the
		// time of confirmation. Clear them only after this call.
		if (xJActual != -1 && yJActual != -1) {

			bDentro2P = pistaCalculator.isZona2PT(xJActual, yJActual);
			x = pistaCalculator.getYMetros(yJActual);
			y = pistaCalculator.getXMetros(xJActual);
		}

		// forzamos tiro fallado si se pide
		boolean bTiroFallado = false;
		if (bForzarTiroFallado) bTiroFallado = true;

		endAccionInsertMode(partidoController.Tiro(false, bDentro2P, idActor, x, y, bTiroFallado, idJugadorTapon, bForzarPosesionAlMarcador, idJugadorAsistencia, tirosLibresFalta, tipoFaltaPersonal, bTiroInicio,
		                                           bTiroIntermedio, bTiroFinal, false, "", "", false,
		                                           relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual));

		if (!"".equals(idJugadorAsistencia)) {

			JugadorPartido jugador = jugadoresPartido.get(idJugadorAsistencia);
			if (jugador.isDescalificado_3x3()) {

				// mostrar mensaje de que el jugador esta descalificado
				String mensajeJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas, mensajeJugador), getString(R.string.OK), null, true);
			}
		}
	}


	private void registrarTiroLibre(String idActor, String idJugadorTapon, boolean bForzarPosesionAlMarcador) throws Exception {

		// pasamos Tiro 1
		// pasamos Tiro 2
		int tiro1 = -1;
		int tiro2 = -1;

		// Each free throw becomes 1 (scored), 0 (missed) or -1 (neither button selected).
		if (btn_tl1_si.isSelected()) tiro1 = 1;
		else if (btn_tl1_no.isSelected()) tiro1 = 0;

		if (btn_tl2_si.isSelected()) tiro2 = 1;
		else if (btn_tl2_no.isSelected()) tiro2 = 0;

		// el tercer tiro se pasa como -1
		endAccionInsertMode(partidoController.TiroLibre(idActor, tiro1, tiro2, -1, idJugadorTapon, bForzarPosesionAlMarcador, relojPartidoJActual, relojPartidoProtocoloJActual,
		                                                stampAndroidJActual));
	}
}
