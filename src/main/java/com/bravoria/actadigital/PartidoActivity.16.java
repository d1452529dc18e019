/*
 * Wires the click handlers for the match screen's entry panels: assists, blocks, jump balls,
 * rebounds, turnovers, substitutions, timeouts, illegal defence, free throws and personal fouls.
 * Each asignarEventosWidgets method builds one listener, sets it on every player button in that
 * panel's HashMap and on the panel's team buttons, and hands the clicked view to an activity
 * method that does the work. Most handlers catch any exception and show it in a MessageDialog with
 * a message specific to the panel, so one failed click does not end the activity. The views and
 * maps must be assigned before these methods run, because each loop and setOnClickListener call
 * uses fields that start as null. The jump-ball choices, the blocked player's tag and the
 * jugadoresPartido lookups are shared between handlers, and controlToutsPeriodo checks timeout
 * limits against counts read from PartidoController.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {

	/**
	 * Rebound panel player buttons. They share one listener with the three team and no-rebound
	 * buttons below.
	 */
	private HashMap<String, JugadorButton> jugadoresRebote = null;
	private Button btn_sin_rebote = null;
	private Button btn_rebote_local = null;
	private Button btn_rebote_visitante = null;

	private HashMap<String, JugadorButton> jugadoresPerdida = null;
	private Button btn_perdida_local = null;
	private Button btn_perdida_visitante = null;

	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	private Button btn_sin_asistencia = null;

	private HashMap<String, JugadorButton> jugadoresTapon = null;

	/**
	 * Jump-ball player buttons. Each is keyed by the same String it carries as its view tag,
	 * because the jump listener looks the button up again with getTag().
	 */
	private HashMap<String, JugadorButton> jugadoresSalto = null;
	private Button btn_salto_gana_local = null;
	private Button btn_salto_gana_visitante = null;
	private Button btn_salto_ok = null;
	private Button btn_salto_cancelar = null;
	/**
	 * Jump-ball player chosen for each team, or null when none is chosen. Only the jump listener
	 * sets or clears these, together with the text of the matching winner button.
	 */
	private JugadorPartido jugadorSaltoLocal = null;
	private JugadorPartido jugadorSaltoVisitante = null;

	private HashMap<String, JugadorButton> jugadoresCambio = null;
	private Button btn_cambio_sacar_todos_local = null;
	private Button btn_cambio_sacar_todos_visit = null;
	private Button btn_cambio_ok = null;
	private Button btn_cambio_cancelar = null;
	private Button btn_cambio_alineaciones_periodo_local = null;
	private Button btn_cambio_alineaciones_periodo_visit = null;

	private Button btn_tout_local = null;
	private Button btn_tout_visitante = null;
	private Button btn_tout_tv = null;
	private Button btn_tout_instantreplay = null;

	private Button btn_def_ilegal_local = null;
	private Button btn_def_ilegal_visitante = null;

	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl3_si = null;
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
	private HashMap<String, JugadorButton> jugadoresFaltaP = null;
	private Button btn_falta_p_arbitro_1 = null;
	private Button btn_falta_p_arbitro_2 = null;
	private Button btn_falta_p_arbitro_3 = null;
	private Button btn_falta_p_ok = null;
	private Button btn_falta_contraataque = null;

	/**
	 * Source of the timeout counts and limits, the current period, the number of quarters and the
	 * template options read by these handlers.
	 */
	private PartidoController partidoController = null;

	/**
	 * Match players keyed by JugadorButton.getIdJugador(). The jump listener uses it to turn a
	 * clicked button into its JugadorPartido.
	 */
	private HashMap<String, JugadorPartido> jugadoresPartido = null;

	/**
	 * Tag of the last player clicked in the block panel. It is stored before
	 * configurarPantallaPartido(5) is called, so it already holds that tag when the screen
	 * changes.
	 */
	private String jugadorTaponJActual = null;

	/**
	 * One listener instance serves every assist player button and passes the clicked view to
	 * clickJugadorAsistencia. The no-assist button gets its own handler with a different error
	 * message.
	 */
	private void asignarEventosWidgetsAsistencia() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.clickJugadorAsistencia(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_click_jugador_asistencia) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		// If the map is empty, no player buttons get the listener and only btn_sin_asistencia
		// responds.
		for (Map.Entry<String, JugadorButton> entry : this.jugadoresAsistencia.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		this.btn_sin_asistencia.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.clickSinAsistencia();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_click_sin_asistencia) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

	}

	/**
	 * Block panel: a click records which player was clicked and then switches the screen. No
	 * action is registered here.
	 */
	private void asignarEventosWidgetsTapon() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					// The tag is cast to String. A tag of any other type throws
					// ClassCastException, which the catch below reports.
					String jugadorTapon = (String)_view.getTag();

					PartidoActivity.this.jugadorTaponJActual = jugadorTapon;

					// estado de pantalla 5: panel de tapon
					PartidoActivity.this.configurarPantallaPartido(5);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tiro_tapon) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresTapon.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

	}

	/**
	 * Jump ball: each team's player buttons toggle that team's jumper, the two winner buttons
	 * behave as a pair, and OK and cancel close the panel.
	 */
	private void asignarEventosWidgetsSalto() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					// The selection is read before desmarcarJugadoresSalto runs, and the toggle
					// below uses that saved value. Clicking a player who was already selected
					// therefore ends with that player deselected.
					boolean selected = _view.isSelected();
					String jugadorSaltoTag = (String)_view.getTag();
					boolean esLocal = PartidoActivity.this.isJugadorLocal(jugadorSaltoTag);

					PartidoActivity.this.desmarcarJugadoresSalto(esLocal);
					
					_view.setSelected(!selected);

					// This is a two-step lookup: tag to JugadorButton, then its id to
					// JugadorPartido. A missing entry at either step causes a NullPointerException
					// here or at getDorsal, and the catch shows it.
					JugadorPartido jugador = PartidoActivity.this.jugadoresPartido.get(PartidoActivity.this.jugadoresSalto.get(jugadorSaltoTag).getIdJugador());

					// The clicked team's winner button shows the jumper's dorsal. For example,
					// selecting a local player with dorsal "7" sets btn_salto_gana_local to "7"
					// and jugadorSaltoLocal to that player. Deselecting blanks the text and sets
					// the field to null.
					if (esLocal) {

						if (_view.isSelected()) {

							PartidoActivity.this.btn_salto_gana_local.setText(jugador.getDorsal());
							PartidoActivity.this.jugadorSaltoLocal = jugador;

						} else {

							PartidoActivity.this.btn_salto_gana_local.setText("");
							PartidoActivity.this.jugadorSaltoLocal = null;

						}

					} else {

						if (_view.isSelected()) {

							PartidoActivity.this.btn_salto_gana_visitante.setText(jugador.getDorsal());
							PartidoActivity.this.jugadorSaltoVisitante = jugador;

						} else {

							PartidoActivity.this.btn_salto_gana_visitante.setText("");
							PartidoActivity.this.jugadorSaltoVisitante = null;

						}

					}

					// Any change of jumpers clears both winner buttons, so the winner has to be
					// chosen again before comprobarValoresSalto can see a complete set of values.
					PartidoActivity.this.btn_salto_gana_local.setSelected(false);
					PartidoActivity.this.btn_salto_gana_visitante.setSelected(false);

					PartidoActivity.this.comprobarValoresSalto();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_salto) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresSalto.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		// Only the tag "EQUIPO_LOCAL" counts as local. Any other tag, including null, clears the
		// local button, so the two winner buttons are never selected together.
		View.OnClickListener l2 = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					_view.setSelected(true);

					String ganaTag = (String)_view.getTag();

					if ("EQUIPO_LOCAL".equals(ganaTag)) {

						PartidoActivity.this.btn_salto_gana_visitante.setSelected(false);

					} else {

						PartidoActivity.this.btn_salto_gana_local.setSelected(false);

					}

					PartidoActivity.this.comprobarValoresSalto();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_salto) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_salto_gana_local.setOnClickListener(l2);
		this.btn_salto_gana_visitante.setOnClickListener(l2);

		this.btn_salto_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.aceptarSalto();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_salto) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

		// Cancel has no try/catch, so an exception in cancelarSalto is not turned into a dialog.
		this.btn_salto_cancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.cancelarSalto();

			}
		});

	}

	/**
	 * All rebound buttons, whether player, team or no-rebound, go through one listener. The rebote
	 * method receives the view and must tell these cases apart.
	 */
	private void asignarEventosWidgetsRebote() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.rebote(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_rebote) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresRebote.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		this.btn_sin_rebote.setOnClickListener(l);
		this.btn_rebote_local.setOnClickListener(l);
		this.btn_rebote_visitante.setOnClickListener(l);

	}

	/**
	 * Turnovers follow the same pattern: player buttons and the two team buttons share a listener
	 * that passes the view to perdida.
	 */
	private void asignarEventosWidgetsPerdida() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.perdida(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_perdida) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresPerdida.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		this.btn_perdida_local.setOnClickListener(l);
		this.btn_perdida_visitante.setOnClickListener(l);

	}

	/**
	 * None of the substitution handlers use try/catch. Each one first checks whether the affected
	 * team already has a lineup signature for the period, and only then changes players.
	 */
	private void asignarEventosWidgetsCambio() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				// Declared final so the dialog listener below can capture it. isJugadorLocal turns
				// this tag into the team flag that is passed to both the check and the reset.
				final String codigoCompeticionJugador = (String) _view.getTag();

				if (PartidoActivity.this.isAlertFirmasAlineacionPeriodo(PartidoActivity.this.isJugadorLocal(codigoCompeticionJugador))) {

					// The confirmation dialog gets the NO and SI labels, null for one button and a
					// listener for the other. That listener resets the team's lineup signature and
					// only then runs cambiarJugador, so the change is never made with the old
					// signature still in place.
					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_control_aviso_existe_firma_alineacion),
							PartidoActivity.this.getString(R.string.NO), PartidoActivity.this.getString(R.string.SI), null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									PartidoActivity.this.resetFirmaAlineacion(PartidoActivity.this.isJugadorLocal(codigoCompeticionJugador));
									PartidoActivity.this.cambiarJugador(codigoCompeticionJugador);
								}
							}, true);

				} else {

						// With no signature to warn about, the change is applied straight away
						// without a dialog.
						PartidoActivity.this.cambiarJugador(codigoCompeticionJugador);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresCambio.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		// Removing all players uses the same signature guard, with the team given directly as true
		// for local and false for visitor.
		this.btn_cambio_sacar_todos_local.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				if (PartidoActivity.this.isAlertFirmasAlineacionPeriodo(true)) {

					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_control_aviso_existe_firma_alineacion),
							PartidoActivity.this.getString(R.string.NO), PartidoActivity.this.getString(R.string.SI), null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									PartidoActivity.this.resetFirmaAlineacion(true);
									PartidoActivity.this.sacarTodos(true);
								}
							}, true);

				} else {

					PartidoActivity.this.sacarTodos(true);

				}

			}
		});

		this.btn_cambio_sacar_todos_visit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				if (PartidoActivity.this.isAlertFirmasAlineacionPeriodo(false)) {

					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_control_aviso_existe_firma_alineacion),
							PartidoActivity.this.getString(R.string.NO), PartidoActivity.this.getString(R.string.SI), null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									PartidoActivity.this.resetFirmaAlineacion(false);
									PartidoActivity.this.sacarTodos(false);
								}
							}, true);

				} else {

					PartidoActivity.this.sacarTodos(false);

				}

			}
		});

		this.btn_cambio_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				// fuera del modo edicion, con la opcion 10 del template distinta de '0' se pide antes el tiempo del cambio
				if (!PartidoActivity.this.isEditMode() && !PartidoActivity.this.partidoController.isConfigTemplate(10, '0')) {

					PartidoActivity.this.initPanelEditTimeCambio();
					PartidoActivity.this.mostrarPanelEditTimeCambio();

				} else {

					// In edit mode, or when template option 10 is '0', the change is committed
					// immediately with no time panel.
					PartidoActivity.this.realizarCambio();

				}

			}
		});

		this.btn_cambio_cancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.cancelarCambio();
			}
		});

		// initAlineacionesPeriodo runs before mostrarPanelAlineacionesPeriodo, so the panel is
		// filled for the chosen team before it is shown.
		this.btn_cambio_alineaciones_periodo_local.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.initAlineacionesPeriodo(true);
				PartidoActivity.this.mostrarPanelAlineacionesPeriodo(true);

			}
		});

		this.btn_cambio_alineaciones_periodo_visit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.initAlineacionesPeriodo(false);
				PartidoActivity.this.mostrarPanelAlineacionesPeriodo(false);

			}
		});

	}

	/**
	 * Local, visitor, TV and instant-replay timeouts share one listener keyed by the button's tag.
	 * Only tags that controlToutsPeriodo limits can be refused.
	 */
	private void asignarEventosWidgetsTout() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					String equipoTag = (String)_view.getTag();

					if (PartidoActivity.this.controlToutsPeriodo(equipoTag)) {

						PartidoActivity.this.registrarTout(equipoTag);

					} else {

						PartidoActivity.this.resetJugadaActual();

						PartidoActivity.this.configurarPantallaPartido(0);

						MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
								PartidoActivity.this.getString(R.string.msg_control_timeout_max),"OK", null, true);

					}

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tout) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_tout_local.setOnClickListener(l);
		this.btn_tout_visitante.setOnClickListener(l);
		this.btn_tout_tv.setOnClickListener(l);
		this.btn_tout_instantreplay.setOnClickListener(l);

	}

	/**
	 * Illegal defence is recorded straight from the team tag, with no limit check.
	 */
	private void asignarEventosWidgetsDefensaIlegal() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					String equipoTag = (String)_view.getTag();

					PartidoActivity.this.registrarDefensaIlegal(equipoTag);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_defensa_ilegal) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_def_ilegal_local.setOnClickListener(l);
		this.btn_def_ilegal_visitante.setOnClickListener(l);

	}

	/**
	 * Comprueba si el equipo aun puede pedir un tiempo muerto en el periodo actual.
	 * Para tags que no son LOCAL ni VISITANTE siempre devuelve true.
	 * @param _equipoTimeOut tag del equipo que pide el tiempo muerto
	 * @return true si el tiempo muerto esta permitido
	 */
	private boolean controlToutsPeriodo(String _equipoTimeOut) {

		// The method starts from "allowed". Only the limit tests below can change this to false.
		boolean ret = true;
		int numToutsEquipoPeriodo = 0;
		int numToutsEquipoPartido = 0;

		if ("LOCAL".equals(_equipoTimeOut)) {

			numToutsEquipoPeriodo = this.partidoController.getTiemposLocalPeriodo();
			numToutsEquipoPartido = this.partidoController.getTiemposLocalPartido();

		} else if ("VISITANTE".equals(_equipoTimeOut)) {

			numToutsEquipoPeriodo = this.partidoController.getTiemposVisitantePeriodo();
			numToutsEquipoPartido = this.partidoController.getTiemposVisitantePartido();

		} else {

			// Tags other than LOCAL and VISITANTE return here before any limits are read, so they
			// are never refused.
			return ret;

		}

		int NumToutsPorPeriodo = this.partidoController.getNumToutsPeriodo();
		int NumToutsPorPartido = this.partidoController.getNumToutsPartido();
		int NumToutsPorProrroga = this.partidoController.getNumToutsProrroga();

		//si el template de numero de tout es 0 quiere decir que no hay limite
		if (NumToutsPorPeriodo == 0) {

			// Integer.MAX_VALUE makes the matching >= test below unreachable for any real count.
			NumToutsPorPeriodo = Integer.MAX_VALUE;

		}

		if (NumToutsPorPartido == 0) {

			NumToutsPorPartido = Integer.MAX_VALUE;

		}

		if (NumToutsPorProrroga == 0) {

			NumToutsPorProrroga = Integer.MAX_VALUE;

		}

		//comprobar si es prorroga
		if (this.partidoController.getPeriodoActual() > this.partidoController.getNumCuartos()) {

			// In overtime, only this period's count is compared with the overtime limit and the
			// match total is ignored. For example, with 4 quarters and period 5, a team that has
			// used 1 timeout against an overtime limit of 1 is refused.
			if (numToutsEquipoPeriodo >= NumToutsPorProrroga) {

				ret = false;

			}

		} else {

			// In regulation time, either limit is enough to refuse. For example, with limits of 2
			// per period and 5 per match, a team with 1 timeout this period but 5 in the match
			// gets false.
			if ((numToutsEquipoPeriodo >= NumToutsPorPeriodo) || (numToutsEquipoPartido >= NumToutsPorPartido)) {

				ret = false;

			}

		}

		return ret;

	}

	/**
	 * The nine free-throw buttons (yes, no and x for throws 1 to 3) share one listener that passes
	 * the view to seleccionarTiroLibre. The OK button commits the result through tiroLibre.
	 */
	private void asignarEventosWidgetsTiroLibre() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.seleccionarTiroLibre(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_tl1_si.setOnClickListener(l);
		this.btn_tl2_si.setOnClickListener(l);
		this.btn_tl3_si.setOnClickListener(l);

		this.btn_tl1_no.setOnClickListener(l);
		this.btn_tl2_no.setOnClickListener(l);
		this.btn_tl3_no.setOnClickListener(l);

		this.btn_tl1_x.setOnClickListener(l);
		this.btn_tl2_x.setOnClickListener(l);
		this.btn_tl3_x.setOnClickListener(l);

		this.btn_tl_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.tiroLibre(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

	}

	/**
	 * Personal foul panel: separate listeners pick the player, the shot or foul type and the
	 * referee. Only the OK handler catches exceptions, so errors in the selection handlers are not
	 * shown as dialogs.
	 */
	private void asignarEventosWidgetsFaltaP() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.seleccionarJugadorFaltaP(_view);

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresFaltaP.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		View.OnClickListener l2 = new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.seleccionarTirosFaltaP(_view);

			}
		};

		this.btn_falta_p_x.setOnClickListener(l2);
		this.btn_falta_p_atq.setOnClickListener(l2);
		this.btn_falta_p_tl1.setOnClickListener(l2);
		this.btn_falta_p_tl2.setOnClickListener(l2);
		this.btn_falta_p_tl3.setOnClickListener(l2);
		this.btn_falta_p_c.setOnClickListener(l2);
		this.btn_falta_p_ne.setOnClickListener(l2);

		View.OnClickListener l3 = new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.seleccionarArbitroFaltaP(_view);

			}
		};

		this.btn_falta_p_arbitro_1.setOnClickListener(l3);
		this.btn_falta_p_arbitro_2.setOnClickListener(l3);
		this.btn_falta_p_arbitro_3.setOnClickListener(l3);

		this.btn_falta_p_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.registrarFaltaClickOk();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_falta) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

		this.btn_falta_contraataque.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				// The handler passes the field rather than _view. They are the same button,
				// because this listener is set only on btn_falta_contraataque.
				PartidoActivity.this.toggleContraataque(PartidoActivity.this.btn_falta_contraataque);

			}
		});

	}


}
