/*
 * Runs the in-match screen panels for three flows. After a ball loss, it shows the opposing side's
 * recovery panel and records who lost and who recovered the ball. For a substitution, it
 * preselects the players on court, checks each side's count and registers the new on-court
 * players. It also asks for a lineup signature per period, or stores unsigned lineup records,
 * depending on template option 25. The methods share the current-play fields, the working
 * signatures and the signing flags. initPanelCambio must run before realizarCambio and
 * finalizarCambio, because it resets the working signatures and sets the flags they read.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity keeps the match screen state in fields, and most methods pass results to each other
 * only through them, so a method's outcome depends on which panel was initialised last.
 */
public class PartidoActivity extends Activity
{
	// Layout
	// Widget firma
	private CaptureSignatureWidget csw_signature_half;
	private FrameLayout flyt_contenedor_firma_half;
	/**
	 * Used to place the lineup panel at half the screen width and to scale the signature preview
	 * by density. It is dereferenced without a null check, so it must be set before
	 * initAlineacionesPeriodo runs.
	 */
	private DisplayMetrics metrics = null;
	// Panel alineaciones periodo
	private FrameLayout flyt_alineacion_periodo = null;

	/**
	 * Keyed by the same string used as the button's view tag, and getIdJugador on the button gives
	 * the actor id passed to the controller; perdidaRecuperacion looks up jugadorJActual here.
	 */
	private HashMap<String, JugadorButton> jugadores = null;

	// Panel recuperación
	private HashMap<String, JugadorButton> jugadoresRecuperacion = null;
	private LinearLayout llyt_perdida_recuperacion_local = null;
	private LinearLayout llyt_perdida_recuperacion_visit = null;
	private Button btn_perdida_rec_equipo_local = null;
	private Button btn_perdida_rec_equipo_visit = null;
	private Button btn_perdida_rec_contraataque = null;

	// Cambio
	private HashMap<String, JugadorButton> jugadoresCambio = null;
	private TextView txt_cambio_mssg_situacion_inicial = null;
	private Button btn_cambio_alineaciones_periodo_local = null;
	private Button btn_cambio_alineaciones_periodo_visit = null;
	private LinearLayout lyt_alineacion_periodo_firma_preview = null;
	private ImageView img_alineacion_periodo_firma_preview = null;

	// Alineaciones tablet
	private TableLayout tbl_lyt_alineaciones = null;

	private PartidoController partidoController = null;

	/**
	 * When true in edit mode, a substitution that inserts no events asks for confirmation before
	 * it finishes.
	 */
	private boolean bReplaceAfterInsert = false;

	private boolean bCambioFirmasAlineaciones = false;//Auxiliar para indicar la actuación del botón Alineación
	/**
	 * Set by initPanelCambio when the period requires no signing but has no lineup signatures yet;
	 * finalizarCambio then stores unsigned lineup records for both sides.
	 */
	private boolean bFirmasAlineacionesEnUltimosPeriodos = false;

	/**
	 * Side whose lineup panel initAlineacionesPeriodo opened last.
	 */
	private boolean bLocalAlineacionesPerido = false;

	/**
	 * Signatures collected during the current substitution; initPanelCambio sets both to null each
	 * time it runs in a signing mode, and only finalizarCambio with the event list saves them.
	 */
	private Firma firmaAlineacionLocalWrk = null;
	private Firma firmaAlineacionVisitWrk = null;

	// Jugada/Jugadas Actual
	private String jugadorJActual = null;
	/**
	 * Clock and timestamp of the current play, forwarded unchanged to JugadoresEnPista.
	 */
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;
	/**
	 * Non-null means a whole team lost the ball: "EQUIPO_LOCAL" means the local team, and any
	 * other non-null value means the visiting team.
	 */
	private String perdidaEquipoJActual = null;

	// Cambio
	List<String[]> jugadoresSeleccionadosCambio = null;

