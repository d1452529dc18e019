package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.OnSwipeTouchListener;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {

	// Controles en tiempo real
	private Pista3x3ImageView img_partido_pista = null;
	private LinearLayout llyt_marcador_tiempo = null;
	private Animation animFadeInOut = null;
	// Control Partido
	private ImageButton imgbtn_start_match = null, imgbtn_end_match = null,
			imgbtn_start_period = null, imgbtn_end_period = null;
	private ImageButton imgbtn_seg_cero = null;
	private ImageButton imgbtn_posesion_up = null, imgbtn_posesion_right = null, imgbtn_posesion_left = null;
	private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
	private HashMap<String, Jugador3x3Button> jugadoresVisit = null;
	// Editor de Jugadas
	private FrameLayout flyt_frameEditMode = null;
	private PartidoController partidoController = null;
	private boolean bLocalLeft = true;
	private boolean posesionInicial = false;
	private boolean bFinPartidoChecked = false;
	private ArrayList<Evento> listaEventosEditTime = null;

	private void asignarEventosWidgetsMarcador() {
		
		// ***********************************************
		// INICIO / FIN PARTIDO
		// ***********************************************

		OnSwipeTouchListener oTouchStart = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				// When a check fails, the tap is still consumed by returning true, and nothing
				// else runs.
				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						Partido3x3Activity.this
								.getString(R.string.msg_partido_iniciar_partido),
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								try {
									
									// Inicio de partido
									partidoController.InicioPartido();
									
									// Aviso Situación Partido
									controlFadePosesion();
									// Both fades are refreshed after the start. The possession
									// hint turns on and the start hint turns off.
									controlFadeInicioPartido();
									
									// Reseteamos la última acción
									resetUltimaAccion();
									
								} catch (Exception exception) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_iniciar_partido)
															+ ": "
															+ exception
																	.getMessage(),
													"OK", null, true);
									return;
								}
							}
						}, true);
				
				return true;
			}
		};
		
		imgbtn_start_match.setOnTouchListener(oTouchStart);

		OnSwipeTouchListener oTouchFinish = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						Partido3x3Activity.this
								.getString(R.string.msg_partido_finalizar_partido),
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								try {
									partidoController.FinalPartido();
									resetUltimaAccion();
									
									// Cerramos la actividad del partido
									configurarPantallaPartido(14);
									
								} catch (Exception exception) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_finalizar_partido)
															+ ": "
															+ exception
																	.getMessage(),
													"OK", null, true);

									return;
								}
							}
						}, true);

				return true;
			}
		};
		
		imgbtn_end_match.setOnTouchListener(oTouchFinish);

		
		
		// ***********************************************
		// INICIO / FIN PERIODO
		// ***********************************************

		OnSwipeTouchListener oTouchStartPeriod = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				// Controlamos el siguiente periodo
				boolean bPeriodoExtraNoEmpate = partidoController.isNextPeriodoExtraTime() && !partidoController.isEmpate();
				// The default message is replaced only when the next period is extra time and the
				// score is not tied.
				String message = Partido3x3Activity.this.getString(R.string.msg_partido_iniciar_periodo);
				
				if (bPeriodoExtraNoEmpate) {
					message = Partido3x3Activity.this.getString(R.string.msg_partido_iniciar_periodo_extra_no_empate);
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						message,
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								try {
									
									partidoController.InicioPeriodo();
									resetUltimaAccion();
									
								} catch (Exception e) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_iniciar_periodo)
															+ ": "
															+ e.getMessage(),
													"OK", null, true);
									return;
								}
							}
						}, true);

				return true;
			}
		};

		imgbtn_start_period.setOnTouchListener(oTouchStartPeriod);
		
		
		

		// ***********************************************
		// INICIO / FIN PERIODO
		// ***********************************************

		OnSwipeTouchListener oTouchEndPeriod = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {
				
				// Mensaje restrictivo
				String message = Partido3x3Activity.this.getString(R.string.msg_partido_finalizar_periodo);
				// The message is picked before the edit and filter checks. This way the user is
				// warned when ending a period that has no plays recorded in it.
				boolean bExisteJugadaPeriodo = partidoController.existeJugadaPeriodo();
				
				if (!bExisteJugadaPeriodo) {
					message = Partido3x3Activity.this.getString(R.string.msg_partido_finalizar_periodo_sin_jugadas);
				}
				
				// Controles Acción
				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						message,
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								try {
									
									// Only when the next period is extra time does the user get to
									// choose between ending the match and playing on. Otherwise
									// the period is closed and the next one opened with no further
									// question.
									boolean bTiempoExtra = partidoController.isNextPeriodoExtraTime();
									
									if (bTiempoExtra) {
										
										// Preguntamos si se quiere continuar el partido
										MessageDialog.ShowDialogYesNo(
												Partido3x3Activity.this,
												Partido3x3Activity.this.getString(R.string.app_name),
												Partido3x3Activity.this.getString(R.string.msg_partido_finalizar_partido),
												Partido3x3Activity.this.getString(R.string.NO),
												Partido3x3Activity.this.getString(R.string.SI),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														
														// Comprobamos si hay siguiente periodo disponible
														boolean bPeriodoSinEmpate = partidoController.isNextPeriodoAvailable();
														
														if (bPeriodoSinEmpate) {
															
															// Si no hay empate, preguntamos si se quiere jugar el periodo extra
															boolean bEmpate = partidoController.isEmpate();
															
															// Without a tie, the user must confirm before an
															// extra period is played. With a tie, the code moves
															// straight on to the next period.
															if (!bEmpate) {
																MessageDialog.ShowDialogYesNo(
																		Partido3x3Activity.this,
																		Partido3x3Activity.this.getString(R.string.app_name),
																		Partido3x3Activity.this.getString(R.string.msg_partido_iniciar_periodo_extra_no_empate),
																		Partido3x3Activity.this.getString(R.string.NO),
																		Partido3x3Activity.this.getString(R.string.SI),
																		null, new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(DialogInterface arg0, int arg1) {
																				
																				// Desactivamos la búsqueda de la jugada anterior
																				resetJugadaActual();
																				
																				try {
																					
																					// Se cierra el periodo y se abre el siguiente periodo
																					partidoController.FinalPeriodo();
																					// The period is closed and the next one opened in
																					// the same handler. If closing fails, no new period
																					// is started.
																					partidoController.InicioPeriodo();
																					resetUltimaAccion();
																					
																					} catch (Exception e) {
																						
																						// Mensaje al usuario
																						MessageDialog
																								.ShowDialog(
																										Partido3x3Activity.this,
																										Partido3x3Activity.this
																												.getString(R.string.app_name),
																										Partido3x3Activity.this
																												.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
																												+ ": "
																												+ e.getMessage(),
																										"OK", null, true);
																						return;
																				}
																			}
																		}, true);																
															} else {
																
																// Hay empate. Pasamos a la prórroga directamente
																
																try {
																	
																	// Se cierra el periodo y se abre el siguiente periodo
																	partidoController.FinalPeriodo();
																	// On a tie, the next period starts without asking.
																	// The steps are the same as when the user confirms.
																	partidoController.InicioPeriodo();
																	resetUltimaAccion();
																	
																	} catch (Exception e) {
																		
																		// Mensaje al usuario
																		MessageDialog
																				.ShowDialog(
																						Partido3x3Activity.this,
																						Partido3x3Activity.this
																								.getString(R.string.app_name),
																						Partido3x3Activity.this
																								.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
																								+ ": "
																								+ e.getMessage(),
																						"OK", null, true);
																		return;																
																}									
															}
															
														} else {
															
															// No hay más periodos disponibles. Se cierra el periodo
															
															try {
																
																partidoController.FinalPeriodo();
																resetUltimaAccion();
																
															} catch (Exception e) {
																
																// Mensaje al usuario
																MessageDialog
																		.ShowDialog(
																				Partido3x3Activity.this,
																				Partido3x3Activity.this
																						.getString(R.string.app_name),
																				Partido3x3Activity.this
																						.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
																						+ ": "
																						+ e.getMessage(),
																				"OK", null, true);
																return;																		
															}
														}
													}
												}, 
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														
														// Cierre Rápido Partido
														
														try {
															
															// For a quick close, the period is ended first and
															// then the match, before the screen changes to 14.
															partidoController.FinalPeriodo();
															partidoController.FinalPartido();
															resetUltimaAccion();
															
															// Cerramos la actividad del partido
															configurarPantallaPartido(14);
															
														} catch (Exception e) {
															
															// Mensaje al usuario
															MessageDialog
																	.ShowDialog(
																			Partido3x3Activity.this,
																			Partido3x3Activity.this
																					.getString(R.string.app_name),
																			Partido3x3Activity.this
																					.getString(R.string.msg_error_accion_usuario_finalizar_partido)
																					+ ": "
																					+ e.getMessage(),
																			"OK", null, true);
															return;																		
														}
													}
												}, true);
										
									} else {
										// Closing must come before opening. InicioPeriodo runs
										// only if FinalPeriodo did not throw, because an exception
										// skips the rest of the try.
										partidoController.FinalPeriodo();
										
										// Inicio del siguiente periodo sin tardanza
										partidoController.InicioPeriodo();
										resetUltimaAccion();
									}

								} catch (Exception e) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
															+ ": "
															+ e.getMessage(),
													"OK", null, true);
									return;
								}
							}
						}, true);

				return true;
			}
		};

		imgbtn_end_period.setOnTouchListener(oTouchEndPeriod);
		
		
		
		// ***********************************************
		// REINICIO DEL RELOJ
		// ***********************************************

		OnSwipeTouchListener oTouchSegZeroPeriodo = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {
				// Resetting the clock also needs the match to be in play, unlike the start and end
				// buttons.
				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoEnJuego()) {
					return true;
				}
				
				partidoController.segundosRelojCero();
				return true;
			}
		};

		imgbtn_seg_cero.setOnTouchListener(oTouchSegZeroPeriodo);
		
		
		// ***********************************************
		// ACTIVACIÓN EDICION DE TIEMPO JUGADA
		// ***********************************************
		
		llyt_marcador_tiempo.setOnClickListener(new View.OnClickListener() {
			
			// Counts taps that arrive within one 350 ms window. Only the first tap posts the
			// delayed check, so the count it reads covers every tap in that window. One tap
			// toggles the clock. Two taps stop the clock and open time editing. Three or more
			// match neither branch and do nothing. The count is reset to 0 after each check.
			int doubleClickControl = 0;
			
			@Override
			public void onClick(View view) {				
				doubleClickControl++;				
				Handler h = new Handler();				
				Runnable r = new Runnable(){					
					@Override
					public void run() {
						
						if (doubleClickControl == 1) {
					    	if (controlAccionEditMode() && controlPartidoEnJuego()) {
					    		partidoController.toggleRelojPartido();
					    	}
					    	
						} else if (doubleClickControl == 2) {

							if (controlAccionEditMode() && controlPartidoEnJuego()) {
								// The clock is stopped before the edit screen opens so time does
								// not run while it is being changed.
								partidoController.stopRelojPartido();
								
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								// Ajuste del marcador
								listaEventosEditTime = new ArrayList<Evento>(0);
								configurarPantallaPartido(13);
							}							
						}						
						doubleClickControl = 0;					
					}				
				};
				
				// Later taps in the same window only raise the counter. Posting again would run a
				// second check on a counter the first check has already reset.
				if (doubleClickControl == 1) {
					h.postDelayed(r, 350);
				}
			}
		});
		
		// ***********************************************
		// CAMBIO DE POSESION
		// ***********************************************

		OnSwipeTouchListener oTouchPosUp = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoNoFinalizado()) {
					return true;
				}

				try {					
					// Unlike the side buttons, this one also records that the initial possession
					// is set.
					partidoController.SiguientePosesion(false);
					resetUltimaAccion();
					
				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_cambiar_posesion)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}
				
				// Posesión inicial ya definida
				posesionInicial = true;
				controlFadePosesion();

				return true;
			}
		};
		imgbtn_posesion_up.setOnTouchListener(oTouchPosUp);
		
		OnSwipeTouchListener oTouchPos1 = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoNoFinalizado()) {
					return true;
				}

				try {					
					// Posesión para el equipo del lado izquierdo
					partidoController.SiguientePosesion(!bLocalLeft);			
					resetUltimaAccion();
					
				} catch (Exception exception) {
					MessageDialog
					.ShowDialog(
							Partido3x3Activity.this,
							Partido3x3Activity.this
									.getString(R.string.app_name),
							Partido3x3Activity.this
									.getString(R.string.msg_error_accion_usuario_cambiar_posesion)
									+ ": " + exception.getMessage(), "OK",
							null, true);
				}
				
				return true;

			}
		};
		imgbtn_posesion_left.setOnTouchListener(oTouchPos1);

		OnSwipeTouchListener oTouchPos2 = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoNoFinalizado()) {
					return true;
				}

				try {
					// Posesión para el equipo del lado derecho
					partidoController.SiguientePosesion(bLocalLeft);
					resetUltimaAccion();
					
				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_cambiar_posesion)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}
				
				return true;

			}
		};
		imgbtn_posesion_right.setOnTouchListener(oTouchPos2);
	}	
	
	// Fin de Partido
	private void checkFinPartido3x3() {
		
		// El método sólo comprueba si se ha alcanzado el máximo de puntos
		// Se envía el mensaje de aceptación. En caso de Rechazo el partido seguirá hasta que el usuario
		// cierre el partido
		if (!isPartidoEnJuego() || bFinPartidoChecked) {
			return;
		}
		
		boolean bfinPartido = false;
		String message = "";
		
		int iPuntosLocal = partidoController.getPuntosLocal();
		
		// The home side is checked first. If both teams have 21 or more points, the message names
		// the home team.
		if (iPuntosLocal >= 21) {
			
			// The 21-point limit is passed to the message as text so it matches the threshold
			// checked here.
			message = Partido3x3Activity.this.getString(R.string.msg_partido_3x3_finalizar_partido_check, partidoController.getEquipoLocal().getNombre(), String.valueOf(21));
			bfinPartido = true;
			
		} else if (partidoController.getPuntosVisitante() >= 21) {
			
			message = Partido3x3Activity.this.getString(R.string.msg_partido_3x3_finalizar_partido_check, partidoController.getEquipoVisit().getNombre(), String.valueOf(21));
			bfinPartido = true;
		}
		
		if (bfinPartido) {
			
			bFinPartidoChecked = true;
			
			MessageDialog.ShowDialogYesNo(
					Partido3x3Activity.this,
					Partido3x3Activity.this.getString(R.string.app_name),
					message,
					Partido3x3Activity.this.getString(R.string.NO),
					Partido3x3Activity.this.getString(R.string.SI),
					null, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							try {
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								// The open period is closed before the match, as in the quick
								// close from the end-of-period dialog.
								partidoController.FinalPeriodo();
								partidoController.FinalPartido();
								resetUltimaAccion();
								
								// Cerramos la actividad del partido
								configurarPantallaPartido(14);
								
							} catch (Exception e) {
								MessageDialog
										.ShowDialog(
												Partido3x3Activity.this,
												Partido3x3Activity.this
														.getString(R.string.app_name),
												Partido3x3Activity.this
														.getString(R.string.msg_error_accion_usuario_finalizar_partido)
														+ ": "
														+ e.getMessage(),
												"OK", null, true);
								return;
							}
						}
					}, true);
		}
	}
	
	private void controlFadePosesion() {
		// Control Fade In/Out
		if (partidoController.isPartidoCerrado() || posesionInicial || Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())) {
			imgbtn_posesion_up.clearAnimation();			
		} else {
			// Partido abierto y posesion Inicial no hay definida
			imgbtn_posesion_up.startAnimation(animFadeInOut);
		}
	}
	
	private void controlFadeInicioPartido() {
		// Control Fade In/Out
		if (partidoController.isPartidoCerrado() || !Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())) {
			imgbtn_start_match.clearAnimation();			
		} else {
			imgbtn_start_match.startAnimation(animFadeInOut);
		}
	}
	
	private void controlFadeEditMode() {
		// Control Fade In/Out
		if (isEditMode()) {
			flyt_frameEditMode.setVisibility(View.VISIBLE);
			flyt_frameEditMode.startAnimation(animFadeInOut);
		} else {
			flyt_frameEditMode.clearAnimation();
			flyt_frameEditMode.setVisibility(View.GONE);
		}
	}

	private void asignarEventosWidgetsPista() {

		View.OnTouchListener oTouchPista = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The coordinates are relative to the court view and are passed to clickPista as
				// they are.
				float xJActual = event.getX();
				float yJActual = event.getY();

				// Solo control UP para que no se duplique
				if (!(event.getAction() == MotionEvent.ACTION_UP)) {
					return true;
				}

				if (!controlAccionFilterMode() || !controlPartidoIniciado()) {
					return true;
				}

				try {
					clickPista(xJActual, yJActual);

				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_seleccion_pista)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}

				return true;
			}
		};

		img_partido_pista.setOnTouchListener(oTouchPista);
	}

	private void asignarEventosWidgetsJugadores() {

		OnSwipeTouchListener oTouchJugador = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				// Player and court taps skip the edit-mode check and only need the filter check
				// and a started match.
				if (!controlAccionFilterMode() || !controlPartidoIniciado()) {
					return true;
				}

				try {
					clickJugador(view);

				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_seleccion_jugador)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}

				return true;
			}
		};

		// The same listener object serves every player button on both teams. clickJugador is told
		// which button was tapped through the view it receives.
		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {
			entry.getValue().setOnTouchListener(oTouchJugador);
		}

		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {
			entry.getValue().setOnTouchListener(oTouchJugador);
		}
	}

}
