/*
 * Wires the listeners of the match screen's reports panel and of its report editor to this
 * activity's handlers. asignarEventosInformes covers the signature previews, the close-match and
 * new-report buttons, the report-template spinner and the two record downloads.
 * asignarEventosEditInforme covers the editor's signature preview, cancel, close and accept
 * buttons, the description field and the two team-card toggles. Every view field must be assigned
 * before either method runs, since each is dereferenced without a null check. The handlers share
 * state through informeEdit, bReadOnlyEditInforme, tipoFirmaSignatureSource and _bFirmarYCerrar.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.FichaHtmlWidget;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PartidoActivity extends Activity
{
	private ImageButton imgbtn_informes_cerrar = null;
	/**
	 * Only the values are used. Each preview's tag must be a Firma.TIPO_FIRMA constant name,
	 * because the click listener parses it with valueOf.
	 */
	private HashMap<String, ImageView> img_firmas_preview = null;
	private Button btn_informes_cerrar_partido = null;
	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;
	private Button btn_informe_alineaciones_resumen = null;
	private ImageButton imgbtn_informe_acta_download = null;
	private ImageButton imgbtn_informe_acta_download_stats = null;

	private Spinner spn_informes_otros = null;

	private EditText edtxt_edit_informe_descripcion = null;
	private ImageView img_edit_informe_firma_preview = null;
	private Button btn_edit_informe_cancelar = null;
	private Button btn_edit_informe_aceptar = null;
	private ImageButton imgbtn_edit_informe_cerrar = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_local = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_visitante = null;

	private TextView txt_titulo_firma = null;

	private PartidoController partidoController = null;

	private CaptureSignatureWidget csw_signature = null;
	/**
	 * Holds the tag of the signature preview last tapped in the editor.
	 */
	private String tipoFirmaSignatureSource = null;
	/**
	 * Set to false whenever the editor's signature preview is tapped.
	 */
	private boolean _bFirmarYCerrar = false;

	/**
	 * Report open in the editor. It must be set before its signature preview is tapped, since that
	 * handler reads its signatures and type without a null check.
	 */
	private Informe informeEdit = null;
	/**
	 * When true, the editor's close button cancels at once without asking for confirmation.
	 */
	private boolean bReadOnlyEditInforme = false;

	/**
	 * May stay null until a team card is first opened, so both toggles check it before calling
	 * isOpen.
	 */
	private FichaHtmlWidget fichaHtmlWidget = null;

	private void asignarEventosInformes() {

		// One listener serves every signature preview. Once the match is closed, taps are ignored.
		View.OnClickListener firmaClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!partidoController.isPartidoCerrado()) {

					// valueOf throws IllegalArgumentException if the tag is not exactly a constant
					// name.
					Firma.TIPO_FIRMA tipoF = Firma.TIPO_FIRMA.valueOf((String) v.getTag());
					// The principal referee's signature is not taken from this panel
					if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipoF)) {
						MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
								PartidoActivity.this.getString(R.string.msg_control_arbitro1_al_cerrar)
								, PartidoActivity.this.getString(R.string.OK), null, true);
					} else {
						lanzarPanelFirma((String) v.getTag(), false);
					}

				}
			}
		};

		// Attaches the shared listener to every preview in the map. Previews added to it
		// afterwards get no listener.
		Iterator<Map.Entry<String, ImageView>> it = img_firmas_preview.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ImageView> pairs = it.next();
			pairs.getValue().setOnClickListener(firmaClickListener);
		}

			imgbtn_informes_cerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cerrarInformes(view);
				}
			});
			btn_informes_cerrar_partido.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cerrarPartido(view);
				}
			});
			btn_informe_generico.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nuevoInformeGenerico();
				}
			});
			btn_informe_otros.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nuevoInformeOtros();
				}
			});
			// Both protest buttons call the same method, which receives the tapped view so it can
			// tell local from visiting.
			btn_informe_protesta_local.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					creaOEditaInformeTipo(view);
				}
			});
			btn_informe_protesta_visitante.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					creaOEditaInformeTipo(view);
				}
			});
			btn_informe_alineaciones_resumen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The summary is initialised before its panel is shown, so the panel never
					// displays stale data.
					initAlineacionesResumen();
					mostrarPanelAlineacionesResumen();
				}
			});
			spn_informes_otros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Any selection reloads the template, so choosing the same item again has no
					// effect.
					selectPlantillaInformeOtros();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			imgbtn_informe_acta_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The listener passed after the null argument starts the full-record download.
					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_partido_acta_download_confirmar),
							PartidoActivity.this.getString(R.string.NO),
							PartidoActivity.this.getString(R.string.SI),
							null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									try {
										// The Handler binds to the calling thread's looper, so the
										// task starts about 50 ms later on a later pass of that
										// loop, after this dialog callback has returned.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												// false requests the plain record; the stats button
												// below passes true.
												new DownloadActaTask(false).execute();
											}
										}, 50);
									} catch (Exception e) {
										MessageDialog.ShowDialog(PartidoActivity.this,
												PartidoActivity.this.getString(R.string.app_name),
												PartidoActivity.this.getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage()
												, "OK", null, true);
									}
								}
							}, true);
				}
			});
			imgbtn_informe_acta_download_stats.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_partido_acta_download_stats_confirmar),
							PartidoActivity.this.getString(R.string.NO),
							PartidoActivity.this.getString(R.string.SI),
							null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									try {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												// Same flow as the plain download, but true selects
												// the statistics variant.
												new DownloadActaTask(true).execute();
											}
										}, 50);
									} catch (Exception e) {
										MessageDialog.ShowDialog(PartidoActivity.this,
												PartidoActivity.this.getString(R.string.app_name),
												PartidoActivity.this.getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage()
												, "OK", null, true);
									}
								}
							}, true);
				}
			});
		}

	private void asignarEventosEditInforme() {

		View.OnClickListener firmaPreviewClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Remembered so later signature handling knows which preview started it.
					tipoFirmaSignatureSource = (String) v.getTag();
					_bFirmarYCerrar = false;
					// Only the first signature of the report is loaded. With an empty list, or a
					// null serialized value, "" is passed and the pad starts blank.
					String serializedFirma = (informeEdit.getFirmasInforme().size() > 0 && informeEdit.getFirmasInforme().get(0).getSerializedFirma() != null) ? informeEdit.getFirmasInforme().get(0).getSerializedFirma() : "";
					csw_signature.loadSignature(serializedFirma);
					// The pad title is the local team's trimmed short name for a local protest,
					// the visiting team's for a visiting protest, and the generic signature title
					// otherwise.
					if (informeEdit.getTipoInforme() == Informe.TIPO_INFORME.PROTESTA_LOCAL) {
						txt_titulo_firma.setText(partidoController.getEquipoLocal().getShortName().trim());
					} else if (informeEdit.getTipoInforme() == Informe.TIPO_INFORME.PROTESTA_VISITANTE) {
						txt_titulo_firma.setText(partidoController.getEquipoVisit().getShortName().trim());
					} else
						txt_titulo_firma.setText(PartidoActivity.this.getString(R.string.firma_titulo));
					// The panel is shown only after the signature and title are set, so it never
					// appears with the previous report's data.
					cmdMostrarPanelFirma();
				} catch (Exception e) {
					// Any Exception, including a null informeEdit, is reported in a dialog with
					// its message instead of ending the activity.
					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_firma) + ": " + e.getMessage()
							, "OK", null, true);
				} catch (Throwable e1) {
					throw e1;
				}
			}
		};

		// Unlike the reports panel, the editor has a single preview and a single listener.
		img_edit_informe_firma_preview.setOnClickListener(firmaPreviewClickListener);

		btn_edit_informe_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelarInforme(view);
			}
		});
		imgbtn_edit_informe_cerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Editable reports ask for confirmation before discarding. Read-only ones close
				// immediately, since nothing can be lost.
				if (!bReadOnlyEditInforme)
					MessageDialog.ShowDialogYesNo(PartidoActivity.this,
							PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_partido_cancelar_informe),
							PartidoActivity.this.getString(R.string.NO),
							PartidoActivity.this.getString(R.string.SI),
							null,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// Passes null because the dialog button is not the view that
									// opened the editor.
									cancelarInforme(null);
								}
							},
							true
					);
				else
					cancelarInforme(view);
			}
		});

		btn_edit_informe_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Exceptions thrown while accepting are shown in a dialog with their message,
					// and the editor stays open.
					aceptarInforme(view);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this,
							PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_aceptar_informe) + ": " + e.getMessage()
							, "OK", null, true);
				}
			}
		});
		edtxt_edit_informe_descripcion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Re-evaluated after every edit, so the accept control follows the description as
				// it is typed or cleared.
				controlAceptarInforme();
			}
		});

		ibtn_edit_informe_fitxa_equip_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The same button either closes whatever team card is open, whichever team it
				// shows, or opens this team's card.
				if (fichaHtmlWidget != null && fichaHtmlWidget.isOpen())
					fichaHtmlWidget.close();
				else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The first argument selects the local team here and the visiting team
							// below. The delayed post starts the task on a later pass of the loop.
							new OpenFichaEquipoAsyncTask(true, true).execute();
						}
					}, 50);

				}
			}
		});
		ibtn_edit_informe_fitxa_equip_visitante.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fichaHtmlWidget != null && fichaHtmlWidget.isOpen())
					fichaHtmlWidget.close();
				else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Same as the local toggle, with false selecting the visiting team.
							new OpenFichaEquipoAsyncTask(false, true).execute();
						}
					}, 50);
				}
			}
		});

	}

}