	/**
	 * Shows only the recovering side, which is always the opposite of the side that lost the ball.
	 * A team loss takes the side from perdidaEquipoJActual and a player loss takes it from
	 * jugadorJActual; for example, a loss by the local team or a local player shows the visiting
	 * panel and button.
	 */
	private void initPanelRecuperacion(){
		if (perdidaEquipoJActual != null) {
			if ("EQUIPO_LOCAL".equals(perdidaEquipoJActual)) {
				llyt_perdida_recuperacion_local.setVisibility(View.GONE);
				llyt_perdida_recuperacion_visit.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_local.setVisibility(View.GONE);
				btn_perdida_rec_equipo_visit.setVisibility(View.VISIBLE);
			} else {
				llyt_perdida_recuperacion_local.setVisibility(View.VISIBLE);
				llyt_perdida_recuperacion_visit.setVisibility(View.GONE);
				btn_perdida_rec_equipo_local.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_visit.setVisibility(View.GONE);
			}
		} else {
			if (isJugadorLocal(jugadorJActual)) {
				llyt_perdida_recuperacion_local.setVisibility(View.GONE);
				llyt_perdida_recuperacion_visit.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_local.setVisibility(View.GONE);
				btn_perdida_rec_equipo_visit.setVisibility(View.VISIBLE);
			} else {
				llyt_perdida_recuperacion_local.setVisibility(View.VISIBLE);
				llyt_perdida_recuperacion_visit.setVisibility(View.GONE);
				btn_perdida_rec_equipo_local.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_visit.setVisibility(View.GONE);
			}
		}
		// The counterattack button is shown only when template option 48 is '1', and it is
		// initialised with false every time the panel opens.
		if (partidoController.isConfigTemplate(48, '1')) {
			btn_perdida_rec_contraataque.setVisibility(View.VISIBLE);

			setContraataqueButton(btn_perdida_rec_contraataque, false);
		} else
			btn_perdida_rec_contraataque.setVisibility(View.GONE);
	}

	/**
	 * Acción al clicar en un Jugador del panel de Recuperación
	 */
	private void perdidaRecuperacion(View v) throws Exception {
		// The recovering actor is the button found by the clicked view's tag. The losing actor is
		// a team id, flagged as a team loss, or else the current play's player id; the final false
		// is passed unchanged to registrarPerdida.
		boolean bRecuperacionEquipo = false;
		String idActorPerdida = null;
		String idActorRecupera = (String) v.getTag();
		JugadorButton jb = jugadoresRecuperacion.get(idActorRecupera);
		idActorRecupera = jb.getIdJugador();

		if (perdidaEquipoJActual != null) {
			if ("EQUIPO_LOCAL".equals(perdidaEquipoJActual)) {
				idActorPerdida = partidoController.getEquipoLocal().getId();
			} else {
				idActorPerdida = partidoController.getEquipoVisit().getId();
			}
			bRecuperacionEquipo = true;
		} else {
			// In this branch jugadorJActual must be a key of jugadores, otherwise jbp is null and
			// getIdJugador throws.
			JugadorButton jbp = jugadores.get(jugadorJActual);
			idActorPerdida = jbp.getIdJugador();
		}

		registrarPerdida(idActorPerdida, bRecuperacionEquipo, idActorRecupera, false);
	}

