package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListEventosJugada3x3Adapter;
import com.bravoria.actadigital.controllers.LogsController;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {

	private CaptureSignatureWidget csw_signature = null;
    private Firma firmaEdit;
    private String tipoFirmaSignatureSource;

	//Panel edicion de jugadas:
    private ListView lvw_jugadas_edit = null;
    private HashMap<String, Jugador3x3Button> jugadoresJugadasEdit = null;
    private Button btn_jedit_local = null;
    private Button btn_jedit_visitante = null;
    private HashMap<String, Button> jEditBotonesNumericos = null;
    private ArrayList<TextView> jEditArrayTime = null;
    private Button btn_jedit_aceptar = null;
    private Button btn_jedit_cancelar = null;

    //Panel firmas.
    private HashMap<String, ImageView> img_firmas_preview = null;
    private ImageView img_edit_informe_firma_preview = null;
    private ImageButton imgbtn_firma_aceptar = null;
    private ImageButton imgbtn_firma_cancelar = null;
    private ImageButton imgbtn_firma_borrar = null;

    private PartidoController partidoController = null;

	private ListEventosJugada3x3Adapter listEventosJugadaAdapter = null;
	private int positionEventoJugadasEdit = -1;

    private boolean _bFirmarYCerrar = false;
    private Informe informeEdit = null;

    /**
     * Wires the three signature-panel buttons. Accept stores or deletes the signature being
     * edited, cancel drops the selection, and erase only clears the drawing widget.
     */
    private void asignarEventosFirma(){
    	imgbtn_firma_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// With no signature source selected there is nothing to store, so the panel
					// just closes.
					if (tipoFirmaSignatureSource == null){
						firmaEdit = null;
						cmdEsconderPanelFirma();
                        return;
                    } else {

                        //Firma del informe
                        if ("FIRMA_INFORME".equals(tipoFirmaSignatureSource)) {
                            // The old preview bitmap is recycled before a new drawable is set,
                            // whichever branch runs.
                            ImageUtils.RecycleImageView(img_edit_informe_firma_preview);
                            // An empty canvas on accept means delete. Only the first report
                            // signature is removed, because only the first one is ever used.
                            if (csw_signature.IsEmpty()) {
                                if (informeEdit.getFirmasInforme().size() > 0) {
                                    StringBuilder msg = new StringBuilder("Delete Firma Informe");
                                    if (informeEdit.getTipoInforme() != null){
                                        msg.append(" ").append(informeEdit.getTipoInforme().toString());
                                    }
                                    msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
                                    LogsController.log(
                                            LogsController.LOG_LEVEL.INFO,
                                            msg.toString(),
                                            partidoController.getIdDevice(),
                                            true
                                    );
                                    informeEdit.getFirmasInforme().remove(0);
                                }
                                img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
                            } else {
                                StringBuilder msg = new StringBuilder("Save Firma Informe");
                                if (informeEdit.getTipoInforme() != null){
                                    msg.append(" ").append(informeEdit.getTipoInforme().toString());
                                }
                                msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
                                LogsController.log(
                                        LogsController.LOG_LEVEL.INFO,
                                        msg.toString(),
                                        partidoController.getIdDevice(),
                                        true
                                );
                                //Guardamos la firma del informe. Solo se usa la primera.
                                Firma firmaInforme;
                                // An existing first signature is overwritten in place rather than
                                // appended, so the list never grows past one entry from here.
                                if (informeEdit.getFirmasInforme().size() > 0) {
                                    informeEdit.getFirmasInforme().get(0).setSerializedFirma(csw_signature.getSerializedSignature());
                                } else {
                                    String idEquipo = "";
                                    Firma.TIPO_FIRMA tipoFirmaNoGenerico = null;
                                    // getTipoInforme() is dereferenced here without the null check
                                    // used for the log message, so a report with no type fails at
                                    // this point and falls to the outer catch.
                                    if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_LOCAL)){
                                        // A protest signature is tied to the protesting team and
                                        // typed as a captain's signature. Any other report type
                                        // gets a generic signature with an empty team id.
                                        idEquipo = (partidoController.getEquipoLocal() != null ? partidoController.getEquipoLocal().getId() : "");
                                        tipoFirmaNoGenerico = Firma.TIPO_FIRMA.CAPITAN_526;
                                    } else if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_VISITANTE)){
                                        idEquipo = (partidoController.getEquipoVisit() != null ? partidoController.getEquipoVisit().getId() : "");
                                        tipoFirmaNoGenerico = Firma.TIPO_FIRMA.CAPITAN_526;
                                    } else {
                                        tipoFirmaNoGenerico = Firma.TIPO_FIRMA.GENERICA_520;
                                    }
                                    // The -1 arguments mark a signature that has not been stored
                                    // yet. The match-signature delete below only acts when
                                    // getIdFirma() >= 0.
                                    firmaInforme = new Firma(-1, tipoFirmaNoGenerico, -1, -1);
                                    firmaInforme.setIdActor("");
                                    firmaInforme.setIdEquipo(idEquipo);
                                    firmaInforme.setTimestamp();
                                    firmaInforme.setSerializedFirma(csw_signature.getSerializedSignature());
                                    firmaInforme.setIdInforme(informeEdit.getIdInforme());
                                    informeEdit.getFirmasInforme().add(firmaInforme);
                                }
                                img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
                            }
                            //Salimos. Quitar seleccion firma.
                            firmaEdit = null;
                            cmdEsconderPanelFirma();
                            return;
                        }

						// When the signature is meant to close the match, an empty canvas is
						// refused before anything is stored or deleted. The panel stays open.
						if (_bFirmarYCerrar){
							if (csw_signature.IsEmpty()){
								MessageDialog.ShowDialog(
										Partido3x3Activity.this,
										getString(R.string.app_name),
										getString(R.string.msg_control_falta_firma_para_cerrar),
										getString(R.string.OK),
										null,
										true
								);
								return;
							}
						}

	                    // With firmaEdit null the panel still closes, and the close-match question
	                    // can still follow.
	                    if (firmaEdit != null) {

	                        ImageView imgView = img_firmas_preview.get(tipoFirmaSignatureSource);

	                        // The actor id comes from the official matching the signature type. It
	                        // stays empty when that official is missing, has an empty id, or the
	                        // type is none of these five.
	                        String idArbitro = "";
							if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514)) {
								if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
									idArbitro = partidoController.getArbitro1().getId();
								} else {
									idArbitro = "";
								}
							} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_2)) {
								if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
									idArbitro = partidoController.getArbitro2().getId();
								} else {
									idArbitro = "";
								}
	                        } else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_3)) {
								if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
									idArbitro = partidoController.getArbitro3().getId();
								} else {
									idArbitro = "";
								}
	                        } else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.COMISARIO_516)) {
								if (partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getId())) {
									idArbitro = partidoController.getComisario().getId();
								} else {
									idArbitro = "";
								}
							} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536)) {
								if (partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getId())) {
									idArbitro = partidoController.getDelegadoCampo().getId();
								} else {
									idArbitro = "";
								}
							}

							ImageUtils.RecycleImageView(imgView);
							if (csw_signature.IsEmpty()) {
								// Delete is only attempted for a signature that has an id and
								// existing data. Clearing a never-saved signature only resets the
								// preview.
								if (firmaEdit.getIdFirma() >= 0 && firmaEdit.getSerializedFirma().length() > 0) {
									// The in-memory signature is dropped before the stored one is
									// deleted. If deleteFirma throws, memory and storage no longer
									// agree.
									partidoController.borrarFirma(firmaEdit.getTipoFirma());
									try {
										StringBuilder msg = new StringBuilder("Delete Firma");
										if (firmaEdit.getTipoFirma() != null){
											msg.append(" ").append(firmaEdit.getTipoFirma().toString());
										}
										if (!idArbitro.isEmpty()){
											msg.append(" idActor=").append(idArbitro);
										}
										msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
										LogsController.log(
												LogsController.LOG_LEVEL.INFO,
												msg.toString(),
												partidoController.getIdDevice(),
												true
										);
										partidoController.deleteFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
										UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);
									} catch (Exception ex) {
										// The error is shown and then rethrown, so the outer catch
										// shows a second dialog and the panel is not hidden.
										MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_eliminar_firma) + ": " + ex.getMessage(), "OK", null, true);
										throw ex;
									}
								}
								imgView.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
							}else{
								// The signature data, timestamp and actor are set on firmaEdit
								// before saving. Match signatures always carry an empty team id.
								firmaEdit.setSerializedFirma(csw_signature.getSerializedSignature());
								firmaEdit.setTimestamp();
								firmaEdit.setIdActor(idArbitro);
								firmaEdit.setIdEquipo("");
								try {
									StringBuilder msg = new StringBuilder("Save Firma");
									if (firmaEdit.getTipoFirma() != null){
										msg.append(" ").append(firmaEdit.getTipoFirma().toString());
									}
									if (!idArbitro.isEmpty()){
										msg.append(" idActor=").append(idArbitro);
									}
									msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
									LogsController.log(
											LogsController.LOG_LEVEL.INFO,
											msg.toString(),
											partidoController.getIdDevice(),
											true
									);
									// saveFirma returns the stored signature, and that object
									// replaces firmaEdit. The upload starts only after the save
									// succeeds.
									firmaEdit = partidoController.saveFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
									UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);
								} catch (Exception ex) {
									MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_guardar_firma) + ": " + ex.getMessage(), "OK", null, true);
									throw ex;
								}

								// The controller is only updated after a successful save. A failed
								// save rethrows and skips this step, so the on-screen signature
								// keeps the old data.
								partidoController.setFirma(firmaEdit.getTipoFirma(), firmaEdit);

								imgView.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
							}
                        }
                        // The selection is cleared and the panel hidden before the close-match
                        // question is posted.
                        firmaEdit = null;
                        cmdEsconderPanelFirma();

						if (_bFirmarYCerrar) {
							// The question is delayed by 50 ms so the dialog appears after the
							// panel has closed.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_partido_cerrar_partido), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Answering yes sets status "90" and saves and exits
											// in the background. Answering no leaves the signature
											// stored and the match open.
											partidoController.setStatus("90");
											new SaveAndExitAsyncTask().execute();
										}
									}, true);
								}
							}, 50); // pequeña espera antes de preguntar si se cierra el partido
						}
                    }

	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });

    	imgbtn_firma_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					firmaEdit = null;
					cmdEsconderPanelFirma();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });

    	// Erase clears only the widget. Nothing is deleted until accept is pressed with an empty
    	// canvas.
    	imgbtn_firma_borrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					csw_signature.clear();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });
    }

    /**
     * Wires the play-edit panel. The list selection, player buttons, team buttons, time keypad and
     * accept/cancel buttons each get one shared listener.
     */
    private void asignarEventosJugadasEdit() {
    	lvw_jugadas_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
	        	// The selection is marked by event id, not by position, and the list is redrawn to
	        	// show it. The position is kept separately for the edit that follows.
	        	Evento evento = listEventosJugadaAdapter.getItem(position);
	        	listEventosJugadaAdapter.setSelected(evento.getIdEvento());
	        	listEventosJugadaAdapter.notifyDataSetChanged();                
	            
	            positionEventoJugadasEdit = position;
	            
	            seleccionarEventoEdit(evento);
	        }
        });
    	
    	View.OnClickListener _onClickJugadorJEdit = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickJugadorJEdit(view);
			}
        };
        // Every player button shares the same listener, and clickJugadorJEdit tells them apart by
        // the view passed in.
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresJugadasEdit.entrySet()) {
        	entry.getValue().setOnClickListener(_onClickJugadorJEdit);
        }
    	
        View.OnClickListener _onClickEquipoJEdit = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickEquipoJEdit(view);
			}
        };
        btn_jedit_local.setOnClickListener(_onClickEquipoJEdit);
        btn_jedit_visitante.setOnClickListener(_onClickEquipoJEdit);

        View.OnClickListener _onClickJEditNB = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keypad entry is checked against the period length read at click time, so a
				// change in minutes per period takes effect without rewiring.
				numeroEditTime(view, jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
			}
        };
        for (Map.Entry<String, Button> entry : jEditBotonesNumericos.entrySet()) {
        	entry.getValue().setOnClickListener(_onClickJEditNB);
        }
        
        // Errors from accept or cancel are shown in a dialog and not rethrown, so the panel stays
        // where it was.
        btn_jedit_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					jugadasEditAceptar();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_aceptar_edit) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });
        
        btn_jedit_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					jugadasEditCancelar();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cancelar_edit) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });
    }
}
