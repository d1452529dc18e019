package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravoria.actadigital.adapters.CustomSpinnerAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.OnSwipeTouchListener;
import java.util.ArrayList;

/**
 * Activity that records a 3x3 match: the play list with its edit spinner and filter, undo,
 * reports, acta download, and free-throw, foul and timeout buttons for the local and visiting
 * teams.
 */
public class Partido3x3Activity extends Activity {

	
	private int estadoPantalla = 0;
	
	private ImageButton imgbtn_undo = null;
	private ImageButton imgbtn_informes = null;
	private ImageButton imgbtn_acta_download = null;
	
	private ListView lvw_jugadas = null;
	private Spinner spn_jugadasEdit = null;
	private CustomSpinnerAdapter jugadasEditAdapter = null;
	private TextView txt_jugadas_header = null;
	private TextView txt_jugadas_footer = null;
	private Button btn_filtrar_jugadas = null;
	private Button btn_filtrar_jugadas_reset = null;
	private LinearLayout lyt_swap_jugadas_list = null;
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

	private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas = new ArrayList<FiltroCategoria>();
	private boolean bFilterMode = false;

	private PartidoController partidoController = null;
	private ListJugadasPartido3x3Adapter adapterJugadas = null;
	
	private int positionEventoEdit = -1;
	
	private ArrayList<String> opcionesEdit = null;
	private String opcion_warning_marcar = null;
	private String opcion_warning_desmarcar = null;
	private String opcion_eliminar = null;
	private String opcion_editar = null;
	private String opcion_insertar = null;
	
