/*
 * Sets up the match screen. cargarDatosWidgets reads template configuration flags from the shared
 * PartidoController to show or hide action buttons. It then fills the player and coach buttons and
 * binds the play, play-edit, statistics, report and detail lists to adapters that the controller
 * supplies. The controller, user, metrics and most widget fields must already be assigned when it
 * runs, since only the spacer views and the three-action container are checked for null.
 * Statistics lists are sized from row counts and screen density, and stored signatures are redrawn
 * one at a time through a single shared CaptureSignatureWidget.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravoria.actadigital.adapters.CustomSpinnerAdapter;
import com.bravoria.actadigital.adapters.EstadParcialesGridViewAdapter;
import com.bravoria.actadigital.adapters.ListEstadisticasJugadorPartidoAdapter;
import com.bravoria.actadigital.adapters.ListEventosJugadaAdapter;
import com.bravoria.actadigital.adapters.ListInformesAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.adapters.SpinnerPlantillasInformesAdapter;
import com.bravoria.actadigital.adapters.ToutDetalleGridViewAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Firma.TIPO_FIRMA;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.JugadorButton;
import com.bravoria.actadigital.widgets.PistaImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PartidoActivity extends Activity {

	/**
	 * When true, resizeListsEstadisticas skips all resizing and uses 9 visible rows instead of 13;
	 * the flag is also passed to the play-edit events adapter.
	 */
	private boolean bIsConfigSmall = false;

	private ImageButton imgbtn_estadisticas = null;
	private Spinner spn_jugadasEdit = null;
	private CustomSpinnerAdapter jugadasEditAdapter = null;
	/**
	 * Starts empty in initJugadasEdit and is handed to listEventosJugadaAdapter as its backing
	 * list.
	 */
	private ArrayList<Evento> lEventosJugadaEdit = null;
	private HashMap<String, JugadorButton> jugadoresJugadasEdit = null;

	private ToutDetalleGridViewAdapter toutDetalleGridViewAdapter;
	private CaptureSignatureWidget csw_signature;
	private EstadParcialesGridViewAdapter estadParcialesGridViewAdapter;

	/**
	 * Created empty in initJugadas and bound to spn_jugadasEdit through jugadasEditAdapter; the
	 * opcion_* strings below are loaded at the same time but not added to it there.
	 */
	private ArrayList<String> opcionesEdit = null;
	private String opcion_warning_marcar = null;
	private String opcion_warning_desmarcar = null;
	private String opcion_eliminar = null;
	private String opcion_editar = null;
	private String opcion_insertar = null;

	// Informes
	private ArrayList<Informe> listaInformes = null;
	/**
	 * Non-null from construction so the template spinner adapter can be built in initInformes
	 * before any templates are loaded.
	 */
	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<>();
	private SpinnerPlantillasInformesAdapter adapterPlantillasInformes = null;

	private UserModel user = null;
	/**
	 * Used for every pixel size here: list row heights, minimum frame height and signature bitmap
	 * size all scale with density.
	 */
	private DisplayMetrics metrics = null;

	private FrameLayout flyt_estadisticas = null;
	private ListView lvw_jugadas = null;
	private ListView lvw_jugadas_edit = null;

	private JugadorButton jbtn_jedit_entrenador_local = null;
	private JugadorButton jbtn_jedit_entrenador_visitante = null;

	// Pista de juego
	private PistaImageView img_partido_pista = null;
	private LinearLayout llyt_marcador_posesion = null;
	private Button btn_accion_asist = null;
	private Button btn_accion_per = null;
	private View vw_accion_asist_dummy = null;
	private View vw_accion_per_dummy = null;
	private Button btn_accion_mate = null;
	private LinearLayout lyt_acciones_def_ilegal_3_min_salto = null;
	private Button btn_accion_def_ilegal = null;
	private Button btn_accion_3_minutos = null;
	private Button btn_accion_salto = null;
	private View vw_accion_def_ilegal_dummy = null;
	private View vw_accion_3_minutos_salto_dummy = null;

	/**
	 * Each of these String-keyed maps of JugadorButton is passed to initJugadoresButton in
	 * cargarDatosWidgets, one group per kind of action.
	 */
	private HashMap<String, JugadorButton> jugadores = null;
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;
	private HashMap<String, JugadorButton> jugadoresRebote = null;
	private HashMap<String, JugadorButton> jugadoresPerdida = null;
	private HashMap<String, JugadorButton> jugadoresRecuperacion = null;
	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	private HashMap<String, JugadorButton> jugadoresTapon = null;
	private HashMap<String, JugadorButton> jugadoresSalto = null;

	// Cambios de jugadores
	private HashMap<String, JugadorButton> jugadoresCambio = null;

	private HashMap<String, JugadorButton> jugadoresFaltaP = null;

	// Estadisticas
	private GridView grid_estad_parciales = null;
	private ListView lvw_estad_local = null;
	private ListView lvw_estad_visitante = null;
	// Informes
	private HashMap<String, ImageView> img_firmas_preview = null;
	// Lista
	private ListInformesAdapter adapterInformes = null;
	private ListView lvw_informes = null;
	private Spinner spn_informes_otros = null;

	private GridView grid_tout_detalle = null;

	private ImageView img_edit_informe_firma_preview = null;

	private PartidoController partidoController = null;

	// INTERNAL VARS
	private int colorLocal = Constants.colorLocalDefault;
	private int colorVisitante = Constants.colorVisitanteDefault;
	private ListJugadasPartidoAdapter adapterJugadas = null;
	private ListEventosJugadaAdapter listEventosJugadaAdapter = null;
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasLocal = null;
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasVisitante = null;

	// Shows or hides the action widgets by template config and initialises buttons and lists
	private void cargarDatosWidgets() throws Exception {

		// Unlike the other flags, the statistics button is shown when config 38 is '0', not '1'.
		if (partidoController.isConfigTemplate(38, '0')) {
			imgbtn_estadisticas.setVisibility(Button.VISIBLE);
		} else {
			imgbtn_estadisticas.setVisibility(Button.INVISIBLE);
		}
		if (partidoController.isConfigTemplate(43, '1')) {
			btn_accion_asist.setVisibility(Button.VISIBLE);
			// Spacer views may be null, so each is checked, and a spacer always takes the opposite
			// visibility of its button when present.
			if (vw_accion_asist_dummy != null) {
				vw_accion_asist_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_asist.setVisibility(Button.GONE);
			if (vw_accion_asist_dummy != null) {
				vw_accion_asist_dummy.setVisibility(View.VISIBLE);
			}
		}
		if (partidoController.isConfigTemplate(7, '1')) {
			btn_accion_per.setVisibility(Button.VISIBLE);
			if (vw_accion_per_dummy != null) {
				vw_accion_per_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_per.setVisibility(Button.GONE);
			if (vw_accion_per_dummy != null) {
				vw_accion_per_dummy.setVisibility(View.VISIBLE);
			}
		}

		if (partidoController.isConfigTemplate(18, '1')) {
			// Hidden with INVISIBLE rather than GONE, so the button still keeps its layout space.
			btn_accion_mate.setVisibility(Button.VISIBLE);

		} else {
			btn_accion_mate.setVisibility(Button.INVISIBLE);
		}

		// The container is shown if either of its two flags is set; the buttons inside are then
		// toggled one by one below.
		if ((partidoController.isConfigTemplate(46, '1'))
				|| (partidoController.isConfigTemplate(47, '1'))) {
			if (lyt_acciones_def_ilegal_3_min_salto != null) {
				lyt_acciones_def_ilegal_3_min_salto.setVisibility(View.VISIBLE);
			}
		} else {
			if (lyt_acciones_def_ilegal_3_min_salto != null) {
				lyt_acciones_def_ilegal_3_min_salto.setVisibility(View.GONE);
			}
		}

		if (partidoController.isConfigTemplate(46, '1')) {
			btn_accion_def_ilegal.setVisibility(Button.VISIBLE);
			if (vw_accion_def_ilegal_dummy != null) {
				vw_accion_def_ilegal_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_def_ilegal.setVisibility(Button.GONE);
			if (vw_accion_def_ilegal_dummy != null) {
				vw_accion_def_ilegal_dummy.setVisibility(View.VISIBLE);
			}
		}
		if (partidoController.isConfigTemplate(47, '1')) {
			btn_accion_3_minutos.setVisibility(Button.VISIBLE);
			// btn_accion_salto ends up GONE in both branches.
			btn_accion_salto.setVisibility(Button.GONE);
			if (vw_accion_3_minutos_salto_dummy != null) {
				vw_accion_3_minutos_salto_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_3_minutos.setVisibility(Button.GONE);
			btn_accion_salto.setVisibility(Button.GONE);
			if (vw_accion_3_minutos_salto_dummy != null) {
				vw_accion_3_minutos_salto_dummy.setVisibility(View.VISIBLE);
			}
		}

		if (partidoController.isConfigTemplate(36, '1')) {
			llyt_marcador_posesion.setVisibility(LinearLayout.VISIBLE);
		} else {
			llyt_marcador_posesion.setVisibility(LinearLayout.GONE);
		}

		// The court view is put into training mode from the user, with a label taken from
		// resources.
		img_partido_pista.setModoFormacion(PartidoController.isModoFormacion(user),
				getString(R.string.txt_pista_modo_formacion));
		cargarNombresEquipos();
		// Every button group is initialised before actualizarJugadoresCambio and
		// actualizarJugadoresJugadasEdit refresh the substitution and play-edit groups.
		initJugadoresButton(jugadores);
		initJugadoresButton(jugadoresRebote);
		initJugadoresButton(jugadoresPerdida);
		initJugadoresButton(jugadoresCambio);
		initJugadoresButton(jugadoresJugadasEdit);
		initJugadoresButton(jugadoresRecuperacion);
		initJugadoresButton(jugadoresAsistencia);
		initJugadoresButton(jugadoresTapon);
		initJugadoresButton(jugadoresSalto);
		initJugadoresButton(jugadoresFaltaP);
		actualizarJugadoresCambio();
		actualizarJugadoresJugadasEdit();
		// Main coach buttons show "E" plus a per-team counter from the controller, while the
		// play-edit coach buttons below show only "E". All of them get an empty foul text in black
		// and the team id as their player id.
		jbtn_entrenador_local.setColorLinea(colorLocal);
		jbtn_entrenador_local.setDorsal("E" + partidoController.getContadorDorsalEntrenadorLocal());
		jbtn_entrenador_local.setCapitan(false);
		jbtn_entrenador_local.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_entrenador_local.setIdJugador(partidoController.getEquipoLocal().getId());
		jbtn_entrenador_visitante.setColorLinea(colorVisitante);
		jbtn_entrenador_visitante.setDorsal("E" + partidoController.getContadorDorsalEntrenadorVisit());
		jbtn_entrenador_visitante.setCapitan(false);
		jbtn_entrenador_visitante.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_entrenador_visitante.setIdJugador(partidoController.getEquipoVisit().getId());
		jbtn_jedit_entrenador_local.setColorLinea(colorLocal);
		jbtn_jedit_entrenador_local.setDorsal("E");
		jbtn_jedit_entrenador_local.setCapitan(false);
		jbtn_jedit_entrenador_local.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_jedit_entrenador_local.setIdJugador(partidoController.getEquipoLocal().getId());
		jbtn_jedit_entrenador_visitante.setColorLinea(colorVisitante);
		jbtn_jedit_entrenador_visitante.setDorsal("E");
		jbtn_jedit_entrenador_visitante.setCapitan(false);
		jbtn_jedit_entrenador_visitante.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_jedit_entrenador_visitante.setIdJugador(partidoController.getEquipoVisit().getId());
		// The init calls run last, after the buttons are ready; initFirmas may throw, which
		// propagates out of this method.
		cargarArbitros();
		initJugadas();
		initJugadasEdit();
		initEstadisticas();
		initInformes();
		initFirmas();
		initToutDetalle();
	}

	// *******************************************************************************************+
	// Inicializar Listas
	// *******************************************************************************************+
	// initJugadas()
	private void initJugadas() {
		// The controller may return null, in which case the list keeps whatever adapter it had.
		adapterJugadas = partidoController.getEventosPartidoAdapter();
		if (adapterJugadas != null) {
			lvw_jugadas.setAdapter(adapterJugadas);
		}
		opcionesEdit = new ArrayList<String>();
		opcion_warning_marcar = getString(R.string.jugadas_marcar_warning);
		opcion_warning_desmarcar = getString(R.string.jugadas_desmarcar_warning);
		opcion_eliminar = getString(R.string.jugadas_eliminar_jugada);
		opcion_editar = getString(R.string.jugadas_editar_jugada);
		opcion_insertar = getString(R.string.jugadas_insertar_jugada);
		jugadasEditAdapter = new CustomSpinnerAdapter(PartidoActivity.this,
				android.R.layout.simple_spinner_item, opcionesEdit);
		jugadasEditAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
		// The edit-options spinner uses larger text (26) than the report template spinner (22).
		jugadasEditAdapter.setTextSize(26f);
		spn_jugadasEdit.setAdapter(jugadasEditAdapter);
	}

	// initJugadasEdit()
	private void initJugadasEdit() {
		lEventosJugadaEdit = new ArrayList<Evento>();
		// Team ids are trimmed, and short names are trimmed and then cut by truncateString to 6,
		// so both teams get labels of the same bounded length.
		listEventosJugadaAdapter = new ListEventosJugadaAdapter(PartidoActivity.this, lEventosJugadaEdit,
				partidoController.getEquipoLocal().getId().trim(), partidoController.getEquipoVisit().getId()
						.trim(), SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName()
						.trim(), 6), SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit()
						.getShortName().trim(), 6), partidoController, bIsConfigSmall);

		lvw_jugadas_edit.setAdapter(listEventosJugadaAdapter);
	}

	// initEstadisticas()
	private void initEstadisticas() {
		this.adapterEstadisticasLocal = partidoController.getEstadisticasLocalAdapter();
		this.adapterEstadisticasVisitante = partidoController.getEstadisticasVisitanteAdapter();
		this.estadParcialesGridViewAdapter = partidoController.getEstadisticasParcialesAdapter();
		// Runs after the adapter fields are assigned and before they are bound, because the sizing
		// reads getCount from those fields.
		resizeListsEstadisticas();
		// Each null adapter is skipped and leaves its view unbound.
		if (this.adapterEstadisticasLocal != null) {
			lvw_estad_local.setAdapter(adapterEstadisticasLocal);
			this.adapterEstadisticasLocal.notifyDataSetChanged();
		}
		if (this.adapterEstadisticasVisitante != null) {
			lvw_estad_visitante.setAdapter(adapterEstadisticasVisitante);
			this.adapterEstadisticasVisitante.notifyDataSetChanged();
		}
		if (this.estadParcialesGridViewAdapter != null) {
			grid_estad_parciales.setAdapter(estadParcialesGridViewAdapter);
			this.estadParcialesGridViewAdapter.notifyDataSetChanged();
		}
	}

	// Sizes the statistics lists by their row count, limited by the frame height
	private void resizeListsEstadisticas() {
		// Each row is 20 dp. The local list is sized first, and the visitor list then gets what
		// the frame allows after the local list and a 230 dp minimum for the rest. With density 2,
		// rows are 40 px, the cap is 13 × 40 = 520 px and the minimum is 460 px. Ten local rows
		// give 40 × 10 + 2 = 402 px. Fifteen visitor rows give 602 px, capped to 520. In a 1200 px
		// frame, 460 + 402 + 520 = 1382 exceeds 1200, so the visitor list becomes 1200 − (402 +
		// 460) = 338 px.
		int availHeight = metrics.heightPixels;
		int iFilaHeight = Math.round(metrics.density * 20);
		int nListRowsVisible = 13;
		if (bIsConfigSmall) {
			nListRowsVisible = 9;
		}
		int iListMaxHeight = iFilaHeight * nListRowsVisible;
		int iMinTotalHeight = Math.round(metrics.density * 230);
		// Stays 0 when the local adapter is null, so the visitor calculation then counts no local
		// height.
		int iListLocalHeight = 0;
		if (!bIsConfigSmall) {
			if (adapterEstadisticasLocal != null) {
				int iListRows = adapterEstadisticasLocal.getCount();
				iListLocalHeight = iFilaHeight * iListRows + Math.round(metrics.density * 1);
				iListLocalHeight = Math.min(iListLocalHeight, iListMaxHeight);
				LinearLayout.LayoutParams llpList = (LinearLayout.LayoutParams) lvw_estad_local.getLayoutParams();
				// Each height is also capped at the full screen height.
				llpList.height = Math.min(iListLocalHeight, availHeight);
				lvw_estad_local.setLayoutParams(llpList);
			}
			if (adapterEstadisticasVisitante != null) {
				int iListRows = adapterEstadisticasVisitante.getCount();
				int iListVisitanteHeight = iFilaHeight * iListRows + Math.round(metrics.density * 1);
				iListVisitanteHeight = Math.min(iListVisitanteHeight, iListMaxHeight);
				// The comparison uses the frame's layout-param height as set, not its measured
				// height.
				if (flyt_estadisticas.getLayoutParams().height < iMinTotalHeight + iListLocalHeight
						+ iListVisitanteHeight) {
					iListVisitanteHeight = flyt_estadisticas.getLayoutParams().height
							- (iListLocalHeight + Math.round(metrics.density * 230));
				}
				LinearLayout.LayoutParams llpList = (LinearLayout.LayoutParams) lvw_estad_visitante.getLayoutParams();
				llpList.height = Math.min(iListVisitanteHeight, availHeight);
				lvw_estad_visitante.setLayoutParams(llpList);
			}
		}
	}

	private void initToutDetalle() {
		toutDetalleGridViewAdapter = partidoController.getToutDetalleGridViewAdapter();
		grid_tout_detalle.setAdapter(toutDetalleGridViewAdapter);
	}

	// initInformes()
	private void initInformes() {
		listaInformes = partidoController.getListaInformes();
		// All three report actions do nothing while lvw_informes is disabled, so disabling the
		// list blocks them without removing listeners.
		View.OnClickListener infoVerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PartidoActivity.this.lvw_informes.isEnabled()) {
					verInforme(v);
				}
			}
		};
		View.OnClickListener infoBorrarListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PartidoActivity.this.lvw_informes.isEnabled()) {
					borrarInforme(v);
				}
			}
		};
		View.OnClickListener infoEditarListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Editing also requires the match not to be closed; the adapter is told the same
				// closed state when it is built.
				if (!partidoController.isPartidoCerrado()) {
					if (PartidoActivity.this.lvw_informes.isEnabled()) {
						editarInforme(v);
					}
				}
			}
		};
		adapterInformes = new ListInformesAdapter(this, listaInformes, partidoController.getEquipoLocal()
				.getShortName().trim(), partidoController.getEquipoVisit().getShortName().trim(), infoEditarListener,
				infoVerListener, infoBorrarListener, partidoController.isPartidoCerrado());
		lvw_informes
				.setAdapter(adapterInformes);
		// The edit preview starts with the default signature drawable until a report signature
		// replaces it.
		img_edit_informe_firma_preview
				.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
		adapterPlantillasInformes = new SpinnerPlantillasInformesAdapter(PartidoActivity.this,
				android.R.layout.simple_spinner_item, listaPlantillasInformes);
		adapterPlantillasInformes.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
		adapterPlantillasInformes.setTextSize(22, 22);
		spn_informes_otros.setAdapter(adapterPlantillasInformes);
	}

	// initFirmas()
	private void initFirmas() throws Exception {
		// Resets every preview to the default drawable first, so a type with no stored signature
		// keeps the placeholder after the initFirma calls below.
		Iterator<Map.Entry<String, ImageView>> it = img_firmas_preview.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ImageView> pair = it.next();
			ImageView imgFirmaPreview = pair.getValue();
			imgFirmaPreview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
					R.drawable.firma)));
		}
		initFirma(TIPO_FIRMA.ARBITRO_PRINCIPAL_514);
		initFirma(TIPO_FIRMA.ARBITRO_515_2);
		initFirma(TIPO_FIRMA.ARBITRO_515_3);
		initFirma(TIPO_FIRMA.DELEGADO_CAMPO_536);
		initFirma(TIPO_FIRMA.COMISARIO_516);
		initFirma(TIPO_FIRMA.ANOTADOR_517);
		initFirma(TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
		initFirma(TIPO_FIRMA.CRONOMETRADOR_518);
		initFirma(TIPO_FIRMA.OPERADOR24_519);
		initFirma(TIPO_FIRMA.CALLER_529);
	}

	/**
	 * Loads the stored signature for one type into the shared csw_signature and copies a bitmap of
	 * it to that type's preview straight away, before the next call overwrites the widget. A null
	 * Firma or an empty serialized string leaves the placeholder. The bitmap is 1024 × 420 dp, so
	 * with density 2 it is 2048 × 840 px. The previous preview image is recycled before the new
	 * drawable is set.
	 */
	private void initFirma(TIPO_FIRMA tipoFirmaTecnicoSplit) throws Exception {
		Firma oFirma = partidoController.getFirma(tipoFirmaTecnicoSplit);
		if (oFirma != null) {
			ImageView imgFirmaPreview = null;
			imgFirmaPreview = img_firmas_preview.get(tipoFirmaTecnicoSplit.toString());
			if (oFirma.getSerializedFirma().length() > 0) {
				ImageUtils.RecycleImageView(imgFirmaPreview);
				csw_signature.loadSignature(oFirma.getSerializedFirma());
				imgFirmaPreview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmapFromSize(
						(int) (metrics.density * 1024), (int) (metrics.density * 420))));
			}
		}
	}
}
