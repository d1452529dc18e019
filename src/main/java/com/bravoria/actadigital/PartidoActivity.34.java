/*
 * Runs the screen that lists a match's reports and the slide-in panels used to create, view, edit,
 * delete and sign them. The report buttons, the list rows and the template spinner all go through
 * initPanelEditInforme, which builds a working copy in informeEdit from listaInformes or from a
 * template or default text. It also sets field visibility, read-only state and the accept button.
 * aceptarInforme saves that copy through partidoController, starts the upload service, merges the
 * saved copy back into listaInformes and refreshes adapterInformes, while cancelarInforme just
 * drops the copy. The signature panels slide by animating their leftMargin and disable the widgets
 * of whichever panel lies beneath. The view fields, metrics and partidoController are used
 * directly, so they must be assigned before any of these methods run.
 */
package com.bravoria.actadigital;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListInformesAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * Silences deprecation warnings, such as the one for the single-argument BitmapDrawable
 * constructor used for the signature preview.
 */
@SuppressWarnings("deprecation")
public class PartidoActivity extends Activity {
	
	
	
	// Atributos globales
	private DisplayMetrics metrics = null;           // Informacion sobre la pantalla del dispositivo
	/**
	 * Full-width signature container: it is shown at leftMargin 0 and parked off screen at
	 * -widthPixels when hidden.
	 */
	private FrameLayout flyt_contenedor_firma = null;
	/**
	 * Half-screen signature container, resized to half the display width each time it is shown and
	 * slid to the left or right half.
	 */
	private FrameLayout flyt_contenedor_firma_half = null;
	/**
	 * Report edit panel; its visibility decides which group of widgets is disabled while the full
	 * signature panel covers the screen.
	 */
	private FrameLayout flyt_edit_informe = null;
	/**
	 * Turns a serialized signature into a bitmap for the edit panel preview; after a report is
	 * loaded it keeps that report's signature.
	 */
	private CaptureSignatureWidget csw_signature = null;
	private ImageButton imgbtn_informes_cerrar = null;
	/**
	 * Signature previews keyed by string; they are all made clickable or unclickable together.
	 */
	private HashMap<String, ImageView> img_firmas_preview = null;
	private Button btn_informes_cerrar_partido = null;
	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;
	private Button btn_informe_alineaciones_resumen = null;
	/**
	 * Supplies the titles shown for reports and must be notified after every change to
	 * listaInformes.
	 */
	private ListInformesAdapter adapterInformes = null;
	private ListView lvw_informes = null;
	private ImageButton imgbtn_informe_acta_download = null;
	private ImageButton imgbtn_informe_acta_download_stats = null;
	/**
	 * Holds the report templates; an entry whose id is "-1" is treated as no choice.
	 */
	private Spinner spn_informes_otros = null;
	
	private EditText edtxt_edit_informe_descripcion = null;
	private TextView txt_edit_informe_descripcion = null;
	private View vw_edit_informe_descripcion_dummy = null;
	/**
	 * Checked for null before each use while a report is being loaded into the panel.
	 */
	private ImageView img_edit_informe_firma_preview = null;
	private Button btn_edit_informe_cancelar = null;
	private Button btn_edit_informe_aceptar = null;
	private ImageButton imgbtn_edit_informe_cerrar = null;
	private TextView txt_edit_informe_titulo = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_local = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_visitante = null;
	
	private PartidoController partidoController = null;
	/**
	 * Working copy of the report being shown, never the list element itself, so edits reach
	 * listaInformes only in aceptarInforme; cancelarInforme sets it back to null.
	 */
	private Informe informeEdit = null;
	/**
	 * The match's reports as shown by adapterInformes; every lookup is a linear scan by id or by
	 * type.
	 */
	private ArrayList<Informe> listaInformes = null;
	/**
	 * Records whether the edit panel was last opened in read-only mode.
	 */
	private boolean bReadOnlyEditInforme = false;
	