	private String jugadorJActual = null;
	private String accionJActual = null;

	
	private void asignarEventosJugadas() {

		this.lvw_jugadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (!Partido3x3Activity.this.partidoController.isPartidoCerrado()) {
					if (!Partido3x3Activity.this.isEditMode()) {

						Partido3x3Activity.this.resetJugadaActual();
						Evento jugada = Partido3x3Activity.this.adapterJugadas.getItem(position);

						// A first tap only selects the play; tapping the play that is already
						// selected toggles its warning mark, so two taps are needed to mark a
						// play.
						if (jugada.getIdJugada() == Partido3x3Activity.this.adapterJugadas.getSelected()) {

							// marcarWarning works on positionEventoEdit, so the position has to be
							// stored before calling it.
							Partido3x3Activity.this.positionEventoEdit = position;
							Partido3x3Activity.this.marcarWarning();

						} else {

							Partido3x3Activity.this.adapterJugadas.setSelected(jugada.getIdJugada());
							Partido3x3Activity.this.adapterJugadas.notifyDataSetChanged();

						}

					}
				}

			}
		});

		this.lvw_jugadas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				if (!Partido3x3Activity.this.partidoController.isPartidoCerrado()) {
					if (!Partido3x3Activity.this.isEditMode()) {

						// The match clock is stopped before the edit menu opens, so time does not
						// run while a play is being corrected.
						Partido3x3Activity.this.partidoController.stopRelojPartido();
						Partido3x3Activity.this.resetJugadaActual();

						Evento jugada = Partido3x3Activity.this.adapterJugadas.getItem(position);
						Partido3x3Activity.this.adapterJugadas.setSelected(jugada.getIdJugada());
						Partido3x3Activity.this.adapterJugadas.notifyDataSetChanged();

						Partido3x3Activity.this.positionEventoEdit = position;
						// The option list is rebuilt on every long press because the available
						// options depend on the play and on filter mode.
						Partido3x3Activity.this.opcionesEdit.clear();
						// Position 0 is an empty placeholder. The spinner listener ignores
						// position 0, so opening the menu with it selected does not trigger any
						// action.
						Partido3x3Activity.this.opcionesEdit.add("");
						if (jugada.getWarning()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_warning_desmarcar);
						} else {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_warning_marcar);
						}

						// Delete, edit and insert are offered only while no filter is active,
						// because positionEventoEdit is a position in the filtered list.
						if (Partido3x3Activity.this.partidoController.getCategoria(jugada.getTipoEvento()).isEliminable() && !Partido3x3Activity.this.isFilterMode()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_eliminar);
						}

						if (Partido3x3Activity.this.partidoController.getCategoria(jugada.getTipoEvento()).isModificable() && !Partido3x3Activity.this.isFilterMode()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_editar);
						}

						// Insert is not offered for the play whose id is 1.
						if (jugada.getIdJugada() != 1 && !Partido3x3Activity.this.isFilterMode()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_insertar);
						}

						Partido3x3Activity.this.jugadasEditAdapter.notifyDataSetChanged();
						// Resetting to 0 before performClick lets a later choice of the same
						// option still count as a change of selection and fire onItemSelected.
						Partido3x3Activity.this.spn_jugadasEdit.setSelection(0);
						Partido3x3Activity.this.spn_jugadasEdit.performClick();

					}
				}

				return true;
			}
		});

		this.lvw_jugadas.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {

		    }

		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		        // The footer is shown while there are rows below the visible ones. For example,
		        // with 10 rows and rows 0 to 5 visible, 0 + 6 < 10, so the footer is visible.
		        if (firstVisibleItem + visibleItemCount < totalItemCount) {
		        	Partido3x3Activity.this.txt_jugadas_footer.setVisibility(View.VISIBLE);
		        } else {
		        	Partido3x3Activity.this.txt_jugadas_footer.setVisibility(View.INVISIBLE);
		        }
		    
		        // The header is shown once the first row has scrolled off the top.
		        if (firstVisibleItem > 0) {
		        	Partido3x3Activity.this.txt_jugadas_header.setVisibility(View.VISIBLE);
		        } else {
		        	Partido3x3Activity.this.txt_jugadas_header.setVisibility(View.INVISIBLE);
		        }
		    
		    }
		});

		AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Options are matched by their text, not their index, because the list changes
				// with the play's state and filter mode. Two options with the same text would
				// therefore run the same action.
				if (Partido3x3Activity.this.spn_jugadasEdit.getSelectedItem() != null) {
					if (Partido3x3Activity.this.spn_jugadasEdit.getSelectedItemPosition() != 0) {

						String text = parent.getItemAtPosition(position).toString();
						if (text.equals(Partido3x3Activity.this.opcion_warning_marcar)
								|| text.equals(Partido3x3Activity.this.opcion_warning_desmarcar)) {

							Partido3x3Activity.this.marcarWarning();

						} else if (text.equals(Partido3x3Activity.this.opcion_eliminar)) {

							Activity thisActivity = (Activity)Partido3x3Activity.this;
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_partido_eliminar_jugada);
							MessageDialog.ShowDialogYesNo(thisActivity,
							strFormatDialog,
							strTextDialog,
							Partido3x3Activity.this.getString(R.string.NO),
							Partido3x3Activity.this.getString(R.string.SI),
							null,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int btn_id) {
									try {
										Partido3x3Activity.this.eliminarJugada();
									} catch (Exception ex) {
										String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
										String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_eliminar) + ": " + ex.getMessage();
										MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
									};
								}
							},
							true);

						} else if (text.equals(Partido3x3Activity.this.opcion_editar)) {

							// The returned play is discarded; editarJugada reads
							// positionEventoEdit itself.
							Partido3x3Activity.this.adapterJugadas.getItem(Partido3x3Activity.this.positionEventoEdit);
							Partido3x3Activity.this.editarJugada();

						} else if (text.equals(Partido3x3Activity.this.opcion_insertar)) {

							Partido3x3Activity.this.insertarJugada(false);

						}

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		this.spn_jugadasEdit.setOnItemSelectedListener(spinnerListener);

		
		this.btn_filtrar_jugadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					// 16 and 14 are screen states passed to configurarPantallaPartido.
					Partido3x3Activity.this.configurarPantallaPartido(16);
				}
	        }
	    });
		
		this.btn_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					// Resetting does nothing unless a filter is active. Clearing the flag, the
					// category list and the adapter filter together keeps the three in step.
					if (Partido3x3Activity.this.isFilterMode()) {
						Partido3x3Activity.this.resetJugadaActual();

						Partido3x3Activity.this.bFilterMode = false;						
						Partido3x3Activity.this.listaFiltrosCategoriasJugadas.clear();
						Partido3x3Activity.this.adapterJugadas.clearFiltroJugadas();
						Partido3x3Activity.this.adapterJugadas.notifyDataSetChanged();
						Partido3x3Activity.this.btn_filtrar_jugadas_reset.setVisibility(View.GONE);
						Partido3x3Activity.this.btn_filtrar_jugadas_reset.setEnabled(false);
					}
				}
	        }
	    });
		
		// Swiping on the bar expands or collapses the play list, and a tap toggles it. Each
		// gesture is ignored while a play is being edited.
		OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(this) {
			public void onSwipeUp() {
				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.expandJugadasList();
				}
			}

			public void onSwipeDown() {
				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.collapseJugadasList();
				}
			}

			
			@Override
	        public boolean onSingleTap(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.swapJugadasList();
				}

				// Returning true consumes the tap, so it is not also handled as a click on the
				// layout.
				return true;
	        }
		};
		this.lyt_swap_jugadas_list.setOnTouchListener(onSwipeTouchListener);

	}
	
	private void asignarEventosWidgetsUndoInformes() {

		this.imgbtn_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Undo passes through three guards in order: no edit in progress, no filter
				// active, and the match not finished.
				if (Partido3x3Activity.this.controlAccionEditMode()) {
					if (Partido3x3Activity.this.controlAccionFilterMode()) {
						if (Partido3x3Activity.this.controlPartidoNoFinalizado()) {

							// While a play is half-entered on the main screen (estadoPantalla 0),
							// the first undo only clears that partial input. Only a later press
							// asks to undo the last recorded play.
							if (Partido3x3Activity.this.estadoPantalla == 0 && (Partido3x3Activity.this.accionJActual != null || Partido3x3Activity.this.jugadorJActual != null)) {

								Partido3x3Activity.this.resetJugadaActual();

							} else {
								// With no recorded plays, undo does nothing and shows no message.
								if (Partido3x3Activity.this.partidoController.existeJugada()) {

									Activity thisActivity = (Activity)Partido3x3Activity.this;
									String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
									String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_partido_undo_confirmar);
									MessageDialog.ShowDialogYesNo(thisActivity,
									strFormatDialog,
									strTextDialog,
									Partido3x3Activity.this.getString(R.string.NO),
									Partido3x3Activity.this.getString(R.string.SI),
									null,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int btn_id) {
											// Errors from undo are reported in a dialog together
											// with the exception message instead of propagating
											// out of the click handler.
											try {
												Partido3x3Activity.this.clickUndo();
											} catch (Exception ex) {
												String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
												String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_undo) + ": " + ex.getMessage();
												MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
											};
										}
									},
									true);

								} else {
									// No hay ninguna JUGADA
								}
							}

						}
					}
				}

			}
	    });

		this.imgbtn_informes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.configurarPantallaPartido(14);
				}

			}
	    });

		this.imgbtn_acta_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					// The clock is stopped before asking about the download, so it stays stopped
					// even if the user answers no.
					Partido3x3Activity.this.partidoController.stopRelojPartido();
					Partido3x3Activity.this.resetJugadaActual();

					Activity thisActivity = (Activity)Partido3x3Activity.this;
					String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
					String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_partido_acta_download_confirmar);
					MessageDialog.ShowDialogYesNo(thisActivity,
					strFormatDialog,
					strTextDialog,
					Partido3x3Activity.this.getString(R.string.NO),
					Partido3x3Activity.this.getString(R.string.SI),
					null,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int btn_id) {
							try {
								
								// The download starts after a 50 ms delay, posted on this thread's
								// Handler, so the confirmation dialog can close first.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// asynchronously download acta
								        new DownloadActaTask().execute();
									}
								}, 50);

							} catch (Exception ex) {
								String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
								String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_acta_download) + ": " + ex.getMessage();
								MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
							};
						}
					},
					true);

				}

			}
	    });

	}
	
	private void asignarEventosWidgetsAcciones() {

		this.btn_accion_cerrar_partido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					// Closing the match opens the same screen state (14) as the reports button.
					Partido3x3Activity.this.configurarPantallaPartido(14);
				}

			}
	    });

	}
	
	private void asignarEventosWidgetsAccionesLocal() {
	
		this.imgbtn_tl_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Free throws are not guarded by controlAccionEditMode, unlike the list and undo
				// actions. They only require no filter and a started match.
				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						Partido3x3Activity.this.clickTiroLibre(v);
						
					}
				}

			}
	    });

		this.imgbtn_falta_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// For the P/T foul the two checks run in the opposite order from the other
				// buttons. This only changes which check's message appears first when both fail.
				if (Partido3x3Activity.this.controlPartidoIniciado()) {
					if (Partido3x3Activity.this.controlAccionFilterMode()) {

						try {
							// The label string identifies the foul type to clickFaltaPT and
							// clickFalta, so it must match what those methods expect.
							Partido3x3Activity.this.clickFaltaPT(v, "FALTA P/T");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_p) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_u_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA U");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_u) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_d_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA D");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_d) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.flyt_tout_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						// Only one timeout is allowed per team and period. When
						// getTiemposLocalPeriodo is 1 or more, a message is shown instead of
						// recording another timeout.
						if (Partido3x3Activity.this.partidoController.getTiemposLocalPeriodo() < 1) {

							Partido3x3Activity.this.clickTimeout(v);

						} else {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_control_3x3_timeout_max);
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						}

					}
				}

			}
	    });

	}
	
	private void asignarEventosWidgetsAccionesVisit() {

		this.imgbtn_tl_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						// The same handlers serve both teams; the clicked view v tells them which
						// team the action belongs to.
						Partido3x3Activity.this.clickTiroLibre(v);
						
					}
				}

			}
	    });

		this.imgbtn_falta_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlPartidoIniciado()) {
					if (Partido3x3Activity.this.controlAccionFilterMode()) {

						try {
							Partido3x3Activity.this.clickFaltaPT(v, "FALTA P/T");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_p) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_u_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA U");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_u) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_d_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA D");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_d) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.flyt_tout_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						// This is the visiting team's one-timeout limit per period, checked the
						// same way as the local team's.
						if (Partido3x3Activity.this.partidoController.getTiemposVisitantePeriodo() < 1) {

							Partido3x3Activity.this.clickTimeout(v);

						} else {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_control_3x3_timeout_max);
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						}

					}
				}

			}
	    });

	}

}
