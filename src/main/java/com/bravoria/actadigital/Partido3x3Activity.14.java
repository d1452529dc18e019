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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListInformesAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {

	private UserModel user = null;

	private DisplayMetrics metrics = null;

	private FrameLayout flyt_edit_informe = null;
	private ImageButton imgbtn_informes_cerrar = null;
	private HashMap<String, ImageView> img_firmas_preview = null;
	private Button btn_informes_cerrar_partido = null;

	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;

	private ListInformesAdapter adapterInformes = null;
	private ListView lvw_informes = null;
	private ImageButton imgbtn_informe_acta_download = null;

	private Spinner spn_informes_otros = null;

	private LinearLayout llyt_informes_email_acta_formacion = null;
	
	private LinearLayout llyt_informes_firmas = null;

	private EditText edtxt_edit_informe_descripcion = null;
	private TextView txt_edit_informe_descripcion = null;
	private View vw_edit_informe_descripcion_dummy = null;

	private ImageView img_edit_informe_firma_preview = null;
	private Button btn_edit_informe_cancelar = null;
	private Button btn_edit_informe_aceptar = null;
	private ImageButton imgbtn_edit_informe_cerrar = null;
	private TextView txt_edit_informe_titulo = null;
	private PartidoController partidoController = null;

	private Informe informeEdit = null;
	private ArrayList<Informe> listaInformes = null;

	private boolean bReadOnlyEditInforme = false;

	private FrameLayout flyt_contenedor_firma = null;
	private CaptureSignatureWidget csw_signature = null;

	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<PlantillaInforme>();

	private void initPanelInformes() {
		boolean bPanelFirmaVisible = false;
		boolean bAmpliarTamanyo = false;
		// The signature area is shown only once the match has finished.
		if (Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())) {
			llyt_informes_firmas.setVisibility(View.VISIBLE);
			bPanelFirmaVisible = true;
		} else {
			llyt_informes_firmas.setVisibility(View.GONE);
		}
		// On a closed match all create buttons are hidden, using INVISIBLE rather than GONE so the
		// layout keeps its place.
		if (partidoController.isPartidoCerrado()) {
			btn_informe_generico.setVisibility(View.INVISIBLE);
			btn_informe_otros.setVisibility(View.INVISIBLE);
			btn_informe_protesta_local.setVisibility(View.INVISIBLE);
			btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			btn_informes_cerrar_partido.setVisibility(View.GONE);
			llyt_informes_email_acta_formacion.setVisibility(View.GONE);
		} else {
			btn_informe_generico.setVisibility(View.VISIBLE);
			btn_informe_otros.setVisibility(View.VISIBLE);
			// Protest buttons depend on template config position 20 being '1'.
			if (partidoController.isConfigTemplate(20, '1')) {
				btn_informe_protesta_local.setVisibility(View.VISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.VISIBLE);
			} else {
				btn_informe_protesta_local.setVisibility(View.INVISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			}
			if (PartidoController.isModoFormacion(user)) {
				llyt_informes_email_acta_formacion.setVisibility(View.VISIBLE);
			} else {
				llyt_informes_email_acta_formacion.setVisibility(View.GONE);
			}
		}
		// Any value '1' or '2' in config positions 13 to 17 makes the panel use the enlarged size.
		boolean informesPorTiempo = partidoController.isConfigTemplate(13, '1') || 
				partidoController.isConfigTemplate(13, '2') ||
				partidoController.isConfigTemplate(14, '1') || 
				partidoController.isConfigTemplate(14, '2') ||
				partidoController.isConfigTemplate(15, '1') || 
				partidoController.isConfigTemplate(15, '2') ||
				partidoController.isConfigTemplate(16, '1') || 
				partidoController.isConfigTemplate(16, '2') ||
				partidoController.isConfigTemplate(17, '1') || 
				partidoController.isConfigTemplate(17, '2');
		bAmpliarTamanyo = informesPorTiempo;
		redimensionarPanelInformes(bPanelFirmaVisible, bAmpliarTamanyo);
	}

	/**
	 * Fills the edit panel with a working copy of the report, never the list entry itself, so
	 * cancelling leaves listaInformes untouched. idInforme -1, or an id not in the list, starts a
	 * new report of tipoInforme, seeded from plantillaInforme when one is given.
	 */
	private void initPanelEditInforme(int idInforme, Informe.TIPO_INFORME tipoInforme, boolean bReadOnlyEditInforme, PlantillaInforme plantillaInforme) {
		this.bReadOnlyEditInforme = bReadOnlyEditInforme;
		boolean bInformeEncontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !bInformeEncontrado; numInforme++) {
			Informe informeAux = listaInformes.get(numInforme);
			if (informeAux.getIdInforme() == idInforme) {
				informeEdit = new Informe(informeAux.getIdInforme(), informeAux.getTipoInforme(),
						informeAux.getNumOrden(), informeAux.getNumSuborden());
				informeEdit.setDescripcion(informeAux.getDescripcion());
				informeEdit.setTimestamp(informeAux.getTimestamp());
				informeEdit.setIdActor(informeAux.getIdActor());
				informeEdit.setIdEquipo(informeAux.getIdEquipo());
				informeEdit.setPlantillaInforme(informeAux.getPlantillaInforme());
				// Signatures are copied only for read-only viewing; when editing, the copy starts
				// unsigned and must be signed again before it can be accepted.
				if (bReadOnlyEditInforme) {
					informeEdit.getFirmasInforme().addAll(informeAux.getFirmasInforme());
				}
				bInformeEncontrado = true;
			}
		}
		if (!bInformeEncontrado) {
			informeEdit = new Informe(-1, tipoInforme, -1, -1);
			if (plantillaInforme!=null) {
				informeEdit.setDescripcion(plantillaInforme.getPlantilla());
				informeEdit.setPlantillaInforme(plantillaInforme);
			} else {
				informeEdit.setDescripcion("");
			}
			informeEdit.setTimestamp("");
			informeEdit.setIdActor("");
			informeEdit.setIdEquipo("");
		}

		// Protest reports hide the free-text fields and show a dummy placeholder instead, keeping
		// the layout height.
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) ||
				Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			txt_edit_informe_descripcion.setVisibility(View.GONE);
			edtxt_edit_informe_descripcion.setVisibility(View.GONE);
			vw_edit_informe_descripcion_dummy.setVisibility(View.INVISIBLE);
		} else {
			txt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			edtxt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			vw_edit_informe_descripcion_dummy.setVisibility(View.GONE);
		}
		
		edtxt_edit_informe_descripcion.setText(informeEdit.getDescripcion());

		try {
			String serializedFirma = "";
			if (informeEdit.getFirmasInforme().size() > 0) {
				Firma firma = informeEdit.getFirmasInforme().get(0);
				serializedFirma = firma.getSerializedFirma();
			}

			// With no signature the preview shows the placeholder drawable; otherwise the stored
			// signature is replayed and rendered at 1024x420 dp, for example 2048x840 px at
			// density 2.0.
			if (serializedFirma.length() <= 0) {
				if (img_edit_informe_firma_preview != null) {
					img_edit_informe_firma_preview
							.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
				}
			} else {
				csw_signature.loadSignature(serializedFirma);
				if (img_edit_informe_firma_preview != null) {
					img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(
							csw_signature.getBitmapFromSize((int) (1024 * metrics.density), (int) (420 * metrics.density))));
				}
			}
		} catch (Exception exc) {
			MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
					getString(R.string.msg_error_firma) + ": " + exc.getMessage(), "OK", null, true);
		}

		if (bReadOnlyEditInforme) {
			edtxt_edit_informe_descripcion.setEnabled(false);
			if (img_edit_informe_firma_preview != null)
				img_edit_informe_firma_preview.setClickable(false);
			btn_edit_informe_aceptar.setVisibility(View.GONE);
			btn_edit_informe_cancelar.setVisibility(View.GONE);
		} else {
			edtxt_edit_informe_descripcion.setEnabled(true);
			if (img_edit_informe_firma_preview != null)
				img_edit_informe_firma_preview.setClickable(true);
			btn_edit_informe_aceptar.setVisibility(View.VISIBLE);
			btn_edit_informe_cancelar.setVisibility(View.VISIBLE);
			// Accept starts in the right enabled state for a report that is already filled in.
			controlAceptarInforme();
		}

		txt_edit_informe_titulo.setText(adapterInformes.getDescTipoInforme(informeEdit));

	}

	/**
	 * Accept rules by type: generic and other need text; protests need a signature; any other type
	 * needs both. The text is compared untrimmed, so whitespace alone counts as text here,
	 * although aceptarInforme trims it before saving.
	 */
	private void controlAceptarInforme() {
		if (Informe.TIPO_INFORME.GENERICO.equals(informeEdit.getTipoInforme()) || 
				Informe.TIPO_INFORME.OTROS.equals(informeEdit.getTipoInforme())) {
			if ("".equals(edtxt_edit_informe_descripcion.getText().toString())) {
				btn_edit_informe_aceptar.setEnabled(false);
			} else {
				btn_edit_informe_aceptar.setEnabled(true);
			}
		} else if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) || 
				Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			String serializedFirma = "";
			if (informeEdit.getFirmasInforme().size() > 0) {
				Firma firma = informeEdit.getFirmasInforme().get(0);
				serializedFirma = firma.getSerializedFirma();
			}
			if ("".equals(serializedFirma)) {
				btn_edit_informe_aceptar.setEnabled(false);
			} else {
				btn_edit_informe_aceptar.setEnabled(true);
			}
		} else {
			String serializedFirma = "";
			if (informeEdit.getFirmasInforme().size() > 0) {
				Firma firma = informeEdit.getFirmasInforme().get(0);
				serializedFirma = firma.getSerializedFirma();
			}
			if ("".equals(edtxt_edit_informe_descripcion.getText().toString()) || "".equals(serializedFirma)) {
				btn_edit_informe_aceptar.setEnabled(false);
			} else {
				btn_edit_informe_aceptar.setEnabled(true);	
			}
		}
	}

	/**
	 * The entry with id "-1" is treated as a non-selectable header in the spinner and opens
	 * nothing.
	 */
	private void selectPlantillaInformeOtros() {
		PlantillaInforme plantillaInforme = null;
		if (spn_informes_otros.getSelectedItem() != null && spn_informes_otros.getSelectedItem() instanceof PlantillaInforme) {
			plantillaInforme = (PlantillaInforme) spn_informes_otros.getSelectedItem();
			if (!"-1".equals(plantillaInforme.getId())) {
				initPanelEditInforme(-1, Informe.TIPO_INFORME.OTROS, false, plantillaInforme);
				mostrarPanelEditInforme();
			}
		}
	}

	private void nuevoInformeOtros() {
		if (listaPlantillasInformes != null && listaPlantillasInformes.size() > 0) {
			// Resets to the first entry before opening the dropdown, so picking a template always
			// comes through as a new selection.
			spn_informes_otros.setSelection(0);
			spn_informes_otros.performClick();
			return;
		} else {
			MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
					getString(R.string.informe_no_existen_plantillas), getString(R.string.OK), null, true);
		}

	}

	private void nuevoInformeGenerico() {
		initPanelEditInforme(-1, Informe.TIPO_INFORME.GENERICO, false, null);
		mostrarPanelEditInforme();
	}

	/**
	 * Finds the first report whose type matches the button tag; if one exists it is edited, so
	 * each such type holds at most one report from here.
	 */
	private void creaOEditaInformeTipo(View v) {
		Informe.TIPO_INFORME tipoInforme = Informe.TIPO_INFORME.valueOf((String) v.getTag());
		int idInforme = -1;
		boolean encontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !encontrado; numInforme++) {
			Informe informe = listaInformes.get(numInforme);
			if (informe.getTipoInforme() == tipoInforme) {
				idInforme = informe.getIdInforme();
				encontrado = true;
			}
		}
		initPanelEditInforme(idInforme, tipoInforme, false, null);
		mostrarPanelEditInforme();
	}

	private void editarInforme(View v) {
		// The row's tag holds the report id as a decimal string.
		int idInforme = Integer.parseInt((String) v.getTag());
		initPanelEditInforme(idInforme, null, false, null);
		mostrarPanelEditInforme();
	}

	private void verInforme(View v) {
		int idInforme = Integer.parseInt((String) v.getTag());
		initPanelEditInforme(idInforme, null, true, null);
		mostrarPanelEditInforme();
	}

	private void borrarInforme(View v) {
		final int idInforme = Integer.parseInt((String) v.getTag());
		Informe informeAux = null;
		boolean encontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !encontrado; numInforme++) {
			Informe informe = listaInformes.get(numInforme);
			if (informe.getIdInforme() == idInforme) {
				informeAux = informe;
				encontrado = true;
			}
		}
		final Informe informe = informeAux;

		// The report is looked up before the dialog only to build the message; the delete itself
		// searches again by id, since the list may have changed while the dialog was open.
		MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name),
				getString(R.string.msg_partido_borrar_informe, adapterInformes.getDescTipoInforme(informe)), getString(R.string.NO),
				getString(R.string.SI), null, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Informe itemAux;
						boolean encontrado = false;
						for (int numInforme = 0; numInforme < listaInformes.size() && !encontrado; numInforme++) {
							Informe itemInformeAux = listaInformes.get(numInforme);
							if (itemInformeAux.getIdInforme() == idInforme) {
								// Removed from the list before the controller delete, so even if
								// the delete fails the entry stays gone from the screen.
								listaInformes.remove(numInforme);
								itemAux = itemInformeAux;
								encontrado = true;
								try {
									partidoController.deleteInforme(partidoController.getIdPartido(), partidoController.getIdDevice(),
											itemAux, true);

									UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);
								} catch (Exception e) {
									MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
											getString(R.string.msg_error_accion_usuario_eliminar_informe) + ": " + e.getMessage(), "OK",
											null, true);
								}
							}
						}
						adapterInformes.notifyDataSetChanged();
					}
				}, true);

	}

	/**
	 * Order matters: the saved report returned by the controller replaces informeEdit, so a new
	 * report gets its real id before the list is searched and the entry is either updated in place
	 * or appended.
	 */
	private void aceptarInforme(View v) throws Exception {
		String descripcion = edtxt_edit_informe_descripcion.getText().toString().trim();
		informeEdit.setDescripcion(descripcion);

		// The timestamp is refreshed on every accept, including edits of an existing report.
		informeEdit.setTimestamp();

		// Protest reports are tied to the home or away team at save time.
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme())) {
			informeEdit.setIdEquipo(this.partidoController.getEquipoLocal().getId());
		} else if (Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			informeEdit.setIdEquipo(this.partidoController.getEquipoVisit().getId());
		}
		informeEdit = partidoController.saveInforme(partidoController.getIdPartido(), partidoController.getIdDevice(), informeEdit, true);

		UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);

		boolean bInformeEncontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !bInformeEncontrado; numInforme++) {
			Informe informeOriginal = listaInformes.get(numInforme);
			if (informeOriginal.getIdInforme() == informeEdit.getIdInforme()) {
				informeOriginal.setDescripcion(informeEdit.getDescripcion());
				informeOriginal.setTimestamp(informeEdit.getTimestamp());
				// Signatures are replaced, not merged, so the list entry mirrors the saved copy.
				informeOriginal.getFirmasInforme().clear();
				informeOriginal.getFirmasInforme().addAll(informeEdit.getFirmasInforme());
				informeOriginal.setIdActor(informeEdit.getIdActor());
				informeOriginal.setIdEquipo(informeEdit.getIdEquipo());
				informeOriginal.setPlantillaInforme(informeEdit.getPlantillaInforme());
				bInformeEncontrado = true;
			}
		}
		if (!bInformeEncontrado) {
			listaInformes.add(informeEdit);
		}

		esconderPanelEditInforme();

		adapterInformes.notifyDataSetChanged();
	}

	private void cancelarInforme(View v) {
		informeEdit = null;
		esconderPanelEditInforme();
	}

	private void cmdMostrarPanelFirma() {
		int[] propiedad = new int[2];
		final FrameLayout.LayoutParams paramsContenidor = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		propiedad[0] = paramsContenidor.leftMargin;
		propiedad[1] = 0;

		// Slides the signature panel from its current left margin to 0 over 200 ms, updating the
		// layout on each frame.
		ValueAnimator animator = ValueAnimator.ofInt(propiedad);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				paramsContenidor.leftMargin = (int) anim.getAnimatedValue();
				flyt_contenedor_firma.requestLayout();
			}
		});

		animator.setDuration(200);

		flyt_contenedor_firma.setVisibility(View.VISIBLE);
		animator.start();

		// Only one of the two panels is locked while the signature panel is on top: the edit panel
		// if it is showing, otherwise the report list.
		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			desactivarWidgetsEditarInforme();
		} else {
			desactivarWidgetsInformes();
		}
	}

	private void cmdEsconderPanelFirma() {
		int[] propiedad = new int[2];
		final FrameLayout.LayoutParams paramsContenidorLeft = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		// The slide-out starts from the current margin, so hiding mid-slide continues smoothly
		// from wherever the panel is.
		propiedad[0] = paramsContenidorLeft.leftMargin;
		propiedad[1] = metrics.widthPixels;

		ValueAnimator animator = ValueAnimator.ofInt(propiedad);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				paramsContenidorLeft.leftMargin = (int) anim.getAnimatedValue();
				flyt_contenedor_firma.requestLayout();
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				FrameLayout.LayoutParams paramsContenidorRight = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
				// Once hidden, the panel is parked one screen width to the left, so the next show
				// slides it in from the left edge towards margin 0.
				paramsContenidorRight.leftMargin = -metrics.widthPixels;
				flyt_contenedor_firma.setVisibility(View.GONE);
			}
		});

		animator.setDuration(200);
		animator.start();

		// Mirrors the show step: unlocks whichever panel was locked when the signature panel
		// opened.
		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			activarWidgetsEditarInforme();
		} else {
			activarWidgetsInformes();
		}
	}

	private void activarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(true);
		btn_informes_cerrar_partido.setEnabled(true);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
			entry.getValue().setClickable(true);
		}

		btn_informe_generico.setEnabled(true);
		btn_informe_otros.setEnabled(true);
		btn_informe_protesta_local.setEnabled(true);
		btn_informe_protesta_visitante.setEnabled(true);
		lvw_informes.setEnabled(true);
		imgbtn_informe_acta_download.setEnabled(true);
	}

	private void desactivarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(false);
		btn_informes_cerrar_partido.setEnabled(false);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
			entry.getValue().setClickable(false);
		}

		btn_informe_generico.setEnabled(false);
		btn_informe_otros.setEnabled(false);
		btn_informe_protesta_local.setEnabled(false);
		btn_informe_protesta_visitante.setEnabled(false);
		lvw_informes.setEnabled(false);
		imgbtn_informe_acta_download.setEnabled(false);
	}

	private void activarWidgetsEditarInforme() {
		edtxt_edit_informe_descripcion.setEnabled(true);
		img_edit_informe_firma_preview.setClickable(true);
		btn_edit_informe_cancelar.setEnabled(true);
		// Accept is not simply re-enabled; its state is recomputed from the current text and
		// signature.
		controlAceptarInforme();
		imgbtn_edit_informe_cerrar.setEnabled(true);
	}

	private void desactivarWidgetsEditarInforme() {
		edtxt_edit_informe_descripcion.setEnabled(false);
		img_edit_informe_firma_preview.setClickable(false);
		btn_edit_informe_cancelar.setEnabled(false);
		// Accept is forced off here; activarWidgetsEditarInforme restores it through
		// controlAceptarInforme rather than blindly.
		btn_edit_informe_aceptar.setEnabled(false);
		imgbtn_edit_informe_cerrar.setEnabled(false);
	}
}
