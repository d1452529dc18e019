/*
 * Builds per-period lineup tables for the home and away teams, checks a lineup rule that counts
 * each player's periods against minimum and maximum thresholds, and shows the resulting messages
 * in text views. It also decides whether missing lineup signatures block play, records timeouts
 * and illegal-defence events, and routes made shots to the with-assist or without-assist path.
 * Lineups come from two sources: the controller's stored signatures, or the on-screen change
 * selection when a change is in progress. The current play (player, action, clock strings, foul
 * type) lives in fields. The event methods read these fields, hand them to the controller, and
 * then call resetJugadaActual before switching screens.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PartidoActivity extends Activity {

	/**
	 * Right-aligns the shirt number to width 3 so names line up in the left column; "7" becomes "
	 * 7" and "12" becomes " 12".
	 */
	private static String FORMAT_DORSAL_ALINEACION = "%1$3s";
	/**
	 * Appended after the name of a player whose isCapitan() is true, giving for example "  7 Name
	 * (CAP)".
	 */
	private static String MARCA_CAPITAN_ALINEACION = " (CAP)";

	/**
	 * Container of the summary panel; mostrarPanelAlineacionesResumen and
	 * esconderPanelAlineacionesResumen only toggle its visibility.
	 */
	private FrameLayout flyt_alineacion_resumen = null;

	// Panel ASISTENCIA.
	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	/**
	 * The home and away assist containers are never both visible, because initPanelAsistencia
	 * always shows one and hides the other.
	 */
	private LinearLayout llyt_asistencia_local = null;
	private LinearLayout llyt_asistencia_visit = null;
	private TextView txt_asistencia_equipo_local = null;
	private TextView txt_asistencia_equipo_visit = null;

	// Panel ALINEACIÓN.
	private TextView txt_alineacion_periodo_norma = null;

	// Panel ALINEACIONES (resumen).
	private TableLayout tbl_lyt_alineaciones_resumen_local = null;
	/**
	 * Each team's rule messages go into its own view; the view is cleared and hidden first and
	 * shown only when that team has at least one message.
	 */
	private TextView txt_alineacion_resumen_norma_local = null;
	private TableLayout tbl_lyt_alineaciones_resumen_visit = null;
	private TextView txt_alineacion_resumen_norma_visit = null;
	/**
	 * Visible when either team's summary has a rule message, hidden when neither does.
	 */
	private TextView txt_norma_alineacio_warning_resum = null;

	// Panel TOUT.
	private Button btn_tout_tv = null;
	/**
	 * Both timeout buttons share one visibility, driven by template setting 21 in initPanelTout.
	 */
	private Button btn_tout_instantreplay = null;

	/**
	 * Supplies teams, players, signatures, per-period court entries and period counts, and records
	 * every event registered here.
	 */
	private PartidoController partidoController = null;

	/**
	 * ORed with the next flag and passed as esCambio to aplicaNormaAlineacio, so the current
	 * period is taken from the change selection instead of the stored signature.
	 */
	private boolean bCambioFirmasAlineaciones = false;
	private boolean bFirmasAlineacionesEnUltimosPeriodos = false;

	/**
	 * Events produced by the last timeout, copied here for the time-edit screen; empty rather than
	 * null when the controller returned nothing.
	 */
	private ArrayList<Evento> listaEventosEditTime = null;

	/**
	 * Current player and action; initPanelAsistencia and the assist click handlers compare the
	 * action with "TIRO" and "MATE".
	 */
	private String jugadorJActual = null;
	private String accionJActual = null;

	/**
	 * These three values are passed unchanged to every controller event call in registrarTout and
	 * registrarDefensaIlegal.
	 */
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;

	/**
	 * The assist click handlers register a made shot only while this is null.
	 */
	private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual = null;

	//----
	// ALINEACIÓN: Imprime la alineación de un equipo de un partido.
	//----
	private void buildAlineaciones(boolean isLocal, TableLayout tableLayout_aliniaciones, boolean isCambio, int cuartoAlineacion) {
		// Reused as the loop counter for the signature loop, the header loop and each player's
		// cell loop.
		int cuarto;
		String strIdJugador = null;
		String strIdEquipo = null;

		// Maps a period number to the ids of players who entered the court in that period; it
		// feeds the red mark in a non-starter cell.
		HashMap<Integer, List<String>> idsJugadoresPista = null;
		ArrayList<JugadorPartido> jugadoresPartido = null;

		List<String> idsJugadoresTitularesCuarto = null;
		List<String> jugadoresEnPistaCuarto = null;
		// Maps a period number to the ids listed as starters. A period with no signature, or with
		// an empty change selection, has no entry, and its cells then read as not starting.
		HashMap<Integer, List<String>> firmaAlineacionesAnteriores = new HashMap<>();

		String strDorsalJugador = null;
		String strNombreJugador = null;
		StringBuffer strbNombreCompletoJugador = null;

		TableRow tableRowIzquierda = null;
		TextView controlTextViewIzquierda = null;
		TableRow.LayoutParams paramsLyTextViewIzquierda = null;

		TextView controlTextView = null;
		TableRow.LayoutParams paramsLyTextView = null;

		boolean bTitular;

		idsJugadoresPista = partidoController.getEntradasPistaXPeriodo();

		// Recorro los periodos hasta al actual y almaceno en las alineaciones de los periodos anteriores.
		int cuartoMax = Math.min(cuartoAlineacion, partidoController.getNumCuartos());

		// Identificador del equipo local o visitante.
		strIdEquipo = isLocal ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();

		// cuartoMax caps the columns at the regulation count. With cuartoAlineacion 5 and 4
		// quarters, only periods 1 to 4 are built.
		for (cuarto = 1; cuarto <= cuartoMax; cuarto++) {
			// In change mode the last period comes from the on-screen selection, because its
			// signature has not been stored yet.
			if (isCambio && (cuarto == cuartoAlineacion)) {
				// Si es un CAMBIO y el 'cuarto' actual es igual a 'cuartoAlineacion', se usan los jugadores seleccionados en el cambio.
				List<String[]> idsJugadoresTitularesCuartoCambio = getJugadoresCambioSeleccionados();

				// Index 0 of the selection holds the home ids and index 1 the away ids; an empty
				// array leaves the period without an entry.
				if (isLocal) {
					if (idsJugadoresTitularesCuartoCambio.get(0).length > 0)
						firmaAlineacionesAnteriores.put(cuarto, new ArrayList<>(Arrays.asList(idsJugadoresTitularesCuartoCambio.get(0))));
				} else {
					if (idsJugadoresTitularesCuartoCambio.get(1).length > 0)
						firmaAlineacionesAnteriores.put(cuarto, new ArrayList<>(Arrays.asList(idsJugadoresTitularesCuartoCambio.get(1))));
				}
			} else {
				// Obtener 'los titulares' de los periodos anteriores al actual.
				Firma firmaAlineacionesAnterior = partidoController.getFirmaAlineacion(cuarto, strIdEquipo);

				// The stored lineup is one comma-separated string, and the regex also strips
				// spaces around the commas: "12, 7 ,3" becomes [12, 7, 3].
				if ((firmaAlineacionesAnterior != null) && (firmaAlineacionesAnterior.getAlineacion() != null))
					firmaAlineacionesAnteriores.put(cuarto, new ArrayList<>(Arrays.asList(firmaAlineacionesAnterior.getAlineacion().split("\\s*,\\s*"))));
			}
		}

		// Si 'tableLayout' donde voy a imprimir 'la alineación del partido' no está vacio, lo limpio.
		if (tableLayout_aliniaciones != null)
			tableLayout_aliniaciones.removeAllViews();

		// Inicializo la línea de 'la cabecera'. Tengo tantas columnas como CUARTOS.
		tableRowIzquierda = new TableRow(this);
		// The header row is a blank corner cell followed by one numbered cell per period;
		// cuartoMax 4 gives " ", 1, 2, 3, 4.
		tableRowIzquierda.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));

		// Celda A0 (izquierda).

		// Inicializo la celda 'A0' (izquierda) de la fila 'la cabecera'.
		paramsLyTextViewIzquierda = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);

		// Inicializo el control (txt_cabecera) de la fila 'la cabecera'.
		controlTextViewIzquierda = new TextView(this);
		controlTextViewIzquierda.setText(" ");
		controlTextViewIzquierda.setGravity(Gravity.CENTER_HORIZONTAL);
		controlTextViewIzquierda.setTextAppearance(this, R.style.CeldaAlineacionStyle);
		controlTextViewIzquierda.setBackgroundResource(R.drawable.celda_alineacion_cabecera_background);
		controlTextViewIzquierda.setLayoutParams(paramsLyTextViewIzquierda);

		// Le añado el control (CABECERA) a la fila.
		tableRowIzquierda.addView(controlTextViewIzquierda);

		// Celda A0 (derecha).
		for (cuarto = 1; cuarto <= cuartoMax; cuarto++) {
			// Inicializo la celda de la fila 'la cabecera'.
			paramsLyTextView = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			// Inicializo el control (txt_cabecera) de la fila 'la cabecera'.
			controlTextView = new TextView(this);
			controlTextView.setText(String.valueOf(cuarto));
			controlTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			controlTextView.setTextAppearance(this, R.style.CeldaAlineacionStyle);
			controlTextView.setBackgroundResource(R.drawable.celda_alineacion_cabecera_background);
			controlTextView.setLayoutParams(paramsLyTextView);

			// Le añado el control (CABECERA) a la fila.
			tableRowIzquierda.addView(controlTextView);
		}

		// Añado la 'La cabecera' a la tabla.
		tableLayout_aliniaciones.addView(tableRowIzquierda);

		// Obtengo la 'lista de jugadores'.
		if (isLocal)
			jugadoresPartido = partidoController.getJugadoresLocal();
		else
			jugadoresPartido = partidoController.getJugadoresVisit();

		// Inicializo los 'dorsales y los nombres de los jugadores inscritos en el partido (equipo local o visitante)'.
		for (int pos = 0; pos < jugadoresPartido.size(); pos++) {
			// Obtengo el 'id', dorsal' y nombre del Jugador.
			strIdJugador = jugadoresPartido.get(pos).getId();

			// The padded number and the name form the row label, for example "  7 Name", plus the
			// captain suffix when it applies.
			strDorsalJugador = String.format(FORMAT_DORSAL_ALINEACION, jugadoresPartido.get(pos).getDorsal());
			strNombreJugador = jugadoresPartido.get(pos).getNombreCompuesto();

			strbNombreCompletoJugador = new StringBuffer(strDorsalJugador).append(' ').append(strNombreJugador);

			if (jugadoresPartido.get(pos).isCapitan())
				// Si es el capitán le marco.
				strbNombreCompletoJugador.append(MARCA_CAPITAN_ALINEACION);

			// Celda A1 (izquierda).

			// Inicializo la fila.
			tableRowIzquierda = new TableRow(this);
			// One row per registered player, in the order returned by the controller; the first
			// cell is the label, then one cell per period.
			tableRowIzquierda.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			// Inicializo la nueva celda (de izquierda de la fila).
			paramsLyTextViewIzquierda = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			// Inicializo el control con el dorsal y el nombre del jugador.
			controlTextViewIzquierda = new TextView(this);
			controlTextViewIzquierda.setText(strbNombreCompletoJugador.toString());
			controlTextViewIzquierda.setGravity(Gravity.LEFT);
			controlTextViewIzquierda.setTextAppearance(this, R.style.CeldaAlineacionStyle);
			controlTextViewIzquierda.setBackgroundResource(R.drawable.celda_alineacion_background);
			controlTextViewIzquierda.setLayoutParams(paramsLyTextViewIzquierda);

			// Le añado el control (celda) a la fila.
			tableRowIzquierda.addView(controlTextViewIzquierda);

			// Celda A1 (derecha).
			for (cuarto = 1; cuarto <= cuartoMax; cuarto++) {
				// Inicializo la celda de la fila.
				paramsLyTextView = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);

				// En el primer cuarto cuenta si el jugador está inscrito como titular.
				if (cuarto == 1)
					bTitular = jugadoresPartido.get(pos).isTitular();
				else {
					// Hay firma de alineación para ese cuarto.
					idsJugadoresTitularesCuarto = firmaAlineacionesAnteriores.get(cuarto);
					// Period 1 uses the isTitular flag from registration, not a signature; later
					// periods are starters only if that period has an entry containing this id.
					bTitular = (idsJugadoresTitularesCuarto != null) && idsJugadoresTitularesCuarto.contains(strIdJugador);
				}

				controlTextView = new TextView(this);
				controlTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				controlTextView.setTextAppearance(this, R.style.CeldaAlineacionStyle);
				controlTextView.setBackgroundResource(R.drawable.celda_alineacion_background);
				controlTextView.setLayoutParams(paramsLyTextView);

				// A starter always shows "X", even if they also appear in that period's court
				// entries; the red mark is only for players who did not start.
				if (bTitular)
					strbNombreCompletoJugador = new StringBuffer("X");
				else {
					// A missing period in the court-entry map counts as no entry, so the cell
					// stays empty.
					jugadoresEnPistaCuarto = idsJugadoresPista.get(cuarto);
					if ((jugadoresEnPistaCuarto != null) && jugadoresEnPistaCuarto.contains(strIdJugador)) {
						// Si el jugador entró en pista en ese cuarto, se marca con una 'copita' en rojo.
						controlTextView.setTextColor(Color.RED);
						strbNombreCompletoJugador = new StringBuffer("©");
					} else
						strbNombreCompletoJugador = new StringBuffer("");
				}

				// The label buffer is reused for the cell text; this is harmless because the label
				// cell was already added with its own string.
				controlTextView.setText(strbNombreCompletoJugador.toString());

				// Le añado el control (celda) a la fila.
				tableRowIzquierda.addView(controlTextView);
			}

			// Añado la FILA al la TABLA (nueva fila).
			tableLayout_aliniaciones.addView(tableRowIzquierda);
		}
	}

	//----
	// ALINEACIÓN: Comprueba la norma de alineación hasta el periodo actual.
	//----
	private void aplicaNormaAlineacioPeriodos(boolean isLocal) {
		// Recomputes the rule for one team up to the current period and shows it in the lineup
		// panel's message view.
		ArrayList<String[]> listaMssgNormaAlineacio = null;

		// Clears and hides first, so an earlier warning does not stay on screen when the check now
		// passes.
		txt_alineacion_periodo_norma.setText("");
		txt_alineacion_periodo_norma.setVisibility(View.GONE);

		// bResultado is false, so a header uses the in-progress wording while the current period
		// is still within the checked periods.
		listaMssgNormaAlineacio = aplicaNormaAlineacio(
				isLocal,
				bCambioFirmasAlineaciones || bFirmasAlineacionesEnUltimosPeriodos,
				partidoController.getPeriodoActual(), false);

		if (listaMssgNormaAlineacio.size() > 0) {
			txt_alineacion_periodo_norma.setText(buildMssgNormaAlineacio(listaMssgNormaAlineacio));
			txt_alineacion_periodo_norma.setVisibility(View.VISIBLE);

			// The scroll is posted so it runs after the new text is laid out, leaving the view at
			// its top.
			txt_alineacion_periodo_norma.post(new Runnable() {
				@Override
				public void run() {
					txt_alineacion_periodo_norma.scrollTo(0, 0);
				}
			});
		}
	}

	/**
	 * Plain-text form of the same message layout: header, line break, body, with a blank line
	 * between entries.
	 */
	private String buildMssgNormaAlineacio__(ArrayList<String[]> listaMssgNormaAlineacio) {
		StringBuilder string = new StringBuilder();

		for (int i = 0; i < listaMssgNormaAlineacio.size(); i++) {
			String[] strings = listaMssgNormaAlineacio.get(i);

			if (string.length() > 0) {
				string.append(System.lineSeparator());
				string.append(System.lineSeparator());
			}

			string.append(strings[0]);
			string.append(System.lineSeparator());
			string.append(strings[1]);
		}

		return string.toString();
	}

	/**
	 * Lays out each [header, body] pair as header, line break, body, with a blank line between
	 * pairs: two pairs give "H1\nB1\n\nH2\nB2". Only the body gets a colour span; the header keeps
	 * the view's own text colour.
	 */
	private SpannableStringBuilder buildMssgNormaAlineacio(ArrayList<String[]> listaMssgNormaAlineacio) {
		SpannableStringBuilder string = new SpannableStringBuilder();
		SpannableString stringSpan = null;

		for (int i = 0; i < listaMssgNormaAlineacio.size(); i++) {
			String[] strings = listaMssgNormaAlineacio.get(i);

			if (string.length() > 0) {
				string.append(System.lineSeparator());
				string.append(System.lineSeparator());
			}

			stringSpan = new SpannableString(strings[0]);
			string.append(stringSpan);

			string.append(System.lineSeparator());

			stringSpan = new SpannableString(strings[1]);
			// The span covers the body from index 0 to its full length, and the exclusive flags
			// keep it from spreading to text appended later.
			stringSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.negro)), 0, strings[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.append(stringSpan);
		}

		return string;
	}

	//----
	// ALINEACIÓN: Comprueba la norma de alineación de un equipo hasta el periodo indicado.
	//----
	private ArrayList<String[]> aplicaNormaAlineacio(
			boolean esLocal, boolean esCambio, int periodo, boolean bResultado) {
		// Returns [header, body] pairs: at most one for players under the minimum and one for
		// players over the maximum, with the minimum pair first.
		String strIdEquipo = null;
		// Per-player counters, reset before each player is counted.
		int numPeridosComprobNormaAlineacionMaxim = 0;
		int numPeridosComprobNormaAlineacionMinim = 0;

		int pCuarto = 0;

		ArrayList<String[]> salidaNormaAlineacion = new ArrayList<String[]>();
		ArrayList<String> mssgNormasAlineacioMinims = new ArrayList<String>();
		ArrayList<String> mssgNormasAlineacioMaxims = new ArrayList<String>();

		// Same period-to-starter-ids map as in buildAlineaciones, but built with Arrays.asList
		// views instead of copies.
		HashMap<Integer, List<String>> idsJugadoresTitularesPeriodo = new HashMap<>();
		HashMap<Integer, List<String>> entradasPistaXPeriodo = null;
		List<String[]> listaCambios = null;

		List<String> jugadoresTitularesCuarto = null;
		List<String> jugadoresEnPistaCuarto = null;

		ArrayList<JugadorPartido> listaJugadoresPartido = null;
		JugadorPartido controlJugadorPartido = null;
		String strNombreCompletoJugador = null;

		boolean bDescalificado = false;
		int periodoDescalificado = 0;
		boolean bAplicaNormaMinims = false;
		boolean bAplicaNormaMaxims = false;
		boolean bTitular = false;
		boolean bEnPista = false;
		int numPeridosMinimsNormaAlineacio = 0;
		int numPeridosMaximsNormaAlineacio = 0;
		int numPeridosComprobNormaAlineacio = 0;
		int numFalta_elim = 0;

		// Identificador del equipo local o visitante.
		strIdEquipo = (esLocal) ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();

		// Obtengo la 'lista de jugadores' del equipo local o visitante.
		listaJugadoresPartido = (esLocal) ? partidoController.getJugadoresLocal() : partidoController.getJugadoresVisit();

		// Nùmero de periodos MINIMOS y MAXIMOS para aplicar la norma alineaciones.
		numPeridosMinimsNormaAlineacio = partidoController.getPartido().getPMinimsNormaAlineacio();
		numPeridosMaximsNormaAlineacio = partidoController.getPartido().getPMaximsNormaAlineacio();

		// Número de periodos en los que se comprueba la norma de alineaciones.
		numPeridosComprobNormaAlineacio = partidoController.getPartido().getPComprovarNormaAlineacio();

		// The rule runs only when at least one threshold is positive and the number of checked
		// periods is positive; otherwise an empty list is returned.
		if (((numPeridosMinimsNormaAlineacio > 0) || (numPeridosMaximsNormaAlineacio > 0)) && (numPeridosComprobNormaAlineacio > 0)) {
			entradasPistaXPeriodo = partidoController.getEntradasPistaXPeriodo();

			// Recorro los periodos hasta al actual y almaceno en las alineaciones de los periodos anteriores.
			for (pCuarto = 1; pCuarto <= periodo; pCuarto++) {
				// In change mode the last period uses the selection, as the signature for it does
				// not exist yet.
				if (esCambio && (pCuarto == periodo)) {
					// Si es un CAMBIO, en el último periodo se usan los jugadores seleccionados en el cambio.
					listaCambios = getJugadoresCambioSeleccionados();

					if (esLocal) {
						// An empty selection for the team leaves the period absent, so nobody
						// counts as starting it.
						if (listaCambios.get(0).length > 0)
							idsJugadoresTitularesPeriodo.put(pCuarto, Arrays.asList(listaCambios.get(0)));
					} else {
						if (listaCambios.get(1).length > 0)
							idsJugadoresTitularesPeriodo.put(pCuarto, Arrays.asList(listaCambios.get(1)));
					}
				} else {
					// Obtener 'los titulares' de la firma de alineación del periodo.
					Firma firmaAlineacion = partidoController.getFirmaAlineacion(pCuarto, strIdEquipo);

					// Splits the comma-separated signature, ignoring spaces around the commas.
					if ((firmaAlineacion != null) && (firmaAlineacion.getAlineacion() != null))
						idsJugadoresTitularesPeriodo.put(pCuarto, Arrays.asList(firmaAlineacion.getAlineacion().split("\\s*,\\s*")));
				}
			}

			// Every registered player of the team is checked, and offenders are collected into two
			// name lists.
			for (int i = 0; i < listaJugadoresPartido.size(); i++) {
				controlJugadorPartido = listaJugadoresPartido.get(i);

				// Label used in the message body; names are joined with " - ".
				strNombreCompletoJugador = new StringBuffer(controlJugadorPartido.getDorsal()).append(' ').append(controlJugadorPartido.getNombreCompuesto()).toString();

				// Número de faltas para que un jugador sea KO.
				numFalta_elim = partidoController.getNumFouls_elim();

				bDescalificado = controlJugadorPartido.isDescalificado(numFalta_elim);
				// Disqualification in period p exempts the player from the maximum check when p is
				// at most the maximum, and from the minimum check when p is at most the checked
				// periods. A period of 0 never exempts. Example: maximum 2, three checked periods,
				// disqualified in period 3: still checked for the maximum, exempt from the
				// minimum.
				periodoDescalificado = controlJugadorPartido.getPeriodoDescalificado();

				// Si el jugador fue DESCALIFICADO dentro de los periodos de la norma, no se le aplica.
				bAplicaNormaMaxims = !(bDescalificado && (periodoDescalificado > 0) && (periodoDescalificado <= numPeridosMaximsNormaAlineacio));
				bAplicaNormaMinims = !(bDescalificado && (periodoDescalificado > 0) && (periodoDescalificado <= numPeridosComprobNormaAlineacio));

				// Nº de periodos donde puede saltar la alerta de los mínimos.
				if (bAplicaNormaMinims && (periodo > (numPeridosComprobNormaAlineacio - numPeridosMinimsNormaAlineacio))) {
					// Reached only when periodo is greater than checked periods minus minimum;
					// with 3 checked periods and a minimum of 1, checking starts at period 3.
					numPeridosComprobNormaAlineacionMinim = 0;

					// Counts starts over all checked periods, including ones after periodo. Those
					// have no entry and count as not started, except period 1, which uses
					// isTitular.
					for (int pComprob = 1; pComprob <= numPeridosComprobNormaAlineacio; pComprob++) {
						// En el primer cuarto cuenta si el jugador está inscrito como titular.
						if (pComprob == 1)
							bTitular = controlJugadorPartido.isTitular();
						else {
							jugadoresTitularesCuarto = idsJugadoresTitularesPeriodo.get(pComprob);
							bTitular = (jugadoresTitularesCuarto != null) && jugadoresTitularesCuarto.contains(controlJugadorPartido.getId());
						}

						if (bTitular)
							numPeridosComprobNormaAlineacionMinim++;
					}

					// A player with fewer starts than the minimum is listed; with a minimum of 1,
					// a player who started no checked period is listed.
					if (numPeridosComprobNormaAlineacionMinim < numPeridosMinimsNormaAlineacio)
						mssgNormasAlineacioMinims.add(strNombreCompletoJugador);
				}

				// Runs only once periodo is past the maximum; a maximum of 2 is first checked in
				// period 3.
				if (bAplicaNormaMaxims && (numPeridosMaximsNormaAlineacio > 0) && (periodo > numPeridosMaximsNormaAlineacio)) {
					numPeridosComprobNormaAlineacionMaxim = 0;

					// Counts a checked period if the player started it or appears in its court
					// entries.
					for (int pComprob = 1; pComprob <= numPeridosComprobNormaAlineacio; pComprob++) {
						// En el primer cuarto cuenta si el jugador está inscrito como titular.
						if (pComprob == 1)
							bTitular = controlJugadorPartido.isTitular();
						else {
							jugadoresTitularesCuarto = idsJugadoresTitularesPeriodo.get(pComprob);
							bTitular = (jugadoresTitularesCuarto != null) && jugadoresTitularesCuarto.contains(controlJugadorPartido.getId());
						}

						// Cuenta el periodo si es titular o si entró en pista en ese periodo.
						bEnPista = bTitular;
						if (!bEnPista) {
							// Court entries come from the controller's per-period map, not from
							// signatures; a missing period counts as no entry.
							jugadoresEnPistaCuarto = entradasPistaXPeriodo.get(pComprob);
							bEnPista = (jugadoresEnPistaCuarto != null) && jugadoresEnPistaCuarto.contains(controlJugadorPartido.getId());
						}

						if (bEnPista)
							numPeridosComprobNormaAlineacionMaxim++;
					}

					// Only strictly more than the maximum is listed: with a maximum of 2,
					// appearing in periods 1, 2 and 3 gives 3 and is listed.
					if (numPeridosComprobNormaAlineacionMaxim > numPeridosMaximsNormaAlineacio)
						mssgNormasAlineacioMaxims.add(strNombreCompletoJugador);
				}
			}

			// Header choice: mssg_1 while this is not a final result and periodo is within the
			// checked periods, otherwise mssg_2; both receive the minimum and the checked-period
			// count.
			if (mssgNormasAlineacioMinims.size() > 0) {
				String[] mssgAdd = new String[2];

				// Jugadores por debajo del mínimo de periodos.
				// MENSAJE DE CABECERA.
				if (!bResultado && (periodo <= numPeridosComprobNormaAlineacio))
					mssgAdd[0] = getString(R.string.norma_alineacio_minims_mssg_1, String.valueOf(numPeridosMinimsNormaAlineacio), String.valueOf(numPeridosComprobNormaAlineacio));
				else
					mssgAdd[0] = getString(R.string.norma_alineacio_minims_mssg_2, String.valueOf(numPeridosMinimsNormaAlineacio), String.valueOf(numPeridosComprobNormaAlineacio));

				// MENSAJE DE CUERPO. Los jugadores son:
				mssgAdd[1] = String.join(" - ", mssgNormasAlineacioMinims);

				// The body is every listed name joined with " - ".
				salidaNormaAlineacion.add(mssgAdd);
			}

			// For the maximum, mssg_1 receives only the maximum, while mssg_2 also receives the
			// checked-period count.
			if (mssgNormasAlineacioMaxims.size() > 0) {
				String[] mssgAdd = new String[2];

				// Jugadores por encima del máximo de periodos.
				// MENSAJE DE CABECERA.
				if (!bResultado && (periodo <= numPeridosComprobNormaAlineacio))
					mssgAdd[0] = getString(R.string.norma_alineacio_maxims_mssg_1, String.valueOf(numPeridosMaximsNormaAlineacio));
				else // Periodo final.
					mssgAdd[0] = getString(R.string.norma_alineacio_maxims_mssg_2, String.valueOf(numPeridosMaximsNormaAlineacio), String.valueOf(numPeridosComprobNormaAlineacio));

				// MENSAJE DE CUERPO. Los jugadores son:
				mssgAdd[1] = String.join(" - ", mssgNormasAlineacioMaxims);

				// Added after the minimum pair, so callers always see the order minimum, maximum.
				salidaNormaAlineacion.add(mssgAdd);
			}
		}

		// Empty whenever the rule is off or no player is listed.
		return salidaNormaAlineacion;
	}

	//----
	// ALINEACIÓN: Firmas de alineación del periodo actual.
	//----
	private boolean existenFirmasAlineacionPeriodo() {
		// Period 1 always counts as signed without consulting the controller; later periods need
		// signatures from both teams.
		if (partidoController.getPeriodoActual() == 1)
			// Firmas de alineaciones del primer periodo.
			return true;
		else
			if (partidoController.existeFirmaAlineacion(partidoController.getPeriodoActual(), partidoController.getEquipoLocal().getId()) &&
				partidoController.existeFirmaAlineacion(partidoController.getPeriodoActual(), partidoController.getEquipoVisit().getId()))
				return true;
			else
				return false;
	}

	/**
	 * Returns false after showing a dialog when template setting 25 demands signatures the current
	 * period lacks. Otherwise it returns true, including when setting 25 is any other value. With
	 * 4 quarters: '2' checks periods 2 to 3, '3' checks period 2 only, and '1' checks periods 2 to
	 * 4, since period 1 always passes.
	 */
	private boolean controlFirmasAlineacion() {
		// Control de las firmas de alineación según la configuración (25) de la plantilla.
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')) {
			boolean existenFirmasAlineacionPeriodo = true;

			boolean bControlPorNumPeridos = false;
			boolean bMandarMssgAlineacionNoAlineado = false;

			// Obtener las firmas de las alineaciones correspondientes al 'periodo actual'.
			if (partidoController.isConfigTemplate(25, '2')) {
				// No se controla a partir del último cuarto.
				bControlPorNumPeridos = partidoController.getPeriodoActual() >= partidoController.getNumCuartos(); // Número de cuartos a jugar.
				// With '2', the check stops from the last regulation quarter onward.
				existenFirmasAlineacionPeriodo = existenFirmasAlineacionPeriodo();

				if (!existenFirmasAlineacionPeriodo && !bControlPorNumPeridos)
					bMandarMssgAlineacionNoAlineado = true;
			} else
				if (partidoController.isConfigTemplate(25, '3')) {
					// No se controla a partir del penúltimo cuarto.
					bControlPorNumPeridos = partidoController.getPeriodoActual() >= (partidoController.getNumCuartos() - 1); // Número de cuartos a jugar menos uno.
					// With '3', the check stops one quarter earlier, from the penultimate one.
					existenFirmasAlineacionPeriodo = existenFirmasAlineacionPeriodo();

					if (!existenFirmasAlineacionPeriodo && !bControlPorNumPeridos)
						bMandarMssgAlineacionNoAlineado = true;
				} else {
					// Se controlan todos los cuartos.
					existenFirmasAlineacionPeriodo = existenFirmasAlineacionPeriodo();

					// Puede haber periodos extras, que no se controlan.
					if (!existenFirmasAlineacionPeriodo && (partidoController.getPeriodoActual() <= partidoController.getNumCuartos()))
						bMandarMssgAlineacionNoAlineado = true;
				}

			// The dialog is shown before returning false, so the caller only needs to stop on a
			// false result.
			if (bMandarMssgAlineacionNoAlineado) {
				// MENSAJE. Faltan las firmas de las alineaciones.
				MessageDialog.ShowDialog(this,
						getString(R.string.app_name), getString(R.string.msg_control_faltan_firmas_alineacion),
						getString(R.string.OK), null, true);

				return false;
			} else
				return true;
		} else
			return true;
	}

	//----
	// ALINEACIONES (resumen): Imprimir las alineaciones para mostrar en el resumen de ALINEACIONES.
	//----
	private void mostrarPanelAlineacionesResumen() {
		// Muestro el panel de ALINEACIONES (resumen).
		flyt_alineacion_resumen.setVisibility(View.VISIBLE);
	}

	private void esconderPanelAlineacionesResumen() {
		// Escondo el panel de ALINEACIONES (resumen).
		flyt_alineacion_resumen.setVisibility(View.GONE);
	}

	/**
	 * Builds both tables first and then checks the rule; both steps use the full number of
	 * quarters.
	 */
	private void initAlineacionesResumen() {
		// ALINEACIÓN: Imprime la alineación de los dos equipos.
		buildAlineacionesResumen();

		// Se comprueba la norma de alineación.
		aplicaNormaAlineacioResumen();
	}

	/**
	 * isCambio is false, so every period, including the last, is read from stored signatures.
	 */
	private void buildAlineacionesResumen() {
		// LOCAL.
		buildAlineaciones(true, tbl_lyt_alineaciones_resumen_local, false, partidoController.getNumCuartos());

		// VISITANTE.
		buildAlineaciones(false, tbl_lyt_alineaciones_resumen_visit, false, partidoController.getNumCuartos());
	}

	/**
	 * Runs the rule for each team over all quarters with bResultado true, so every header uses the
	 * final wording.
	 */
	private void aplicaNormaAlineacioResumen() {
		// LOCAL.

		// Se limpia la zona dedicada a la comprobación de la norma de alineación.
		txt_alineacion_resumen_norma_local.setText("");
		// Cleared and hidden before recomputing, so an old message is not left visible.
		txt_alineacion_resumen_norma_local.setVisibility(View.GONE);

		ArrayList<String[]> listaMssgNormaAlineacioLocal = aplicaNormaAlineacio(true, false, partidoController.getNumCuartos(), true);

		// Shown only when the home team has messages; the scroll is posted so it runs after the
		// new text is laid out.
		if (listaMssgNormaAlineacioLocal.size() > 0) {
			txt_alineacion_resumen_norma_local.setText(buildMssgNormaAlineacio(listaMssgNormaAlineacioLocal));
			txt_alineacion_resumen_norma_local.setVisibility(View.VISIBLE);

			txt_alineacion_resumen_norma_local.post(new Runnable() {
				@Override
				public void run() {
					txt_alineacion_resumen_norma_local.scrollTo(0, 0);
				}
			});
		}

		// VISITANTE.

		// Se limpia la zona dedicada a la comprobación de la norma de alineación.
		txt_alineacion_resumen_norma_visit.setText("");
		// Same steps as for the home team, written to the away view.
		txt_alineacion_resumen_norma_visit.setVisibility(View.GONE);

		ArrayList<String[]> listaMssgNormaAlineacioVisit = aplicaNormaAlineacio(false, false, partidoController.getNumCuartos(), true);

		if (listaMssgNormaAlineacioVisit.size() > 0) {
			txt_alineacion_resumen_norma_visit.setText(buildMssgNormaAlineacio(listaMssgNormaAlineacioVisit));
			txt_alineacion_resumen_norma_visit.setVisibility(View.VISIBLE);

			txt_alineacion_resumen_norma_visit.post(new Runnable() {
				@Override
				public void run() {
					txt_alineacion_resumen_norma_visit.scrollTo(0, 0);
				}
			});
		}

		// The shared warning reflects both teams and is hidden when neither has messages.
		if ((listaMssgNormaAlineacioLocal.size() > 0) || (listaMssgNormaAlineacioVisit.size() > 0))
			txt_norma_alineacio_warning_resum.setVisibility(View.VISIBLE);
		else
			txt_norma_alineacio_warning_resum.setVisibility(View.GONE);
	}

	//----
	// PANEL TOUT.
	//----
	private void initPanelTout() {
		// Se muestran (ocultan) los botones de los 'touts' TV e INSTANT REPLAY según la configuración (21) de la plantilla.
		if (partidoController.isConfigTemplate(21, '0')) {
			// Value '0' of setting 21 hides both buttons; any other value shows them.
			btn_tout_tv.setVisibility(View.GONE);
			btn_tout_instantreplay.setVisibility(View.GONE);
		} else {
			btn_tout_tv.setVisibility(View.VISIBLE);
			btn_tout_instantreplay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * strTipoTout must be "LOCAL", "VISITANTE", "TV" or "INSTANTREPLAY". Any other value leaves
	 * listaTout null, which still goes through endAccionInsertMode and gives an empty edit list.
	 */
	private void registrarTout(String strTipoTout) throws Exception {
		ArrayList<Evento> listaTout = null;

		if ("LOCAL".equals(strTipoTout))
			listaTout = partidoController.TiempoMuertoEquipo(true, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
		else
			if ("VISITANTE".equals(strTipoTout))
				listaTout = partidoController.TiempoMuertoEquipo(false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
			else
				if ("TV".equals(strTipoTout))
					listaTout = partidoController.TiempoMuertoTV(relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
				else
					if ("INSTANTREPLAY".equals(strTipoTout))
						listaTout = partidoController.TiempoMuertoIR(relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		// Evaluated before endAccionInsertMode and resetJugadaActual run, so it reads the mode as
		// it was before those calls.
		boolean canEdit = !(isEditMode() || partidoController.isConfigTemplate(9, '0'));

		// Receives the controller's events, or null when the type was not recognised.
		endAccionInsertMode(listaTout);

		// Una vez gestionada la acción, se resetean los valores de la jugada actual.
		resetJugadaActual();

		// Si no se está en modo edición y la plantilla no tiene la configuración (9) a '0', ...
		if (canEdit) {
			// Preparar la lista de eventos para la Edición de Tiempo.
			if (listaTout != null)
				listaEventosEditTime = new ArrayList<Evento>(listaTout);
			else
				listaEventosEditTime = new ArrayList<Evento>(0);

			// Ir al panel de Edición de Tiempo.
			configurarPantallaPartido(13);
		} else
			// Restaurar la pantalla del partido.
			configurarPantallaPartido(0);
	}

	//----
	// PANEL DEFENSA ILEGAL.
	//----
	private void registrarDefensaIlegal(String strTipoEquipo) throws Exception {
		// Only "LOCAL" and "VISITANTE" are recognised; any other value passes null to
		// endAccionInsertMode.
		ArrayList<Evento> listaDI = null;

		if ("LOCAL".equals(strTipoEquipo))
			listaDI = partidoController.DefensaIlegal(true, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
		else
			if ("VISITANTE".equals(strTipoEquipo))
				listaDI = partidoController.DefensaIlegal(false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		// Unlike a timeout, an illegal defence never opens the time-edit screen; it always
		// restores screen 0.
		endAccionInsertMode(listaDI);

		// Una vez gestionada la acción, se resetean los valores de la jugada actual.
		resetJugadaActual();

		// Restaurar la pantalla del partido.
		configurarPantallaPartido(0);
	}

	//----
	// PANEL ASISTENCIA.
	//----
	private void initPanelAsistencia() {
		// Whether the current play's player belongs to the home team.
		boolean bTiroEquipoLocal = isJugadorLocal(jugadorJActual);

		// For a shot or dunk the shooter's own team is shown; for any other action the opposing
		// team is shown. Example: an away player's "TIRO" gives false, so the away panel is shown.
		if (("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) ? bTiroEquipoLocal : !bTiroEquipoLocal) {
			llyt_asistencia_local.setVisibility(View.VISIBLE);
			llyt_asistencia_visit.setVisibility(View.GONE);

			txt_asistencia_equipo_local.setVisibility(View.VISIBLE);
			txt_asistencia_equipo_visit.setVisibility(View.GONE);
		} else {
			llyt_asistencia_local.setVisibility(View.GONE);
			llyt_asistencia_visit.setVisibility(View.VISIBLE);

			txt_asistencia_equipo_local.setVisibility(View.GONE);
			txt_asistencia_equipo_visit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any exception from tiroDentro is caught and shown in a dialog with its message appended, so
	 * it does not reach the caller.
	 */
	private void tiroDentroSinAsistencia() throws Exception {
		try {
			// Un 'TIRO DENTRO' sin 'ASISTENCIA'.
			tiroDentro(false, false, "");
		} catch (Exception e) {
			MessageDialog.ShowDialog(this,
					getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_sin_asistencia) + ": " + e.getMessage(),
					"OK", null, true);
		}
	}

	/**
	 * The clicked view's tag is the key into jugadoresAsistencia, and that button's player id is
	 * passed as the assister. A tag that is not a key raises a NullPointerException, which is
	 * caught and shown like any other error.
	 */
	private void tiroDentroConAsistencia(View view) throws Exception {
		try {
			// Un 'TIRO DENTRO' con 'ASISTENCIA'.
			tiroDentro(false, true, jugadoresAsistencia.get((String) view.getTag()).getIdJugador());
		} catch (Exception e) {
			MessageDialog.ShowDialog(this,
					getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_asistencia) + ": " + e.getMessage(),
					"OK", null, true);
		}
	}

	/**
	 * Ignored unless the action is "TIRO" or "MATE" and no foul type is pending.
	 */
	private void clickJugadorAsistencia(View view) throws Exception {
		if (("TIRO".equals(accionJActual)||"MATE".equals(accionJActual)) && (tipoFaltaTiroJActual == null)) {
			// Un 'TIRO DENTRO' con 'ASISTENCIA'.
			tiroDentroConAsistencia(view);
		}
	}

	/**
	 * Same guard as the assist click, for the no-assist choice.
	 */
	private void clickSinAsistencia() throws Exception {
		if (("TIRO".equals(accionJActual)||"MATE".equals(accionJActual)) && (tipoFaltaTiroJActual == null)) {
			// Un 'TIRO DENTRO' sin 'ASISTENCIA'.
			tiroDentroSinAsistencia();
		}
	}
}
