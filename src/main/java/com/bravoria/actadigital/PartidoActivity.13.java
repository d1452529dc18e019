/*
 * Handles the two signature panels of a match screen. The full panel, with csw_signature, takes
 * report (Informe) signatures and official signatures; the half panel, with csw_signature_half,
 * takes per-period lineup signatures. asignarEventosFirma attaches accept, cancel and clear
 * listeners to the six panel buttons, and the accept handlers read tipoFirmaSignatureSource to
 * decide what the drawn strokes belong to. Official signatures are saved or deleted through
 * PartidoController and then sent by UploadDataServiceManager. Report signatures edit
 * informeEdit's list in place, and lineup signatures go only into the two working fields. Each
 * accept that completes clears firmaEdit and hides its panel.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.bravoria.actadigital.controllers.LogsController;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import java.util.HashMap;
import java.util.List;

public class PartidoActivity extends Activity {
	
	private ImageView img_alineacion_periodo_firma_preview = null;
	/**
	 * Preview images for official signatures, looked up with the tipoFirmaSignatureSource value
	 * when the full panel is accepted.
	 */
	private HashMap<String, ImageView> img_firmas_preview = null;
	private ImageView img_edit_informe_firma_preview = null;
	private ImageButton imgbtn_firma_aceptar = null;
	private ImageButton imgbtn_firma_cancelar = null;
	private ImageButton imgbtn_firma_borrar = null;
	private ImageButton imgbtn_firma_aceptar_half = null;
	private ImageButton imgbtn_firma_cancelar_half = null;
	private ImageButton imgbtn_firma_borrar_half = null;
	private String idPartido = "";
	
	private PartidoController partidoController = null;
	private CaptureSignatureWidget csw_signature = null;
	private CaptureSignatureWidget csw_signature_half = null;
	/**
	 * When true, accepting the full panel with an empty canvas is refused, and a completed accept
	 * is followed by the close-match question.
	 */
	private boolean _bFirmarYCerrar = false;
	/**
	 * Selects what the open panel is signing: null discards the strokes, "FIRMA_INFORME" and
	 * "FIRMA_ALINEACION" get their own handling, and any other value is used as a key into
	 * img_firmas_preview.
	 */
	private String tipoFirmaSignatureSource = null;
	/**
	 * Report whose first signature the full panel edits when the source is "FIRMA_INFORME".
	 */
	private Informe informeEdit = null;
	/**
	 * Official signature being edited; every accept that completes and every cancel sets it back
	 * to null.
	 */
	private Firma firmaEdit = null;
	/**
	 * Picks which team's lineup signature the half panel writes: true for the local team, false
	 * for the visitor.
	 */
	private boolean bLocalAlineacionesPerido = false;
	/**
	 * Working lineup signatures, one per team; these handlers only set or clear them and never
	 * persist them.
	 */
	private Firma firmaAlineacionLocalWrk = null;
	private Firma firmaAlineacionVisitWrk = null;
	
	/**
	 * Must run after all six buttons are assigned, because setOnClickListener is called on each
	 * field and a null one throws. The listeners read the fields at click time, so they act on
	 * whatever panel state was set before the panel was opened.
	 */
	private void asignarEventosFirma() {
        imgbtn_firma_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// A null source means nothing is bound to the panel, so the strokes are thrown
                	// away and the panel closes.
                	if (tipoFirmaSignatureSource == null) {
                		firmaEdit = null;
                		cmdEsconderPanelFirma();
                		return;
                	}
                	
                	if ("FIRMA_INFORME".equals(tipoFirmaSignatureSource)) {
                		// The old preview bitmap is recycled before either branch sets a new
                		// drawable on the same view.
                		ImageUtils.RecycleImageView(img_edit_informe_firma_preview);
                		
	                	// An empty canvas means deletion: only the first signature in the report's
	                	// list is removed. A report with no signatures is left as is, but its
	                	// preview still goes back to the placeholder.
	                	if (csw_signature.IsEmpty()) {
	                		//Borrar la firma
	                    	if (informeEdit.getFirmasInforme().size() > 0) {
	                    		String str = "Delete Firma Informe";
	                    		if (informeEdit.getTipoInforme() != null)
	                    			str += " " + informeEdit.getTipoInforme().toString();
	                    		str += " (gameId = " + partidoController.getIdPartido() + ")";
	                    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                    		informeEdit.getFirmasInforme().remove(0);	//edit
	                    	}
                    		img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
	                	} else {
	                		//Guardar la firma
	                		String str = "Save Firma Informe";
	                		if (informeEdit.getTipoInforme() != null)
	                			str += " " + informeEdit.getTipoInforme().toString();
	                		str += " (gameId = " + partidoController.getIdPartido() + ")";
	                		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                		
	                		// Only index 0 is ever used. An existing first signature gets the new
	                		// strokes in place, keeping its timestamp and ids; otherwise a new one
	                		// is created.
	                		if (informeEdit.getFirmasInforme().size() > 0) {
	                			//edit
	                			Firma firma = informeEdit.getFirmasInforme().get(0);
	                			firma.setSerializedFirma(csw_signature.getSerializedSignature());	//Modificación por referencia
	                    	} else {
	                    		String idEquipo = "";
	                			// Reports default to GENERICA_520. A local or visiting protest
	                			// becomes CAPITAN_526, tied to that team's id, or to "" when the
	                			// controller has no such team.
	                			Firma.TIPO_FIRMA tipoFirma = Firma.TIPO_FIRMA.GENERICA_520;
					
					if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_LOCAL)) {
							idEquipo = (partidoController.getEquipoLocal() != null ? partidoController.getEquipoLocal().getId() : "");
									tipoFirma = Firma.TIPO_FIRMA.CAPITAN_526;
								
							} else if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_VISITANTE)) {
								idEquipo = (partidoController.getEquipoVisit() != null ? partidoController.getEquipoVisit().getId() : "");
								tipoFirma = Firma.TIPO_FIRMA.CAPITAN_526;
							}
							
	                    		// The -1 ids mark a signature not yet stored. It is linked to the
	                    		// report by its id and added to the report's list, but it is not
	                    		// saved through the controller here.
	                    		Firma firma = new Firma(-1, tipoFirma, -1, -1);
	                    		firma.setIdActor("");
	                    		firma.setIdEquipo(idEquipo);
	                    		firma.setTimestamp();
	                    		firma.setSerializedFirma(csw_signature.getSerializedSignature());
	                    		firma.setIdInforme(informeEdit.getIdInforme());
	                    		informeEdit.getFirmasInforme().add(firma);
	                    	}
	                		
                    		img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
	                	}
	                	
	                	//Cerramos la firma
                		firmaEdit = null;
                		cmdEsconderPanelFirma();
	                	// Report signatures return here, so they never reach the close-match logic
	                	// below.
	                	return;
                	}
                	
                	//Firma de datos diferente de un Informe...
                	
	        		if (_bFirmarYCerrar && csw_signature.IsEmpty()) {
	            		//Si se pulsó sobre [Firmar y Cerrar] y no se ha almacenado la firma, no saldremos sin completar las firmas
	            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_falta_firma_para_cerrar), getString(R.string.OK), null, true);
	            		return;
	            	}
	        		
                	// With no firmaEdit nothing is saved or deleted, but the panel still closes
                	// and the close question may still follow.
                	if (firmaEdit != null) {
                		ImageView img = img_firmas_preview.get(tipoFirmaSignatureSource);
	                    String idActor = "";
                		
	                    // The actor id comes from the controller person that matches the signature
	                    // type. Other types, a missing person or an empty id leave it "". For
	                    // example, ARBITRO_515_2 with getArbitro2() id "R2" gives idActor "R2".
	                    if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514)) {
		                    if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId()))
		                    	idActor = partidoController.getArbitro1().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_2)) {
		                    if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId()))
		                    	idActor = partidoController.getArbitro2().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_3)) {
		                    if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId()))
		                    	idActor = partidoController.getArbitro3().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.COMISARIO_516)) {
		                    if (partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getId()))
		                    	idActor = partidoController.getComisario().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536)) {
								if (partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getId()))
		                    	idActor = partidoController.getDelegadoCampo().getId();
						}
		                    
                        ImageUtils.RecycleImageView(img);
	                    
	                    if (csw_signature.IsEmpty()) {
	                    	//Firma en blanco, borramos la firma en caso de existir
	                    	if (firmaEdit.getIdFirma() >= 0 && firmaEdit.getSerializedFirma().length() > 0) {
								// The controller's own copy is dropped first; the deletion is then
								// persisted for this game and device, and the upload service is
								// started.
								partidoController.borrarFirma(firmaEdit.getTipoFirma());
		                        
		                        try {
		            	    		String str = "Delete Firma";
		            	    		if (firmaEdit.getTipoFirma() != null)
		            	    			str += " " + firmaEdit.getTipoFirma().toString();
		            	    		if (!idActor.isEmpty())
			                        	str += " idActor=" + idActor;
		            	    		str += " (gameId = " + partidoController.getIdPartido() + ")";
		            	    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
		                        	
		                            partidoController.deleteFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
	    	                        
	    	                        //Enviamos los datos en segundo plano.
	    	                        UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
		                                		                        	
	                            } catch (Exception exUser) {
	                            	// The error is shown and rethrown, so the outer catch shows a
	                            	// second, generic error dialog and the panel stays open.
	                            	MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_error_accion_usuario_eliminar_firma) + ": " + exUser.getMessage(), "OK", null, true);
	                                throw exUser;
	                            }
	                        }
	                    	
	                        img.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
	                    } else {
	                    	//Guardar la firma
	                    	firmaEdit.setSerializedFirma(csw_signature.getSerializedSignature());
	                    	firmaEdit.setTimestamp();
	                    	firmaEdit.setIdActor(idActor);
	                    	firmaEdit.setIdEquipo("");
	                    	
	                        try {
	            	    		String str = "Save Firma";
	            	    		if (firmaEdit.getTipoFirma() != null)
	            	    			str += " " + firmaEdit.getTipoFirma().toString();
	            	    		if (!idActor.isEmpty())
	                            	str += " idActor=" + idActor;
	            	    		str += " (gameId = " + partidoController.getIdPartido() + ")";
	            	    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                        
		                        //Guardar la firma (utilizando el id del partido que tenemos para qeu la información quede almacenada en el partido correcto
		                        firmaEdit = partidoController.saveFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
		                        
		                        //Enviamos los datos en segundo plano.
		                        UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
		                        
	                        } catch (Exception exUser) {
                            	MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_error_accion_usuario_guardar_firma) + ": " + exUser.getMessage(), "OK", null, true);
                                throw exUser;
	                        }                        
	                        
	                        // Reached only when the save succeeded, because a failure is rethrown
	                        // above.
	                        partidoController.setFirma(firmaEdit.getTipoFirma(), firmaEdit);	//Actualizamos la variable interna
	                    	img.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
	                    }
                	}
                	
	            	//Cerramos la firma
            		firmaEdit = null;
                	cmdEsconderPanelFirma();
	                    
                	// The close question is posted on a new Handler with a 50 ms delay, after the
                	// panel has already been hidden.
                	if (_bFirmarYCerrar) {
	                    //Cerrar el partido
	            	    Handler handler = new Handler();
	            	    //Preguntamos por el cierre del partido pasados 50 ms
	            	    handler.postDelayed(new Runnable() { public void run() {
		            		MessageDialog.ShowDialogYesNo(
		            				PartidoActivity.this, 
		                        PartidoActivity.this.getString(R.string.app_name), 
		                        PartidoActivity.this.getString(R.string.msg_partido_cerrar_partido), 
		                        PartidoActivity.this.getString(R.string.NO), 
		                        PartidoActivity.this.getString(R.string.SI), 
		                        null,
		                        new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                                partidoController.setStatus("90");
		                                new SaveAndExitAsyncTask().execute();	//Guarda y cierra
		                            }
		
		                        }
		                    ,true);
	            	    	}
	            	    }, 50);
            	    }	            	    
                } catch (Exception ex) {
            		// Any failure, including rethrown save or delete errors, ends in this generic
            		// dialog and skips hiding the panel.
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_aceptar_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// As on the full panel, a null source discards the strokes and closes the half
                	// panel.
                	if (tipoFirmaSignatureSource == null) {
                		firmaEdit = null;
                		cmdEsconderPanelFirmaHalf();
                		return;
                	}
                	
                	// Only "FIRMA_ALINEACION" is handled; any other non-null source leaves the
                	// half panel open with nothing changed.
                	if ("FIRMA_ALINEACION".equals(tipoFirmaSignatureSource)) {
                		ImageUtils.RecycleImageView(img_alineacion_periodo_firma_preview);
                		
	                	// Clearing only drops the working signature for the side chosen by
	                	// bLocalAlineacionesPerido; nothing is sent to the controller.
	                	if (csw_signature_half.IsEmpty()) {
	                		//Borrar la firma
                    		String idPartido = partidoController.getIdPartido();
                    		String str = "Delete Firma Alineación (gameId = " + idPartido + ")";
                    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
                    		
                    		if (bLocalAlineacionesPerido)
                    			firmaAlineacionLocalWrk = null;
                    		else
                    			firmaAlineacionVisitWrk = null;
                    		
                    		img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
                    		
	                	} else {
	                		//Guardar la firma
                    		String idPartido = partidoController.getIdPartido();
                    		String str = "Save Firma Alineación (gameId = " + idPartido + ")";
                    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                			                		
                    		Firma.TIPO_FIRMA tipoFirma = Firma.TIPO_FIRMA.ALINEACION_557;
                    		String idActor = "";
                    		String idEquipo = "";
                    		
                    		if (bLocalAlineacionesPerido) {
                    			idEquipo = (partidoController.getEquipoLocal() != null ? partidoController.getEquipoLocal().getId() : "");
                    		} else {
                    			idEquipo = (partidoController.getEquipoVisit() != null ? partidoController.getEquipoVisit().getId() : "");
                    		}
                    		
                    		// A fresh ALINEACION_557 signature is built each time, with no actor,
                    		// the chosen team's id, no report and the controller's current period.
                    		Firma firma = new Firma(-1, tipoFirma, -1, -1);
                    		firma.setIdActor(idActor);
                    		firma.setIdEquipo(idEquipo);
                    		firma.setTimestamp();
                    		firma.setSerializedFirma(csw_signature_half.getSerializedSignature());
                    		firma.setIdInforme(-1);
                    		firma.setPeriodo(partidoController.getPeriodoActual());
							
							// The selected players come as two arrays, index 0 for local and index
							// 1 for visitor. The chosen side is joined with commas, so
							// {"4","12","15"} becomes "4,12,15", and an empty array leaves "".
							List<String[]> cambios = getJugadoresCambioSeleccionados();
							
							String strCambios = "";
							if (bLocalAlineacionesPerido) {
								if (cambios.get(0).length > 0)
									strCambios = TextUtils.join(",", cambios.get(0));
								
							} else {
								if (cambios.get(1).length > 0)
									strCambios = TextUtils.join(",", cambios.get(1));
							}

							firma.setAlineacion(strCambios);
							
                    		// If a working signature already exists for the side, only its
                    		// timestamp and strokes are updated. Its earlier lineup string and
                    		// period are kept, and the firma built above is dropped.
                    		if (bLocalAlineacionesPerido) {
                    			if (firmaAlineacionLocalWrk != null) {
                    				firmaAlineacionLocalWrk.setTimestamp();
                    				firmaAlineacionLocalWrk.setSerializedFirma(csw_signature_half.getSerializedSignature());
                    			} else
                    				firmaAlineacionLocalWrk = firma;
                    		} else {
                    			if (firmaAlineacionVisitWrk != null) {
                    				firmaAlineacionVisitWrk.setTimestamp();
                    				firmaAlineacionVisitWrk.setSerializedFirma(csw_signature_half.getSerializedSignature());
                    			} else
                    				firmaAlineacionVisitWrk = firma;
                    		}
	                		
                    		img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature_half.getBitmap()));
                    		                    		
	                	}
	                	
	                	//Cerramos la firma
                		firmaEdit = null;
	            		cmdEsconderPanelFirmaHalf();
                	}
	            		
                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Cancel discards firmaEdit without touching stored signatures, report
                	// signatures or the lineup working fields.
                	firmaEdit = null;
                	cmdEsconderPanelFirma();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});
        
        imgbtn_firma_cancelar_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Cancelling the half panel likewise leaves both lineup working signatures as
                	// they were.
                	firmaEdit = null;
                	cmdEsconderPanelFirmaHalf();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_borrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Only the canvas is emptied; a stored signature is removed only if accept is
                	// then pressed on the empty canvas.
                	csw_signature.clear();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_borrar_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Emptying the half canvas changes nothing until accept is pressed, which then
                	// clears the chosen side's working signature.
                	csw_signature_half.clear();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

	}
	
}