	/**
	 * Preselects each substitution button from whether that player is on court for their side,
	 * then decides whether the lineup buttons request signatures.
	 */
	private void initPanelCambio() {
		for (Map.Entry<String, JugadorButton> entry: jugadoresCambio.entrySet()) {
			boolean bLocal = isJugadorLocal(entry.getKey());

			if (isJugadorPista(entry.getValue(), bLocal)) {
				entry.getValue().setSelected(true);
			} else {
				entry.getValue().setSelected(false);
			}
		}

		if (isEditMode()) {
			txt_cambio_mssg_situacion_inicial.setVisibility(View.VISIBLE);
		} else {
			txt_cambio_mssg_situacion_inicial.setVisibility(View.INVISIBLE);
		}

		// Lineup signing applies only when option 25 is '1', '2' or '3'; clearing both working
		// signatures here makes each new substitution start unsigned.
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')) {
			//Inicializamos los widgets con texto
			boolean bFirmarAlineaciones = false;

			firmaAlineacionLocalWrk = null;
			firmaAlineacionVisitWrk = null;

			// Worked example with getNumCuartos() = 4: in period 3 with no lineup signatures,
			// signing is requested; in period 4 or later, it is not, and unsigned lineups are
			// stored instead.
			if (partidoController.isConfigTemplate(25, '2')) {
				//Si periodo actual es mayor o igual al numcuartos, tenemos -> (Período Prórroga!)
				boolean bIsPeriodoProrroga = (partidoController.getPeriodoActual() >= partidoController.getNumCuartos());

				//Se solicitan las firmas solo si no existen firmas de alineación para el periodo actual y no es prórroga;
				//en prórroga sin firmas se guardan las alineaciones sin firma
				bFirmarAlineaciones = !existenFirmasAlineacionPeriodo() && !bIsPeriodoProrroga;
				bFirmasAlineacionesEnUltimosPeriodos = (!existenFirmasAlineacionPeriodo() && bIsPeriodoProrroga);
			} else if (partidoController.isConfigTemplate(25, '3')){

				//Si periodo actual es mayor o igual al (numcuartos-1), tenemos -> (4 Periodo o Prórroga)
				boolean bIsPeriodoProrroga = (partidoController.getPeriodoActual() >= (partidoController.getNumCuartos() - 1));

				//Se solicitan las firmas solo si no existen firmas de alineación para el periodo actual y no es 4 periodo o prórroga;
				//en esos periodos sin firmas se guardan las alineaciones sin firma
				bFirmarAlineaciones = !existenFirmasAlineacionPeriodo() && !bIsPeriodoProrroga;
				// With getNumCuartos() = 4, period 3 already counts as a final period in this
				// mode, so a substitution there without signatures stores unsigned lineups instead
				// of asking.
				bFirmasAlineacionesEnUltimosPeriodos = (!existenFirmasAlineacionPeriodo() && bIsPeriodoProrroga);
			} else {
				// With 4 quarters, signing is requested in periods up to 4 when none exist; later
				// periods neither ask nor store unsigned lineups.
				boolean bIsCuartoModificacionPeriodos = (partidoController.getPeriodoActual() <= partidoController.getNumCuartos());

				//Se solicitan las firmas si no existe ninguna firma de alineación para el periodo actual y bIsCuartoModificacionPeriodos=true
				bFirmarAlineaciones = !existenFirmasAlineacionPeriodo() && bIsCuartoModificacionPeriodos;
				bFirmasAlineacionesEnUltimosPeriodos = false;
			}

			// This flag also decides whether initAlineacionesPeriodo shows the signature preview
			// and whether finalizarCambio blocks on missing signatures, and it switches the button
			// label between plain and signing text.
			if(!bFirmarAlineaciones){
				bCambioFirmasAlineaciones = false;
				btn_cambio_alineaciones_periodo_local.setText(R.string.cambio_alineaciones_periodos);
				btn_cambio_alineaciones_periodo_visit.setText(R.string.cambio_alineaciones_periodos);
			} else {
				bCambioFirmasAlineaciones = true;
				btn_cambio_alineaciones_periodo_local.setText(R.string.cambio_alineaciones_periodos_firmar);
				btn_cambio_alineaciones_periodo_visit.setText(R.string.cambio_alineaciones_periodos_firmar);
			}

			btn_cambio_alineaciones_periodo_local.setVisibility(View.VISIBLE);
			btn_cambio_alineaciones_periodo_visit.setVisibility(View.VISIBLE);
		} else {
			btn_cambio_alineaciones_periodo_local.setVisibility(View.GONE);
			btn_cambio_alineaciones_periodo_visit.setVisibility(View.GONE);
		}
	}

	/**
	 * True only in a signing mode with the flag on and a non-empty working signature for the
	 * requested side; every other configuration returns false.
	 */
	private boolean isAlertFirmasAlineacionPeriodo(boolean bLocal){
		//Si hay que realizar cambios de la firma de alineación
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')){
			if (bCambioFirmasAlineaciones) {
				if (bLocal) {
					return firmaAlineacionLocalWrk != null && !firmaAlineacionLocalWrk.getSerializedFirma().isEmpty();
				} else {
					return firmaAlineacionVisitWrk != null && !firmaAlineacionVisitWrk.getSerializedFirma().isEmpty();
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Drops the side's working signature and restores the placeholder image. The capture widget is
	 * cleared only while its container is visible, and a failure there is shown in a dialog
	 * instead of being thrown.
	 */
	private void resetFirmaAlineacion(boolean bLocal){
		if (bLocal) {
			firmaAlineacionLocalWrk = null;
		} else {
			firmaAlineacionVisitWrk = null;
		}

		img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
		if (flyt_contenedor_firma_half.getVisibility() == View.VISIBLE) {
			try {
				csw_signature_half.clear();
			} catch (Exception e) {
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + e.getMessage(), "OK", null, true);
			}
		}
	}

	// Cambio
	/**
	 * Deselecciona todos los jugadores del equipo local (b=true) o visitante (b=false)
	 */
	private void sacarTodos(boolean b) {
		for(Map.Entry<String, JugadorButton> entry : jugadoresCambio.entrySet()) {
			boolean bJugadorLocal = isJugadorLocal(entry.getKey());

			// Keeps only entries of the requested side: b true matches local players, and b false
			// matches visiting players.
			if ((b&&bJugadorLocal) || (!b&&!bJugadorLocal))
				entry.getValue().setSelected(false);
		}
	}

	/**
	 * Invierte la selección del jugador indicado
	 */
	private void cambiarJugador(String idActorJugador) {
		// idActorJugador must be a key of jugadoresCambio, otherwise jb is null and the toggle
		// throws.
		JugadorButton jb = jugadoresCambio.get(idActorJugador);

		jb.setSelected(!jb.isSelected());
	}

	/**
	 * Devuelve los jugadores seleccionados y visibles: [0] locales, [1] visitantes
	 */
	private List<String[]> getJugadoresCambioSeleccionados(){
		// Selected buttons that are not VISIBLE are skipped, so they never count. Order within
		// each array follows HashMap iteration, not screen order.
		List<String[]> jugadoresSeleccionados = new ArrayList<String[]>(2);
		ArrayList<String> jugadoresLocales = new ArrayList<String>();
		ArrayList<String> jugadoresVisit = new ArrayList<String>();

		for(Map.Entry<String, JugadorButton> entry: jugadoresCambio.entrySet()) {
			if(entry.getValue().isSelected() && entry.getValue().getVisibility() == View.VISIBLE) {
				if (isJugadorLocal(entry.getKey())) {
					jugadoresLocales.add(entry.getValue().getIdJugador());
				} else {
					jugadoresVisit.add(entry.getValue().getIdJugador());
				}
			}

		}

		String[] jugLocales = jugadoresLocales.toArray(new String[jugadoresLocales.size()]);
		String[] jugVisit = jugadoresVisit.toArray(new String[jugadoresVisit.size()]);
		jugadoresSeleccionados.add(jugLocales);
		jugadoresSeleccionados.add(jugVisit);

		return jugadoresSeleccionados;
	}

	/**
	 * Valida el número de jugadores en pista de cada equipo y finaliza el cambio
	 */
	private void realizarCambio() {
		jugadoresSeleccionadosCambio =  getJugadoresCambioSeleccionados();

		// Each side needs between 2 and 5 selected players; for example, 5 local and 1 visiting is
		// rejected here and nothing is recorded.
		if( jugadoresSeleccionadosCambio.get(0).length < 2 ||
				jugadoresSeleccionadosCambio.get(1).length < 2 ||
				jugadoresSeleccionadosCambio.get(0).length > 5 ||
				jugadoresSeleccionadosCambio.get(1).length > 5 ) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_min_max_jugadores_cambio), getString(R.string.OK), null, true);

			return;
		}

		// From 2 to 4 players on a side is allowed only after confirmation; only the second
		// listener continues to finalizarCambio, and the other is null, so the panel stays open.
		if( jugadoresSeleccionadosCambio.get(0).length < 5 ||
				jugadoresSeleccionadosCambio.get(1).length < 5 ) {
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_partido_num_jugadores_pista_menor),
					getString(R.string.NO), getString(R.string.SI),
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								finalizarCambio();
							} catch (Exception e) {
								MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambio) + ": " + e.getMessage(), "OK", null, true);
								return;
							}
						}
					}, true);
		} else {
			try {
				finalizarCambio();
			} catch (Exception e) {
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambio) + ": " + e.getMessage(), "OK", null, true);
				return;
			}
		}
	}

	/**
	 * Comprueba las firmas de alineación pendientes y registra los jugadores en pista
	 */
	private void finalizarCambio() throws Exception {
		// In signing mode both sides must have a non-empty working signature; one missing
		// signature is enough to block the whole substitution.
		boolean bPendingSignature = false;
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2')|| partidoController.isConfigTemplate(25, '3')) {
			if (bCambioFirmasAlineaciones) {
				if(firmaAlineacionLocalWrk == null || firmaAlineacionLocalWrk.getSerializedFirma().isEmpty()){
					bPendingSignature = true;
				}
				if(firmaAlineacionVisitWrk == null || firmaAlineacionVisitWrk.getSerializedFirma().isEmpty()){
					bPendingSignature = true;
				}
			} //Si no hay realizar cambios no hay bloqueo
		}


		if (bPendingSignature) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_faltan_firmas_alineacion_aceptar_cambio), getString(R.string.OK), null, true);

			return;
		}

		// The controller registers the on-court players using the current play's clock values and
		// returns the events it inserted.
		ArrayList<Evento> listaEventosInsert = this.partidoController.JugadoresEnPista(jugadoresSeleccionadosCambio.get(0), jugadoresSeleccionadosCambio.get(1), relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		// In edit mode with bReplaceAfterInsert, an empty event list needs confirmation first; the
		// callback reuses the same local list.
		if (this.isEditMode() && bReplaceAfterInsert && listaEventosInsert.isEmpty()) {
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_partido_edit_no_cambio_eliminar),
					getString(R.string.NO), getString(R.string.SI),
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								finalizarCambio(listaEventosInsert);
							} catch (Exception e) {
								MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambio) + ": " + e.getMessage(), "OK", null, true);
								return;
							}
						}
					}, true);
		} else {
			finalizarCambio(listaEventosInsert);
		}
	}

	private void finalizarCambio(ArrayList<Evento> listaEventosInsert) throws Exception {
		// Events are closed and the current play is reset before any signature is saved, so an
		// exception from saveFirma leaves the events already recorded.
		endAccionInsertMode(listaEventosInsert);
		resetJugadaActual();

		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2')|| partidoController.isConfigTemplate(25, '3')) {
			if(bCambioFirmasAlineaciones){
				if (firmaAlineacionLocalWrk != null) {
					// The result of saveFirma replaces the working copy before it is added to the
					// controller's lineup signatures; the upload starts only after both sides are
					// saved.
					firmaAlineacionLocalWrk = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAlineacionLocalWrk, true);

					this.partidoController.addFirmaAlineacion(firmaAlineacionLocalWrk);
				}

				if (firmaAlineacionVisitWrk != null) {
					firmaAlineacionVisitWrk = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAlineacionVisitWrk, true);

					this.partidoController.addFirmaAlineacion(firmaAlineacionVisitWrk);
				}
				// Lanzar el envío de datos
				UploadDataServiceManager.StartSend(this,	this);
			} else if (bFirmasAlineacionesEnUltimosPeriodos) {
				//Create Firmas Auxiliares 557 (bFirmasAlineacionesEnUltimosPeriodos and !bCambioFirmasAlineaciones)
				List<String[]> jugadoresActualesPeridoActual = getJugadoresCambioSeleccionados();

				String idEquipo = (partidoController.getEquipoLocal() != null) ? partidoController.getEquipoLocal().getId() : "";
				String alineacion = (jugadoresActualesPeridoActual.get(0).length > 0) ? TextUtils.join(",", jugadoresActualesPeridoActual.get(0)) : "";

				Firma firmaAux = new Firma(-1, Firma.TIPO_FIRMA.ALINEACION_557, -1, -1);
				firmaAux.setIdActor("");
				firmaAux.setIdEquipo(idEquipo);
				firmaAux.setTimestamp();
				firmaAux.setSerializedFirma("");
				firmaAux.setIdInforme(-1);
				firmaAux.setPeriodo(partidoController.getPeriodoActual());
				firmaAux.setAlineacion(alineacion);

				firmaAux = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAux, true);
				this.partidoController.addFirmaAlineacion(firmaAux);

				//----------------
				idEquipo = (partidoController.getEquipoLocal() != null) ? partidoController.getEquipoVisit().getId() : "";
				alineacion = (jugadoresActualesPeridoActual.get(1).length > 0) ? TextUtils.join(",", jugadoresActualesPeridoActual.get(1)) : "";

				firmaAux = new Firma(-1, Firma.TIPO_FIRMA.ALINEACION_557, -1, -1);
				firmaAux.setIdActor("");
				firmaAux.setIdEquipo(idEquipo);
				firmaAux.setTimestamp();
				firmaAux.setSerializedFirma("");
				firmaAux.setIdInforme(-1);
				firmaAux.setPeriodo(partidoController.getPeriodoActual());
				firmaAux.setAlineacion(alineacion);

				firmaAux = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAux, true);
				this.partidoController.addFirmaAlineacion(firmaAux);

				//-----------
				// Lanzar el envío de datos
				UploadDataServiceManager.StartSend(this,	this);
			}
		} //No proceder a guardar (no hay cambios firmas alineación)

		// Runs in every path that reaches this point, whether or not signatures were handled.
		configurarPantallaPartido(0);
	}

	/**
	 * Cancela el cambio como si se pulsara atrás
	 */
	private void cancelarCambio() {
		// Cancelling goes through the same path as the back key, so no selection is saved.
		keyBackEvent();
	}

	/**
	 * Showing the panel disables the substitution's signature widgets, and
	 * esconderPanelAlineacionesPeriodo re-enables them before hiding it, so the two calls must
	 * come in pairs.
	 */
	private void mostrarPanelAlineacionesPeriodo(boolean bLocal){
		flyt_alineacion_periodo.setVisibility(View.VISIBLE);

		desactivarWidgetsCambioFirmaAlineacion();
	}

	private void esconderPanelAlineacionesPeriodo(){
		activarWidgetsCambioFirmaAlineacion();

		flyt_alineacion_periodo.setVisibility(View.GONE);
	}

	/**
	 * Measures the text bounds with a default Paint at a fixed text size of 50 pixels, so the
	 * width does not follow any view's font or scale.
	 */
	private int obtenerAnchoPixelesTexto(String text)
	{
		Paint p = new Paint();
		Rect bounds = new Rect();
		p.setTextSize(50);
		p.getTextBounds(text, 0, text.length(), bounds);

		return bounds.width();
	}

	/**
	 * The local panel starts at half the screen width, for example at a left margin of 640 on a
	 * 1280-pixel-wide screen, and the visiting panel starts at the left edge; requestLayout makes
	 * the changed margins take effect.
	 */
	private void initAlineacionesPeriodo(boolean bLocal){
		bLocalAlineacionesPerido = bLocal;

		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)flyt_alineacion_periodo.getLayoutParams();

		if (bLocal) {
			layout.topMargin = 0;
			layout.leftMargin = (metrics.widthPixels/2);
		} else {
			layout.topMargin = 0;
			layout.leftMargin = 0;
		}

		flyt_alineacion_periodo.requestLayout();


		buildAlineacionesPeriodos(bLocal);
		aplicaNormaAlineacioPeriodos(bLocal);

		if (!bCambioFirmasAlineaciones) {
			// Hide the signature widget
			lyt_alineacion_periodo_firma_preview.setVisibility(View.GONE);
		} else {
			// Show the signature widget
			lyt_alineacion_periodo_firma_preview.setVisibility(View.VISIBLE);
			// In signing mode the preview shows the side's working signature, loaded into
			// csw_signature_half and rendered at 512×210 dp in pixels (density 2 gives 1024×420),
			// or else the placeholder drawable. Loading leaves the widget holding this side's
			// strokes, and any error is shown in a dialog.
			try {
				if (bLocal) {
					if (firmaAlineacionLocalWrk != null){
						csw_signature_half.loadSignature(firmaAlineacionLocalWrk.getSerializedFirma());
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature_half.getBitmapFromSize((int)(512*metrics.density), (int)(210*metrics.density))));
						}
					} else {
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
						}
					}
				} else {
					if (firmaAlineacionVisitWrk != null){
						csw_signature_half.loadSignature(firmaAlineacionVisitWrk.getSerializedFirma());
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature_half.getBitmapFromSize((int)(512*metrics.density), (int)(210*metrics.density))));
						}
					}  else {
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
						}
					}
				}
			} catch (Exception e) {
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + e.getMessage(), "OK", null, true);
			}
		}
	}

	/**
	 * Builds the shared lineup table for the given side, passing the signing flag and the current
	 * period.
	 */
	private void buildAlineacionesPeriodos(boolean bLocal){
		buildAlineaciones(bLocal, tbl_lyt_alineaciones, bCambioFirmasAlineaciones, partidoController.getPeriodoActual());
	}
}
