/*
 * Wires up every user interaction on a match play-by-play screen: the list of plays, its
 * long-press action menu, the play editor panel with player, coach, team, referee and time keypad
 * buttons, the play filters, undo, reports, statistics and record download. Each handler first
 * checks guards such as closed match, edit mode, filter mode and finished match, then hands off to
 * activity methods or to `partidoController`. The handlers share state through the adapters'
 * selected ids, the stored row positions, the current-play fields and `bFilterMode`. The
 * `asignarEventos*` methods dereference every widget and adapter field, so they must run only
 * after those are assigned.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravoria.actadigital.adapters.CustomSpinnerAdapter;
import com.bravoria.actadigital.adapters.ListEventosJugadaAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {

	// --------------------------------------------------------
	// ESTADO PANTALLA
	// --------------------------------------------------------
	private int estadoPantalla = 0;
	
	// --------------------------------------------------------
	// WIDGETS APP
	// --------------------------------------------------------
	
	// --------------------------------------------------------
	// JUGADAS
	
	private ImageButton imgbtn_undo = null;
	/**
	 * Report, statistics and the two download buttons get their listeners in
	 * asignarEventosWidgetsUndoInformes; the download pair differs only in the flag passed to
	 * DownloadActaTask.
	 */
	private ImageButton imgbtn_informes = null;
	private ImageButton imgbtn_estadisticas = null;
	private ImageButton imgbtn_acta_download = null;
	private ImageButton imgbtn_acta_download_stats = null;
	
	/**
	 * Main play list: a tap selects a play, and a long press opens the action menu built into
	 * opcionesEdit.
	 */
	private ListView lvw_jugadas = null;
	
	/**
	 * Acts as a hidden submenu: the long press fills its options and opens it with performClick,
	 * and its selection listener dispatches the chosen action.
	 */
	private Spinner spn_jugadasEdit = null;
	private CustomSpinnerAdapter jugadasEditAdapter = null;
	
	/**
	 * The header and footer are scroll indicators, shown by the list's scroll listener only while
	 * rows are hidden above or below.
	 */
	private TextView txt_jugadas_header = null;
	private TextView txt_jugadas_footer = null;
	
	/**
	 * The reset button is hidden and disabled once a filter is cleared, so it only works while
	 * filter mode is on.
	 */
	private Button btn_filtrar_jugadas = null;
	private Button btn_filtrar_jugadas_reset = null;
	
	// --------------------------------------------------------
	// INFORME JUGADAS FILTROS

	private ListView lvw_jugadas_edit = null;
	/**
	 * Every player button in this map gets the same listener, so clickJugadorJEdit has to tell
	 * them apart by the view it receives.
	 */
	private HashMap<String,JugadorButton> jugadoresJugadasEdit = null;
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private JugadorButton jbtn_jedit_entrenador_local = null;
	private JugadorButton jbtn_jedit_entrenador_visitante = null;
	/**
	 * The keypad buttons and the time digit views are always passed together to numeroEditTime, so
	 * the keypad writes into jEditArrayTime.
	 */
	private HashMap<String,Button> jEditBotonesNumericos =  null;
	private ArrayList<TextView> jEditArrayTime = null;
	private Button btn_jedit_aceptar = null;
	private Button btn_jedit_cancelar = null;
	private Button btn_jedit_arbitro_1 = null;
	private Button btn_jedit_arbitro_2 = null;
	private Button btn_jedit_arbitro_3 = null;
	
	/**
	 * Category filters for the play list; the reset button empties this list together with the
	 * adapter's filter.
	 */
	private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas =  new ArrayList<>();

	/**
	 * While true, the long-press menu offers no delete, edit or insert option, and undo is blocked
	 * through controlAccionFilterMode.
	 */
	private boolean bFilterMode = false;
	
	// --------------------------------------------------------
	// MEMBER VAR CONTROLLER
	// --------------------------------------------------------
	private PartidoController partidoController = null;
	
	// --------------------------------------------------------
	// ADAPTER APP
	// --------------------------------------------------------
	
	// --------------------------------------------------------
	// JUGADAS
	private ListJugadasPartidoAdapter adapterJugadas = null;
	
	// --------------------------------------------------------
	// JUGADAS - EDIT
	private int positionEventoEdit = -1;

	/**
	 * Backs the edit panel's event list; its selection is tracked by event id, and the row index
	 * is kept separately in positionEventoJugadasEdit.
	 */
	private ListEventosJugadaAdapter listEventosJugadaAdapter = null;
	
	// --------------------------------------------------------
	// JUGADAS - EDIT
	
	private ArrayList<String> opcionesEdit = null;
	/**
	 * The spinner listener matches on these label strings with equals and checks the warning
	 * labels first, so every label must be distinct for each action to be reachable.
	 */
	private String opcion_warning_marcar = null;
	private String opcion_warning_desmarcar = null;
	private String opcion_eliminar = null;
	private String opcion_editar = null;
	private String opcion_insertar = null;
	
	// Posición del evento seleccionado en la lista de edición
	private int positionEventoJugadasEdit = -1;
	
	// Jugada actual de edición
	private String jugadorJActual = null;
	/**
	 * If any of these three fields is non-null, undo counts it as a play in progress and discards
	 * it instead of undoing a stored play.
	 */
	private String accionJActual = null;
	private String entrenadorJActual = null;
	
	// --------------------------------------------------------
	// COLOCACIÓN WIDGETS
	// --------------------------------------------------------
	private void asignarEventosJugadasEdit() {
		// ---------------------------------------------------------
		// JUGADAS - EDIT
		// ---------------------------------------------------------

		// --- LISTA EVENTOS JUGADA ---
		lvw_jugadas_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Highlights the tapped event by its id, redraws the list, keeps the row position,
			// then loads the event into the editor through seleccionarEventoEdit.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Evento evento = listEventosJugadaAdapter.getItem(position);
				listEventosJugadaAdapter.setSelected(evento.getIdEvento());
				listEventosJugadaAdapter.notifyDataSetChanged();
				positionEventoJugadasEdit = position;
				seleccionarEventoEdit(evento);
			}
		});

		// --- JUGADORES ---
		View.OnClickListener clickListenerJugador = new View.OnClickListener() {
			public void onClick(View v) {
				clickJugadorJEdit(v);
			}
		};
		for (Map.Entry<String, JugadorButton> entry : jugadoresJugadasEdit.entrySet()) {
			entry.getValue().setOnClickListener(clickListenerJugador);
		}

		// --- ENTRENADORES ---
		View.OnClickListener clickListenerEntrenador = new View.OnClickListener() {
			public void onClick(View v) {
				clickEntrenadorJEdit(v);
			}
		};
		jbtn_jedit_entrenador_local.setOnClickListener(clickListenerEntrenador);
		jbtn_jedit_entrenador_visitante.setOnClickListener(clickListenerEntrenador);

		// --- EQUIPOS ---
		View.OnClickListener clickListenerEquipo = new View.OnClickListener() {
			public void onClick(View v) {
				clickEquipoJEdit(v);
			}
		};
		btn_jedit_local.setOnClickListener(clickListenerEquipo);
		btn_jedit_visitante.setOnClickListener(clickListenerEquipo);

		// --- TECLADO NUMÉRICO TIEMPO ---
		View.OnClickListener clickListenerNumero = new View.OnClickListener() {
			public void onClick(View v) {
				// The period length is read from the controller on each key press, not once when
				// the listener is wired, so a later change to it still applies.
				numeroEditTime(v, jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
			}
		};
		for (Map.Entry<String, Button> entry : jEditBotonesNumericos.entrySet()) {
			entry.getValue().setOnClickListener(clickListenerNumero);
		}

		// --- ÁRBITROS ---
		View.OnClickListener clickListenerArbitro = new View.OnClickListener() {
			public void onClick(View v) {
				clickArbitroJEdit(v);
			}
		};
		// All three referee buttons share one listener, so clickArbitroJEdit works out which one
		// was pressed from the view.
		btn_jedit_arbitro_1.setOnClickListener(clickListenerArbitro);
		btn_jedit_arbitro_2.setOnClickListener(clickListenerArbitro);
		btn_jedit_arbitro_3.setOnClickListener(clickListenerArbitro);

		// --- ACEPTAR / CANCELAR ---
		btn_jedit_aceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception from accepting the edit is caught and shown in a dialog with its
				// message appended, so it does not propagate out of the click handler.
				try {
					jugadasEditAceptar();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this ,
					getString(R.string.app_name),
					getString(R.string.msg_error_accion_usuario_aceptar_edit) + ": " + e.getMessage(),
					"OK",
					null,
					true);
				}
			}
		});

		btn_jedit_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel gets the same treatment as accept: a failure is reported in a dialog with
				// its own message text.
				try {
					jugadasEditCancelar();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this ,
					getString(R.string.app_name),
					getString(R.string.msg_error_accion_usuario_cancelar_edit) + ": " + e.getMessage(),
					"OK",
					null,
					true);
				}
			}
		});
	}

	/**
	 * Sets up the play list's tap, long-press and scroll listeners, the action spinner's
	 * dispatcher and the two filter buttons.
	 */
	private void asignarEventosJugadas() {
		// ---------------------------------------------------------
		// JUGADAS
		// ---------------------------------------------------------

		// --- WIDGET EVENTO JUGADA---
		lvw_jugadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Taps are ignored once the match is closed or while in edit mode. The first tap
            	// on a play selects it; a second tap on the play that is already selected toggles
            	// its warning. For example, tapping play 7 twice selects it and then marks it.
            	if (!partidoController.isPartidoCerrado() && !isEditMode()) {
	            	// Any half-entered play is discarded before the selection changes, so it
	            	// cannot end up attached to a different row.
	            	resetJugadaActual();
	            	Evento evento = adapterJugadas.getItem(position);
	            	if (evento.getIdJugada() == adapterJugadas.getSelected()) {
	            		positionEventoEdit = position;
	            		marcarWarning();
	            	} else {
	            		adapterJugadas.setSelected(evento.getIdJugada());
	            		adapterJugadas.notifyDataSetChanged();
	            	}
            	}
            }
        });   
		
		lvw_jugadas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
            	// A long press applies the same guards as a tap, but it also stops the match clock
            	// before building the menu.
            	if (!partidoController.isPartidoCerrado() && !isEditMode()) {
            		// Parar reloj
            		partidoController.stopRelojPartido();
            		
	            	resetJugadaActual();
	            	
	            	// Marcar evento en Lista
	            	Evento evento = adapterJugadas.getItem(position);
	            	adapterJugadas.setSelected(evento.getIdJugada());
	            	adapterJugadas.notifyDataSetChanged();	            	
	            	positionEventoEdit = position;
	            	
	            	// DEFINICION ITEMS MENU
	        		opcionesEdit.clear();
		            // The blank first entry is a placeholder at index 0, which the spinner
		            // listener ignores. This lets the code reset the spinner to 0 without starting
		            // an action.
		            opcionesEdit.add("");
		            
		            // Marcar / Desmarcar Warning
		            if (evento.getWarning()) {
		            	opcionesEdit.add(opcion_warning_desmarcar);
		            } else {
		            	opcionesEdit.add(opcion_warning_marcar);
		            }
		            
		            // Si evento involucrado en un cambio de Jugador --> No Editar ni Eliminar
		            boolean controlConCambioUltimaJugada = isEventoCambio(evento);
		            
					// Eliminar / Modificar Evento
		            if (partidoController.getCategoria(evento.getTipoEvento()).isEliminable() &&
		            	(!isFilterMode() && !controlConCambioUltimaJugada)) {
		            	opcionesEdit.add(opcion_eliminar);
		            }
		            if (partidoController.getCategoria(evento.getTipoEvento()).isModificable() &&
			            (!isFilterMode() && !controlConCambioUltimaJugada)) {		            
		            	opcionesEdit.add(opcion_editar);
		            }
		            
		            // Insertar nueva jugada (no antes de la primera)
		            if ((evento.getIdJugada() != 1) && (!isFilterMode())) {
		            	opcionesEdit.add(opcion_insertar);
		            }
		            
		            // Fijar Opciones
                    jugadasEditAdapter.notifyDataSetChanged();
	                // The spinner is moved back to the blank placeholder first, and performClick
	                // then opens its dropdown so the user can pick from the rebuilt options.
	                spn_jugadasEdit.setSelection(0);
	                spn_jugadasEdit.performClick(); 
            	}
            	
				// Returning true consumes the long press, so the list does not also deliver a
				// normal item click for the same gesture.
				return true;
			}

		});
		    	            
		// --------------------------------------------------------
		// JUGADAS - LISTVIEW SCROLL
		// --------------------------------------------------------
		lvw_jugadas.setOnScrollListener(new AbsListView.OnScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	        }
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	            // The footer shows while rows remain below the visible window: with first=10,
	            // visible=8 and total=20, 18 < 20, so it is visible.
	            if ((visibleItemCount + firstVisibleItem) < totalItemCount) {
	            	txt_jugadas_footer.setVisibility(View.VISIBLE);
	            } else {
	            	txt_jugadas_footer.setVisibility(View.INVISIBLE);
	            }
	            
	            // The header shows as soon as the first visible row is not row 0.
	            if (firstVisibleItem > 0) {
	            	txt_jugadas_header.setVisibility(View.VISIBLE);
	            } else {
	            	txt_jugadas_header.setVisibility(View.INVISIBLE);
	            }
	        }
	    });
		
		// --------------------------------------------------------
		// JUGADAS - SPINNER ACCIONES
		// --------------------------------------------------------
		AdapterView.OnItemSelectedListener spnJugadasEditListener = new AdapterView.OnItemSelectedListener() {
            @Override
			public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
            	
				// Built on each selection but used only by the delete confirmation; any exception
				// from eliminarJugada is caught and shown in a dialog.
				final DialogInterface.OnClickListener clickListenerAceptar = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	                	try {
	                		eliminarJugada();
	                	} catch (Exception e) {
					    	MessageDialog.ShowDialog(PartidoActivity.this ,
							getString(R.string.app_name),
							getString(R.string.msg_error_accion_usuario_eliminar) + ": " + e.getMessage(),
							"OK",
							null,
							true);
	                	}
					}
				};
            	
            	// Spinner se utiliza como submenu para acciones sobre el evento seleccionado
            	if (spn_jugadasEdit.getSelectedItem() != null && spn_jugadasEdit.getSelectedItemPosition() != 0) {
                    // Dispatches on the option text at the chosen position, not on the position
                    // itself, because the menu's contents change from one event to the next.
                    String item = parent.getItemAtPosition(position).toString();
                    
                    if (item.equals(opcion_warning_marcar) || item.equals(opcion_warning_desmarcar)) {
                    	marcarWarning();
                    } else if (item.equals(opcion_eliminar)) {
    					// The play is deleted only after the user confirms in this yes/no dialog,
    					// through clickListenerAceptar.
    					MessageDialog.ShowDialogYesNo(PartidoActivity.this ,
                        getString(R.string.app_name),
                        getString(R.string.msg_partido_eliminar_jugada),
                        getString(R.string.NO),
                        getString(R.string.SI),
                        null,
                        clickListenerAceptar,
                        true);
                    } else if (item.equals(opcion_editar)) {
                    	// Reads the event at positionEventoEdit, which the long press set. A
                    	// substitution event goes to insertarJugada(true) instead of editarJugada.
                    	Evento evento = adapterJugadas.getItem(positionEventoEdit);
                    	boolean controlConCambioUltimaJugada = isEventoCambio(evento);
                    	
                    	// Evento con cambio: se edita como inserción
                    	if (!controlConCambioUltimaJugada) {
                    		editarJugada();
                    	} else {
                    		insertarJugada(true);
                    	}
                    } else if (item.equals(opcion_insertar)) {
                    	// A plain insert passes false, which keeps it apart from the
                    	// edit-as-insert path used for substitution events.
                    	insertarJugada(false);
                    }
                }				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
            }
        };		
		
		spn_jugadasEdit.setOnItemSelectedListener(spnJugadasEditListener);

		// --------------------------------------------------------
		// FILTROS
		// --------------------------------------------------------
		btn_filtrar_jugadas.setOnClickListener(new View.OnClickListener()
		{
	       	public void onClick(View view)
	       	{
	       		// Opening the filter screen needs controlAccionEditMode to allow it, and it
	       		// discards any play in progress first.
	       		if (controlAccionEditMode()) {
	       			resetJugadaActual();
	       			configurarPantallaPartido(16);
	       		}
	       	}
		});
		
		btn_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener()
		{
	       	public void onClick(View view)
	       	{
	       		// Reset works only in filter mode: it clears the flag, the category list and the
	       		// adapter filter, redraws the list, then hides the button with GONE and disables
	       		// it.
	       		if (controlAccionEditMode() && isFilterMode()) {
	       			resetJugadaActual();	       			
	       			bFilterMode = false;
	       			listaFiltrosCategoriasJugadas.clear();
	       			adapterJugadas.clearFiltroJugadas();
	       	    	adapterJugadas.notifyDataSetChanged();
	       	    	
	       	    	// Ocultar botón reset
       	    		btn_filtrar_jugadas_reset.setVisibility(View.GONE);
       	    		btn_filtrar_jugadas_reset.setEnabled(false);
	       		}
	       	}
		});
	}
	
	/**
	 * Sets up undo, reports, statistics and the two record download buttons, then attaches them to
	 * their image buttons.
	 */
	private void asignarEventosWidgetsUndoInformes() {
		// --------------------------------------------------------
		// UNDO 
		// --------------------------------------------------------
		View.OnClickListener clickListenerUndoRefresh = new View.OnClickListener()
		{
	       	public void onClick(View v)
	       	{
	       		// Undo needs all three guards to pass: not in edit mode, not in filter mode and
	       		// match not finished.
	       		if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {

	       			boolean bJugadaEnCurso = false;
	       			bJugadaEnCurso = (accionJActual != null || jugadorJActual != null || entrenadorJActual != null);
	       			
	       			// With estadoPantalla 0 and a play in progress, undo only discards that play.
	       			// Otherwise it asks for confirmation and calls clickUndo, but only if the
	       			// controller reports a stored play. If neither case holds, nothing happens.
	       			if (estadoPantalla == 0 && bJugadaEnCurso) {
	       				// Jugada en curso: solo se descarta
	       				resetJugadaActual();	       				
		            } else if (partidoController.existeJugada()) {
		            	
						MessageDialog.ShowDialogYesNo(PartidoActivity.this ,
							getString(R.string.app_name),
							getString(R.string.msg_partido_undo_confirmar),
							getString(R.string.NO),
							getString(R.string.SI),
							null,
			                new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
				                	try {
				                		clickUndo();
				                	} catch (Exception e) {
								    	MessageDialog.ShowDialog(PartidoActivity.this ,
										getString(R.string.app_name),
										getString(R.string.msg_error_accion_usuario_undo) + ": " + e.getMessage(),
										"OK",
										null,
										true);
				                	}
								}
							},
							true);
		            }
	       		}
	       	}
		};
		
		// --------------------------------------------------------
		// INFORMES 
		// --------------------------------------------------------       	
       	View.OnClickListener clickListenerInformes = new View.OnClickListener()
       	{
       		public void onClick(View v)
       		{
       			// Opening reports discards any play in progress before switching the screen state.
       			if (controlAccionEditMode()) {
	        		resetJugadaActual();
	        		configurarPantallaPartido(14);
       			}
       		}
       	}; 
		
		// --------------------------------------------------------
		// ESTADISTICAS 
		// --------------------------------------------------------       	
       	View.OnClickListener clickListenerEstadisticas = new View.OnClickListener()
       	{
       		public void onClick(View v)
       		{
       			if (controlAccionEditMode()) {
       				// Statistics open only when isConfigTemplate(38, '0') returns true; otherwise
       				// the tap does nothing.
       				if (partidoController.isConfigTemplate(38, '0')) {
       					configurarPantallaPartido(2);
       				}
       			}
       		}
       	};	       	
		
 		// --------------------------------------------------------
        // DOWNLOAD 
        // --------------------------------------------------------
       	View.OnClickListener clickListenerDownload = new View.OnClickListener()
      	{
      		public void onClick(View v)
      		{
      			if (controlAccionEditMode()) {
      				// The clock is stopped and any play in progress discarded before the
      				// confirmation dialog, so the match cannot advance while the user decides.
      				partidoController.stopRelojPartido();   				
      				resetJugadaActual();
      				
    				MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
    					getString(R.string.app_name),
    					getString(R.string.msg_partido_acta_download_confirmar),
    					getString(R.string.NO),
    					getString(R.string.SI),
    					null,
    		            new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    			            	try {
    			            		// The Handler is created inside the dialog callback and starts
    			            		// the task 50 ms later. The surrounding try covers only the
    			            		// scheduling, so an exception thrown later inside run() is not
    			            		// caught here.
    			            		Handler handler = new Handler();
    			            		handler.postDelayed(new Runnable() {
    			            		    public void run() {
    			            		    	new DownloadActaTask(false).execute();       		    		    
    			            		    }
    			            		}, 50);
    			            	} catch (Exception e) {
    			            		MessageDialog.ShowDialog(PartidoActivity.this, 
    			            				getString(R.string.app_name),
    							    		getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage(), 
    		                               "OK", 
    		                               null, 
    	                               true);
    			            	}
    						}
    					},
    					true);  				
      			}
      		}
      	};

      	View.OnClickListener clickListenerDownloadStats = new View.OnClickListener()
      	{
      		public void onClick(View v)
      		{
      			if (controlAccionEditMode()) {
      				partidoController.stopRelojPartido();   				
      				resetJugadaActual();
      				
    				MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
    					getString(R.string.app_name),
    					getString(R.string.msg_partido_acta_download_stats_confirmar),
    					getString(R.string.NO),
    					getString(R.string.SI),
    					null,
    		            new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    			            	try {
    			            		Handler handler = new Handler();
    			            		handler.postDelayed(new Runnable() {
    			            		    public void run() {
    			            		    	// Same flow as the plain download, but
    			            		    	// DownloadActaTask receives true for the statistics
    			            		    	// variant.
    			            		    	new DownloadActaTask(true).execute();       		    		    
    			            		    }
    			            		}, 50);
    			            	} catch (Exception e) {
    			            		MessageDialog.ShowDialog(PartidoActivity.this, 
    			            				getString(R.string.app_name),
    							    		getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage(), 
    		                               "OK", 
    		                               null, 
    	                               true);
    			            	}
    						}
    					},
    					true);  				
      			}
      		}
      	};
      	
      	// --------------------------------------------------------
      	// SETUP LISTENERS
    	// --------------------------------------------------------       	
		imgbtn_undo.setOnClickListener(clickListenerUndoRefresh);		
		// Each image button gets exactly one of the listeners built above; reports and statistics
		// do not share a listener.
		imgbtn_informes.setOnClickListener(clickListenerInformes);

		imgbtn_estadisticas.setOnClickListener(clickListenerEstadisticas);
		
		imgbtn_acta_download.setOnClickListener(clickListenerDownload);
		imgbtn_acta_download_stats.setOnClickListener(clickListenerDownloadStats);
	}
	
}