	/**
	 * When this list is empty, nuevoInformeOtros shows a message instead of opening the template
	 * spinner.
	 */
	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<PlantillaInforme>();
	
	/**
	 * Fills the edit panel. It copies the stored report whose id matches idInforme, or builds a
	 * new report of pTipo when no stored report has that id, as with the -1 passed by the
	 * new-report helpers. It then sets visibility, the description, the signature preview, the
	 * read-only state and the title.
	 */
	private void initPanelEditInforme(int idInforme, Informe.TIPO_INFORME pTipo, boolean pReadOnly, PlantillaInforme pPlantilla, String pDescripDefecto) {
		Informe inf;

		String serialFirma;

		this.bReadOnlyEditInforme = pReadOnly;

		boolean encontrado = false;
		// The !encontrado condition stops the scan at the first report with a matching id.
		for (int índice=0; índice < this.listaInformes.size() && !encontrado; índice++) {
		    inf = this.listaInformes.get(índice);
		    if(inf.getIdInforme() == idInforme) {
		    	encontrado = true;
				// The copy carries the ids, order numbers and fields but takes signatures only in
				// read-only mode. Editing therefore starts with no signature: a stored protest
				// report opens with the placeholder image and its accept button disabled until it
				// is signed again.
				informeEdit = new Informe(inf.getIdInforme(), inf.getTipoInforme(), inf.getNumOrden(),  inf.getNumSuborden());
				informeEdit.setDescripcion(inf.getDescripcion());
				informeEdit.setTimestamp(inf.getTimestamp());
				informeEdit.setIdActor(inf.getIdActor());
				informeEdit.setIdEquipo(inf.getIdEquipo());
				informeEdit.setPlantillaInforme(inf.getPlantillaInforme());
				if (pReadOnly) informeEdit.getFirmasInforme().addAll(inf.getFirmasInforme());
		    }
		}
		if (!encontrado) {
			// A new report gets its description from the template first, then from the trimmed
			// default text, then "". For example, "  hola " becomes "hola", while "   " falls
			// through to "".
			informeEdit = new Informe(-1, pTipo, -1, -1);
			if (pPlantilla != null) {
				informeEdit.setDescripcion(pPlantilla.getPlantilla());
				informeEdit.setPlantillaInforme(pPlantilla);
			} else if (pDescripDefecto != null && pDescripDefecto.trim().length()> 0) {
				informeEdit.setDescripcion(pDescripDefecto.trim());
			} else {
				informeEdit.setDescripcion("");
			}
			// Blank metadata for a new report; aceptarInforme later stamps the time and, for
			// protests, the team.
			informeEdit.setTimestamp("");
			informeEdit.setIdActor("");
			informeEdit.setIdEquipo("");
		}
		
		// Los informes de protesta no muestran el campo de descripción
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) || Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			txt_edit_informe_descripcion.setVisibility(View.GONE);
			edtxt_edit_informe_descripcion.setVisibility(View.GONE);
			// Protest reports make the placeholder view INVISIBLE so it keeps its layout space
			// where the hidden field was. Other types remove it with GONE.
			vw_edit_informe_descripcion_dummy.setVisibility(View.INVISIBLE);
		} else {
			txt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			edtxt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			vw_edit_informe_descripcion_dummy.setVisibility(View.GONE);
		}
		
	    //Mostramos la descripción
	    edtxt_edit_informe_descripcion.setText(informeEdit.getDescripcion());
		// A signature that fails to load is reported in a dialog, and the rest of the panel setup
		// still runs.
		try{
		    serialFirma = "";
		    // Only the first signature of the report is shown or checked.
		    if (informeEdit.getFirmasInforme().size() > 0) serialFirma = ((Firma) informeEdit.getFirmasInforme().get(0)).getSerializedFirma();
		    if (serialFirma.length() <= 0) {
		    		if (img_edit_informe_firma_preview != null)
						img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
			} else {
				// The preview size is 1024 by 420 scaled by screen density; at density 2.0 the
				// bitmap is 2048 by 840 pixels.
				csw_signature.loadSignature(serialFirma);
				if (img_edit_informe_firma_preview != null)
					img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmapFromSize((int)(1024.0f * metrics.density), (int)(420.0f * metrics.density))));
		    }
			
		} catch (Exception e) {
			MessageDialog.ShowDialog(PartidoActivity.this,  getString(R.string.app_name), getString(R.string.msg_error_firma) +  ": " + e.getMessage(), "OK", null, true);
		}
		//Configuramos si es de sólo lectura o editable
		if (pReadOnly) {
			//Configuramos para que no permita obtener el foco ni responder cualquier tipo de evento
			edtxt_edit_informe_descripcion.setEnabled(false);
			// In read-only mode the preview cannot be tapped, so the report cannot be signed again
			// from this panel.
			if (img_edit_informe_firma_preview != null) img_edit_informe_firma_preview.setClickable(false); 			
			//Configuramos para que no se vean los botones de aceptar/cancelar
			btn_edit_informe_aceptar.setVisibility(View.GONE);
			btn_edit_informe_cancelar.setVisibility(View.GONE);
			
		} else {
			//Configuramos para que permita obtener el foco y responder cualquier tipo de evento
			edtxt_edit_informe_descripcion.setEnabled(true);
			if (img_edit_informe_firma_preview != null) img_edit_informe_firma_preview.setClickable(true); 			
			//Configuramos para que se vean los botones de aceptar/cancelar
			btn_edit_informe_aceptar.setVisibility(View.VISIBLE);
			btn_edit_informe_cancelar.setVisibility(View.VISIBLE);
			//Configuramos si podemos o no aceptar el contenido editado
			controlAceptarInforme();
		}

		//Mostramos el título con la descripción del tipo de informe
		txt_edit_informe_titulo.setText(adapterInformes.getDescTipoInforme(informeEdit));
	}

	/**
	 * Enables accept according to report type. Generic and "otros" reports need a non-empty
	 * description, protests need a non-empty first signature, and every other type needs both. It
	 * is called when a panel opens in edit mode and when the edit widgets are re-enabled.
	 */
	private void controlAceptarInforme() {
		String ultimaFirma;
		if (Informe.TIPO_INFORME.GENERICO.equals(informeEdit.getTipoInforme()) || Informe.TIPO_INFORME.OTROS.equals(informeEdit.getTipoInforme())) {
			if (!"".equals((edtxt_edit_informe_descripcion.getText().toString()))) {
				btn_edit_informe_aceptar.setEnabled(true);
			} else {
				btn_edit_informe_aceptar.setEnabled(false);
			}
		} else if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) || Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
		    ultimaFirma = "";
		    // A report with no signatures counts as unsigned, the same as an empty serialized
		    // signature.
		    if (informeEdit.getFirmasInforme().size() > 0) ultimaFirma = ((Firma) informeEdit.getFirmasInforme().get(0)).getSerializedFirma();
			if (!"".equals(ultimaFirma)) {
				btn_edit_informe_aceptar.setEnabled(true);
			} else {
				btn_edit_informe_aceptar.setEnabled(false);
			}
		} else {
		    ultimaFirma = "";
		    if (informeEdit.getFirmasInforme().size() > 0) ultimaFirma = ((Firma) informeEdit.getFirmasInforme().get(0)).getSerializedFirma();
			if (!"".equals(edtxt_edit_informe_descripcion.getText().toString()) && !"".equals(ultimaFirma)) {
				btn_edit_informe_aceptar.setEnabled(true);
			} else {
				btn_edit_informe_aceptar.setEnabled(false);
			}
		}
	}

	/**
	 * Opens a new "otros" report built from the template chosen in the spinner. It does nothing
	 * when nothing is selected, when the item is not a PlantillaInforme, or when the chosen item
	 * has id "-1".
	 */
	private void selectPlantillaInformeOtros() {
		PlantillaInforme plantillaInforme;	
		if (spn_informes_otros.getSelectedItem() != null && spn_informes_otros.getSelectedItem() instanceof PlantillaInforme) {
			plantillaInforme = (PlantillaInforme) spn_informes_otros.getSelectedItem();
			if (!"-1".equals(plantillaInforme.getId())) {
				this.initPanelEditInforme(-1, Informe.TIPO_INFORME.OTROS, false, plantillaInforme, "");
				mostrarPanelEditInforme();
			}
		}
	}

	/**
	 * With no templates it only warns. Otherwise it resets the spinner to its first item before
	 * opening the dropdown, so choosing the same template as last time still counts as a new
	 * selection.
	 */
	private void nuevoInformeOtros() {
		//Comprobamos si existen plantillas de informes definidas, en caso negativo producimos un mensaje y no hacemos nada
		if (listaPlantillasInformes == null || listaPlantillasInformes.size() <= 0) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.informe_no_existen_plantillas), getString(R.string.OK), null, true);
		} else {
			spn_informes_otros.setSelection(0);
			spn_informes_otros.performClick();
		}
	}

	/**
	 * A new generic report with an empty description, since "" falls through to the empty default.
	 */
	private void nuevoInformeGenerico() {
		this.initPanelEditInforme(-1, Informe.TIPO_INFORME.GENERICO, false, null, "");
		mostrarPanelEditInforme();
	}
	
	/**
	 * A new generic report prefilled with pTxtDefault trimmed; blank or null text leaves the
	 * description empty.
	 */
	private void nuevoInformeGenericoTxtDefault(String pTxtDefault) {
		this.initPanelEditInforme(-1, Informe.TIPO_INFORME.GENERICO, false, null, pTxtDefault);
		mostrarPanelEditInforme();
	}

	/**
	 * The button tag must hold a TIPO_INFORME constant name, or valueOf throws
	 * IllegalArgumentException. If a report of that type already exists, its panel opens for
	 * editing instead of a second report of that type being created.
	 */
	private void creaOEditaInformeTipo(View v) {
		int idInforme;
		Informe inf;
		Informe.TIPO_INFORME tipOinforme = Informe.TIPO_INFORME.valueOf((String) v.getTag());

		idInforme = -1;
		boolean encontrado = false;
		for (int índice=0; índice < this.listaInformes.size() && !encontrado; índice++) {
		    inf = this.listaInformes.get(índice);
		    if(inf.getTipoInforme() == tipOinforme) {
		    	encontrado = true;	
		    	idInforme = inf.getIdInforme();
		    }
		}
		this.initPanelEditInforme(idInforme, tipOinforme, false, null, "");
		mostrarPanelEditInforme();
	}

	/**
	 * The row tag holds the report id as a decimal string. Because pTipo is null, an id missing
	 * from the list would produce a new report with no type.
	 */
	private void editarInforme(View v) {
		this.initPanelEditInforme(Integer.parseInt((String) v.getTag()), null, false, null, "");
		mostrarPanelEditInforme();
	}
	
	/**
	 * Same lookup as editarInforme but read-only, so the stored signatures are copied and can be
	 * previewed.
	 */
	private void verInforme(View v) {
		this.initPanelEditInforme(Integer.parseInt((String) v.getTag()), null, true, null, "");
		mostrarPanelEditInforme();
	}
	
	/**
	 * This first lookup only supplies the report type for the confirmation text, and inf stays
	 * null when the id is absent. The removal is done later in the listener given to the dialog.
	 */
	private void borrarInforme(View v) {
		Informe inf = null;
		final int idInforme = Integer.parseInt((String) v.getTag());
		ListIterator<Informe> li = this.listaInformes.listIterator();
		//Buscamos el informe con el id indicado para saber a qué tipo de informe pertenece
		boolean encontrado = false;
		while (li.hasNext() && !encontrado) { 
			Informe actual = li.next();
			if(actual.getIdInforme() == idInforme) {
				inf = actual;
				encontrado  = true;
			}
		}
		//¿Estamos seguros de que se tiene que borrar el informe...?
		MessageDialog.ShowDialogYesNo(this, 
                getString(R.string.app_name), 
                getString(R.string.msg_partido_borrar_informe, adapterInformes.getDescTipoInforme(inf)),
                getString(R.string.NO),
                getString(R.string.SI),
                null,  //drawable
                new DialogInterface.OnClickListener() {
                			public void onClick(DialogInterface dialog,int which) {
                				//Borramos el informe con el id seleccionado
                				ListIterator<Informe> li = listaInformes.listIterator();
                				boolean encontrado = false;
                				while (li.hasNext() && !encontrado) { 
                					Informe inf = li.next();
                					if(inf.getIdInforme() == idInforme) {
                						// The report leaves the list before the database delete.
                						// If the delete throws, it stays out of the list and only
                						// an error dialog is shown.
                						li.remove();
                						encontrado  = true;
                						//Borramos el informe desde el punto de vista de la BBDD
                						try {
	                            			partidoController.deleteInforme(partidoController.getIdPartido(), partidoController.getIdDevice(), inf, true);
	                                		// The upload is started only after the deletion has
	                                		// been recorded.
	                                		UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
                						} catch (Exception e) {
                							MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_eliminar_informe) +  ": " + e.getMessage(), "OK", null, true);
                						}
                					}
                				}
                				//Actualizamos la lista con los informes pertenecientes al partido
                				adapterInformes.notifyDataSetChanged();
                			}
                	}, true);
	}

	/**
	 * Commits the edit panel in a fixed order: copy the trimmed text, stamp, set the team for
	 * protests, save, upload, merge into the list, hide the panel and refresh. If saveInforme
	 * throws, the exception reaches the caller before the list is touched and the panel stays
	 * open.
	 */
	private void aceptarInforme(View v) throws Exception {
		Informe infNew;
		int ind;
		//Actualizamos la descripción y cerramos la ventana de edición
		String descripcion = edtxt_edit_informe_descripcion.getText().toString().trim();
		informeEdit.setDescripcion(descripcion);  
		informeEdit.setTimestamp();
		//Asignación del idEquipo para los dos tipos de informe de protestas
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme())) {
			// Protest reports take their team from the match controller rather than from the
			// panel.
			informeEdit.setIdEquipo(partidoController.getEquipoLocal().getId());
		} else if (Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			informeEdit.setIdEquipo(partidoController.getEquipoVisit().getId());
		}

		//Persistir el informe en la BBDD
		this.informeEdit = partidoController.saveInforme(partidoController.getIdPartido(), partidoController.getIdDevice(), informeEdit, true);					

		//Invocar al servicio del upload
		UploadDataServiceManager.StartSend(this, this);
		
		//buscamos y reemplazamos el objeto editado en nuestra lista de informes
		infNew = null;
		boolean encontrado = false;
		// Fields are copied into the existing list element so the adapter keeps the same object.
		// Its signature list is replaced as a whole, not appended to.
		for (ind=0; ind< this.listaInformes.size() && !encontrado; ind++){
			infNew = this.listaInformes.get(ind);
		    if (infNew.getIdInforme() == informeEdit.getIdInforme()) {
		    	encontrado = true;
		    	infNew.setDescripcion(informeEdit.getDescripcion());
		    	infNew.setTimestamp(informeEdit.getTimestamp());
		    	//Copiar los datos de la firma
		        infNew.getFirmasInforme().clear();
		        infNew.getFirmasInforme().addAll(informeEdit.getFirmasInforme());
		        infNew.setIdActor(informeEdit.getIdActor());
		        infNew.setIdEquipo(informeEdit.getIdEquipo());
		        infNew.setPlantillaInforme(informeEdit.getPlantillaInforme());
		    }
		}
		
		//Si no hemos encontrado el registro en la lista, lo insertamos
		if (!encontrado) this.listaInformes.add(informeEdit);
		// The panel is hidden before the adapter refresh and before the optional confirmation
		// dialog.
		this.esconderPanelEditInforme();
		
		//Invocar a hacer el refresh.
		adapterInformes.notifyDataSetChanged();

		if (partidoController.isConfigTemplate(41, '1')) {
			MessageDialog.ShowDialog(this, 
									this.getString(R.string.app_name), 
									getString(R.string.msg_informe_generado),
									"OK", null, false);
		}

	}
	
	/**
	 * Drops the working copy and leaves the stored report unchanged, since initPanelEditInforme
	 * only ever edits a copy.
	 */
	private void cancelarInforme(View v) { this.informeEdit = null; this.esconderPanelEditInforme();	}
	
	
	/**
	 * Slides the full signature panel in by animating leftMargin from its current value to 0 over
	 * 200 ms, asking for a layout on every frame. The panel becomes visible before the animation
	 * starts, so it is drawn from the first frame.
	 */
	private void cmdMostrarPanelFirma() {
		FrameLayout.LayoutParams paramsContenidor = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(paramsContenidor.leftMargin, 0);

		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidor.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma.requestLayout();
			}
		});
		widthAnimator.setDuration(200);		
		flyt_contenedor_firma.setVisibility(View.VISIBLE);
		widthAnimator.start();
		
		//Deshabilitamos la navegación por los posibles controles presentes en pantalla
		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			desactivarWidgetsEditarInforme();
		} else {
			desactivarWidgetsInformes();
		}
	}
	
	
	/**
	 * Slides the panel out to the right edge, for example from 0 to 1280 on a 1280-pixel screen.
	 * When the animation ends, the panel is parked at -1280 and set to GONE, so the next show
	 * slides in from the left.
	 */
	private void cmdEsconderPanelFirma() {
		final FrameLayout.LayoutParams paramsContenidorLeft = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(paramsContenidorLeft.leftMargin, metrics.widthPixels);
		
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidorLeft.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma.requestLayout();
			}
		});
		widthAnimator.addListener(new AnimatorListenerAdapter() {
		    public void onAnimationEnd(Animator animation) {
		    	((FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams()).leftMargin = -metrics.widthPixels;
		    	flyt_contenedor_firma.setVisibility(View.GONE);
		    }
		});
		widthAnimator.setDuration(200);
		widthAnimator.start();
		
		//Habilitamos la navegación por los posibles controles presentes en pantalla
		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			activarWidgetsEditarInforme();
		} else {
			activarWidgetsInformes();
		}
	}



	/**
	 * The panel is sized to half the screen width and the full height, then slid to leftMargin 0
	 * for the left half or widthPixels / 2 for the right. On a 1280-pixel screen it is 640 wide,
	 * with a right-hand target of 640.
	 */
	private void cmdMostrarPanelFirmaHalf(final boolean pIzquierda) {
		FrameLayout.LayoutParams paramsContenidor = (FrameLayout.LayoutParams) flyt_contenedor_firma_half.getLayoutParams();
		ValueAnimator widthAnimator;
		
		paramsContenidor.width = metrics.widthPixels / 2;
		paramsContenidor.height = metrics.heightPixels;
		if (!pIzquierda) {
			paramsContenidor.topMargin = 0;
			// Both branches reset topMargin to 0, so only the horizontal target depends on
			// pIzquierda.
			widthAnimator = ValueAnimator.ofInt(paramsContenidor.leftMargin, metrics.widthPixels / 2);
		} else {
			paramsContenidor.topMargin = 0;
			widthAnimator = ValueAnimator.ofInt(paramsContenidor.leftMargin, 0);
		}
		
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidor.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma_half.requestLayout();
			}
		});
		widthAnimator.setDuration(200);		
		flyt_contenedor_firma_half.setVisibility(View.VISIBLE);
		widthAnimator.start();
	}
	
	
	/**
	 * Hides the half panel the same way as cmdEsconderPanelFirma, but leaves the widgets beneath
	 * unchanged.
	 */
	private void cmdEsconderPanelFirmaHalf() {
		final FrameLayout.LayoutParams paramsContenidorLeft = (FrameLayout.LayoutParams) flyt_contenedor_firma_half.getLayoutParams();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(paramsContenidorLeft.leftMargin, metrics.widthPixels);
		
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidorLeft.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma_half.requestLayout();
			}
		});
		widthAnimator.addListener(new AnimatorListenerAdapter() {
		    public void onAnimationEnd(Animator animation) {
		    	((FrameLayout.LayoutParams) flyt_contenedor_firma_half.getLayoutParams()).leftMargin = -metrics.widthPixels;
				flyt_contenedor_firma_half.setVisibility(View.GONE);
		    }
		});
		widthAnimator.setDuration(200);
		widthAnimator.start();
	}


	/**
	 * Mirror of desactivarWidgetsInformes; the two must cover the same widgets, or some would stay
	 * disabled after the signature panel closes.
	 */
	private void activarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(true);
		btn_informes_cerrar_partido.setEnabled(true);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet())
			entry.getValue().setClickable(true);
		btn_informe_generico.setEnabled(true);
		btn_informe_otros.setEnabled(true);
		btn_informe_protesta_local.setEnabled(true);
		btn_informe_protesta_visitante.setEnabled(true);
		btn_informe_alineaciones_resumen.setEnabled(true);
		lvw_informes.setEnabled(true);
		imgbtn_informe_acta_download.setEnabled(true);
		imgbtn_informe_acta_download_stats.setEnabled(true);
	}

	private void desactivarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(false);
		btn_informes_cerrar_partido.setEnabled(false);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet())
			entry.getValue().setClickable(false);
		btn_informe_generico.setEnabled(false);
		btn_informe_otros.setEnabled(false);
		btn_informe_protesta_local.setEnabled(false);
		btn_informe_protesta_visitante.setEnabled(false);
		btn_informe_alineaciones_resumen.setEnabled(false);
		lvw_informes.setEnabled(false);
		imgbtn_informe_acta_download.setEnabled(false);
		imgbtn_informe_acta_download_stats.setEnabled(false);
	}

	/**
	 * Re-enables the edit widgets, but leaves accept to controlAceptarInforme so the type rules
	 * still apply after signing.
	 */
	private void activarWidgetsEditarInforme() {
		//Configuramos para que permita obtener el foco y responder cualquier tipo de evento
		edtxt_edit_informe_descripcion.setEnabled(true);
		img_edit_informe_firma_preview.setClickable(true);
		btn_edit_informe_cancelar.setEnabled(true);
		//Configuramos si podemos o no aceptar el contenido editado
		controlAceptarInforme();
		imgbtn_edit_informe_cerrar.setEnabled(true);
		ibtn_edit_informe_fitxa_equip_local.setEnabled(true);
		ibtn_edit_informe_fitxa_equip_visitante.setEnabled(true);
	}

	/**
	 * Accept is disabled directly here, whatever the report type, while the signature panel is
	 * open.
	 */
	private void desactivarWidgetsEditarInforme() {
		//Configuramos para que no permita obtener el foco ni responder cualquier tipo de evento
		edtxt_edit_informe_descripcion.setEnabled(false);
		img_edit_informe_firma_preview.setClickable(false);
		btn_edit_informe_cancelar.setEnabled(false);
		btn_edit_informe_aceptar.setEnabled(false);
		imgbtn_edit_informe_cerrar.setEnabled(false);
		ibtn_edit_informe_fitxa_equip_local.setEnabled(false);
		ibtn_edit_informe_fitxa_equip_visitante.setEnabled(false);
	}

	
}
