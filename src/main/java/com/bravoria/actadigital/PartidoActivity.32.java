/*
 * Drives a basketball match screen with two jobs: it totals each team's statistics rows into a
 * fixed grid of summary TextViews, and it runs a panel for editing the game clock.
 * initPanelEstadisticas reads every row from the local and visitor statistics adapters, sums them
 * into one set of counters per team, and writes each total, leaving the cell blank when the total
 * is zero. For the clock, initPanelEditTime copies the four scoreboard digits into the editable
 * cells in arrayTime, and editTimeOK later parses those cells back into minutes and seconds.
 * editTimeOK then stores the time in partidoController, restamps and saves any events in
 * listaEventosEditTime, and restores the main screen. The view fields start as null and are used
 * without checks, so they must be assigned before any of these methods run, and initPanelEditTime
 * must run before editTimeOK so that arrayTime holds digits.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.EstadParcialesGridViewAdapter;
import com.bravoria.actadigital.adapters.ListEstadisticasJugadorPartidoAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps view references, adapters and the edit-clock state as instance fields, so every method
 * below works on the same widgets and the same partidoController.
 */
public class PartidoActivity extends Activity {

	// FrameLayout
	// PANEL EDIT_CHANGE (cuando cambio)
	private FrameLayout flyt_edit_time_cambio = null;
	// DATOS_PARTIDO
	private TextView txt_marcador_tiempo_pos_0 = null;
	/**
	 * These three fields and pos_0 are the scoreboard clock digits, copied in order into
	 * arrayTime. Positions 0 and 1 become the minute digits and 2 and 3 the second digits when
	 * editTimeOK parses them.
	 */
	private TextView txt_marcador_tiempo_pos_1 = null;
	private TextView txt_marcador_tiempo_pos_2 = null;
	private TextView txt_marcador_tiempo_pos_3 = null;

	// ArrayList
	private HashMap<String, Button> botonesNumericos = null;
	/**
	 * The four editable clock cells of the panel, indexed 0 to 3 in the same order as
	 * txt_marcador_tiempo_pos_0..3. Both methods index 0 to 3 directly, so the list must hold at
	 * least four TextViews. It is passed with botonesNumericos to controlBotonesEditTime.
	 */
	private ArrayList<TextView> arrayTime = null;

	// ListView
	private ListView lvw_estad_local = null;
	/**
	 * Both lists are forced visible by initPanelEstadisticas if they are GONE.
	 */
	private ListView lvw_estad_visitante = null;

	// TextView
	private TextView txt_estad_totales_local_puntos = null;
	/**
	 * Summary row for the local team. Each cell receives either a positive count or an empty
	 * string, never "0".
	 */
	private TextView txt_estad_totales_local_2pDentro = null;
	private TextView txt_estad_totales_local_2pIntentos = null;
	private TextView txt_estad_totales_local_2pPorcentaje = null;
	private TextView txt_estad_totales_local_3pDentro = null;
	private TextView txt_estad_totales_local_3pIntentos = null;
	private TextView txt_estad_totales_local_3pPorcentaje = null;
	private TextView txt_estad_totales_local_1pDentro = null;
	private TextView txt_estad_totales_local_1pIntentos = null;
	private TextView txt_estad_totales_local_1pPorcentaje = null;
	private TextView txt_estad_totales_local_RebotesOfensivos = null;
	private TextView txt_estad_totales_local_RebotesDefensivos = null;
	private TextView txt_estad_totales_local_RebotesTotales = null;
	private TextView txt_estad_totales_local_FaltasRecibidas = null;
	private TextView txt_estad_totales_local_FaltasCometidas = null;
	private TextView txt_estad_totales_local_Perdidas = null;
	private TextView txt_estad_totales_local_Recuperaciones = null;
	private TextView txt_estad_totales_local_Asistencias = null;
	private TextView txt_estad_totales_local_FaltasTipoP = null;
	private TextView txt_estad_totales_local_FaltasTipoU = null;
	private TextView txt_estad_totales_local_FaltasTipoD = null;
	private TextView txt_estad_totales_local_FaltasTipoT = null;
	private TextView txt_estad_totales_local_FaltasTipoF = null;
	private TextView txt_estad_totales_local_FaltasTipoC = null;
	private TextView txt_estad_totales_local_FaltasTipoB = null;
	private TextView txt_estad_totales_local_FaltasTipoGD = null;

	/**
	 * Mirror of the local summary row, filled by the second half of initPanelEstadisticas from the
	 * visitor adapter.
	 */
	private TextView txt_estad_totales_visit_puntos = null;
	private TextView txt_estad_totales_visit_2pDentro = null;
	private TextView txt_estad_totales_visit_2pIntentos = null;
	private TextView txt_estad_totales_visit_2pPorcentaje = null;
	private TextView txt_estad_totales_visit_3pDentro = null;
	private TextView txt_estad_totales_visit_3pIntentos = null;
	private TextView txt_estad_totales_visit_3pPorcentaje = null;
	private TextView txt_estad_totales_visit_1pDentro = null;
	private TextView txt_estad_totales_visit_1pIntentos = null;
	private TextView txt_estad_totales_visit_1pPorcentaje = null;
	private TextView txt_estad_totales_visit_RebotesOfensivos = null;
	private TextView txt_estad_totales_visit_RebotesDefensivos = null;
	private TextView txt_estad_totales_visit_RebotesTotales = null;
	private TextView txt_estad_totales_visit_FaltasRecibidas = null;
	private TextView txt_estad_totales_visit_FaltasCometidas = null;
	private TextView txt_estad_totales_visit_Perdidas = null;
	private TextView txt_estad_totales_visit_Recuperaciones = null;
	private TextView txt_estad_totales_visit_Asistencias = null;
	private TextView txt_estad_totales_visit_FaltasTipoP = null;
	private TextView txt_estad_totales_visit_FaltasTipoU = null;
	private TextView txt_estad_totales_visit_FaltasTipoD = null;
	private TextView txt_estad_totales_visit_FaltasTipoT = null;
	private TextView txt_estad_totales_visit_FaltasTipoF = null;
	private TextView txt_estad_totales_visit_FaltasTipoC = null;
	private TextView txt_estad_totales_visit_FaltasTipoB = null;
	private TextView txt_estad_totales_visit_FaltasTipoGD = null;

	// Adapter
	private PartidoController partidoController = null;
	/**
	 * Notified by editTimeOK after restamped events are saved, so the play list redraws with the
	 * new clock values.
	 */
	private ListJugadasPartidoAdapter adapterJugadas = null;

	/**
	 * Only notified here, after the coach rows are replaced, and never recomputed by this code.
	 */
	private EstadParcialesGridViewAdapter estadParcialesGridViewAdapter;
	/**
	 * Reset to 0 each time initPanelEditTime opens the panel, which matches the white background
	 * placed on cell 0.
	 */
	private int posActualEditTime = 0;// Posicion del TextView posEdit_time
	// donde se insertan los nuevos valores
	// (1ª q posicion)
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasLocal = null;
	/**
	 * These two adapters are the data source of the totals. Their getCount and getItem rows are
	 * summed, and their calcularPorcentaje formats the shooting percentages.
	 */
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasVisitante = null;
	// Eventos cuyo reloj se actualiza al confirmar la edicion del tiempo
	private ArrayList<Evento> listaEventosEditTime = null;


	/**
	 * Refreshes both statistics lists, then recomputes and writes every team total. It can be
	 * called repeatedly because every cell is overwritten on each call, either with a value or
	 * with an empty string.
	 */
	private void initPanelEstadisticas() {

		// Only GONE is switched to VISIBLE; a list that is INVISIBLE keeps that state.
		if (lvw_estad_local.getVisibility() == View.GONE) {
			lvw_estad_local.setVisibility(View.VISIBLE);
		}
		if (lvw_estad_visitante.getVisibility() == View.GONE) {
			lvw_estad_visitante.setVisibility(View.VISIBLE);
		}


		// The coach rows are replaced first, so the resize and notify calls below, and the sums,
		// all see the current coach list.
		adapterEstadisticasLocal.replaceEntrenadores(partidoController
				.getListaEntrenadoresLocal());
		adapterEstadisticasVisitante.replaceEntrenadores(partidoController
				.getListaEntrenadoresVisit());

		// Runs after the coach rows change and before the notify calls, so it works on the updated
		// item counts.
		resizeListsEstadisticas();

		// Actualizamos las listas
		adapterEstadisticasLocal.notifyDataSetChanged();
		// The three adapters are notified before summing, but the sums read the adapters directly
		// through getCount and getItem, not through the views.
		adapterEstadisticasVisitante.notifyDataSetChanged();
		estadParcialesGridViewAdapter.notifyDataSetChanged();

		// Running counters for one team. They are used for the local team first, then zeroed and
		// reused for the visitor, so despite the Local suffix they hold visitor values in the
		// second half.
		int iCanastasLocal_2P = 0;
		int iIntentosLocal_2P = 0;
		int iCanastasLocal_3P = 0;
		int iIntentosLocal_3P = 0;
		int iCanastasLocal_1P = 0;
		int iIntentosLocal_1P = 0;

		// The variable names do not follow the getters. iFaltasTipo_Ataque sums getFaltasU and is
		// shown in FaltasTipoU, and likewise Defensa maps to D, Rebote to T and Tecnica to F; the
		// display always follows the getter letter.
		int iFaltasTipo_Punto = 0;
		int iFaltasTipo_Ataque = 0;
		int iFaltasTipo_Defensa = 0;
		int iFaltasTipo_Rebote = 0;
		int iFaltasTipo_Tecnica = 0;

		int iReboteOfensivoLocal = 0;
		int iReboteDefensivoLocal = 0;
		int iFaltaRealizadaLocal = 0;
		int iFaltasRecibidasLocal = 0;
		int iPerdidaLocal = 0;
		int iRecuperadaLocal = 0;
		int iAsistenciaLocal = 0;
		int iFaltasTipo_C = 0;
		int iFaltasTipo_B = 0;
		int iFaltasTipo_GD = 0;

		// Reused for both loops and only read, never modified.
		JugadorPartido jug;
		int iPuntos = 0;
		// Uses two filters on each row. Shooting, points and fouls P/U/D/T/F count only rows that
		// are neither team nor coach. Rebounds, committed and received fouls, turnovers, steals,
		// assists and fouls C/B/GD count every non-coach row, so the team row adds to them. For
		// example, one player with 3 of 5 twos plus a team row with 2 offensive rebounds gives 3/5
		// twos and includes those 2 rebounds. The points cell stays blank for zero points as well
		// as in the locked-scoreboard case.
		for (int j = 0; j < adapterEstadisticasLocal.getCount(); j++) {
			jug = adapterEstadisticasLocal.getItem(j);
			if (!jug.isEquipo() && !jug.isEntrenador()) {
				iCanastasLocal_2P += jug.getDentro2();
				iIntentosLocal_2P += jug.getIntentos2();
				iCanastasLocal_3P += jug.getDentro3();
				iIntentosLocal_3P += jug.getIntentos3();
				iCanastasLocal_1P += jug.getDentro1();
				iIntentosLocal_1P += jug.getIntentos1();
				iPuntos += jug.getPuntos();
				iFaltasTipo_Punto += jug.getFaltasP();
				iFaltasTipo_Ataque += jug.getFaltasU();
				iFaltasTipo_Defensa += jug.getFaltasD();
				iFaltasTipo_Rebote += jug.getFaltasT();
				iFaltasTipo_Tecnica += jug.getFaltasF();
			}
			// Evaluated separately from the first filter, so a regular player row falls into both
			// blocks.
			if (!jug.isEntrenador()) {
				iReboteOfensivoLocal += jug.getReboteOfensivo();
				iReboteDefensivoLocal += jug.getReboteDefensivo();
				iFaltaRealizadaLocal += jug.getFaltas();
				iFaltasRecibidasLocal += jug.getFaltasRecibidas();
				iPerdidaLocal += jug.getPerdida();
				iRecuperadaLocal += jug.getRecuperadas();
				iAsistenciaLocal += jug.getAsistencias();
                iFaltasTipo_C += jug.getFaltasC();
                iFaltasTipo_B += jug.getFaltasB();
                iFaltasTipo_GD += jug.getFaltasGD();
            }
		}

		// Puntos.
		if (iPuntos > 0) {
			// Con el marcador bloqueado y la plantilla 1 o 2 se ocultan los puntos
			if (partidoController.isMarcadorBloqueado()
									&& (partidoController.isConfigTemplate(
									39,
									'1') || partidoController.isConfigTemplate(
									39,
									'2')))
				this.txt_estad_totales_local_puntos.setText("");
			else this.txt_estad_totales_local_puntos.setText(String.valueOf(iPuntos));
		}
		else this.txt_estad_totales_local_puntos.setText("");

		// 2 puntos.
		if (iIntentosLocal_2P > 0) {
			// The whole two-point group is blanked when there are no attempts, so
			// calcularPorcentaje is never called with zero attempts. Made shots alone cannot show
			// a value.
			this.txt_estad_totales_local_2pDentro.setText(String.valueOf(iCanastasLocal_2P));
			this.txt_estad_totales_local_2pIntentos.setText(String.valueOf(iIntentosLocal_2P));
			this.txt_estad_totales_local_2pPorcentaje.setText((String.valueOf(adapterEstadisticasLocal.calcularPorcentaje(iCanastasLocal_2P,
					iIntentosLocal_2P)) + "%"));
		}
		else {
			this.txt_estad_totales_local_2pDentro.setText("");
			this.txt_estad_totales_local_2pIntentos.setText("");
			this.txt_estad_totales_local_2pPorcentaje.setText("");
		}

		// 3 puntos.
		if (iIntentosLocal_3P > 0) {
			// Follows the same rule as the two-point group. Five attempts with no makes still
			// shows "0", "5" and a percentage, because the test is on attempts, not on makes.
			this.txt_estad_totales_local_3pDentro.setText(String.valueOf(iCanastasLocal_3P));
			this.txt_estad_totales_local_3pIntentos.setText(String.valueOf(iIntentosLocal_3P));
			this.txt_estad_totales_local_3pPorcentaje.setText((String.valueOf(adapterEstadisticasLocal.calcularPorcentaje(iCanastasLocal_3P,
					iIntentosLocal_3P)) + "%"));
		}
		else {
			this.txt_estad_totales_local_3pDentro.setText("");
			this.txt_estad_totales_local_3pIntentos.setText("");
			this.txt_estad_totales_local_3pPorcentaje.setText("");
		}

		// 1 punto.
		if (iIntentosLocal_1P > 0) {
			// The free-throw group follows the same attempts-gated rule as the two- and
			// three-point groups.
			this.txt_estad_totales_local_1pDentro.setText(String.valueOf(iCanastasLocal_1P));
			this.txt_estad_totales_local_1pIntentos.setText(String.valueOf(iIntentosLocal_1P));
			this.txt_estad_totales_local_1pPorcentaje.setText((String.valueOf(adapterEstadisticasLocal.calcularPorcentaje(iCanastasLocal_1P,
					iIntentosLocal_1P)) + "%"));
		}
		else {
			this.txt_estad_totales_local_1pDentro.setText("");
			this.txt_estad_totales_local_1pIntentos.setText("");
			this.txt_estad_totales_local_1pPorcentaje.setText("");
		}

		// Rebotes.
		if (iReboteOfensivoLocal > 0 || iReboteDefensivoLocal > 0) {
			// The group shows if either rebound count is positive, and the total is their sum. For
			// example, 3 offensive and 5 defensive rebounds give 8, while 3 and 0 show "3", "0"
			// and "3".
			this.txt_estad_totales_local_RebotesOfensivos.setText(String.valueOf(iReboteOfensivoLocal));
			this.txt_estad_totales_local_RebotesDefensivos.setText(String.valueOf(iReboteDefensivoLocal));
			this.txt_estad_totales_local_RebotesTotales.setText(String.valueOf(iReboteOfensivoLocal + iReboteDefensivoLocal));
		}
		else {
			this.txt_estad_totales_local_RebotesOfensivos.setText("");
			this.txt_estad_totales_local_RebotesDefensivos.setText("");
			this.txt_estad_totales_local_RebotesTotales.setText("");
		}

		// Faltas.
		if (iFaltaRealizadaLocal > 0) this.txt_estad_totales_local_FaltasCometidas.setText(String.valueOf(iFaltaRealizadaLocal));
		else this.txt_estad_totales_local_FaltasCometidas.setText("");

		// Received fouls are tested independently of committed fouls, so either cell can be blank
		// while the other holds a value.
		if (iFaltasRecibidasLocal > 0) this.txt_estad_totales_local_FaltasRecibidas.setText(String.valueOf(iFaltasRecibidasLocal));
		else this.txt_estad_totales_local_FaltasRecibidas.setText("");

		// Perdidas.
		if (iPerdidaLocal > 0) this.txt_estad_totales_local_Perdidas.setText(String.valueOf(iPerdidaLocal));
		else this.txt_estad_totales_local_Perdidas.setText("");

		// Recuperadas.
		if (iRecuperadaLocal > 0) this.txt_estad_totales_local_Recuperaciones.setText(String.valueOf(iRecuperadaLocal));
		else this.txt_estad_totales_local_Recuperaciones.setText("");

		// Asistencias.
		if (iAsistenciaLocal > 0) this.txt_estad_totales_local_Asistencias.setText(String.valueOf(iAsistenciaLocal));
		else this.txt_estad_totales_local_Asistencias.setText("");

		// Faltas tipo P.
		if (iFaltasTipo_Punto > 0) this.txt_estad_totales_local_FaltasTipoP.setText(String.valueOf(iFaltasTipo_Punto));
		else this.txt_estad_totales_local_FaltasTipoP.setText("");

		// Faltas tipo U.
		if (iFaltasTipo_Ataque > 0) this.txt_estad_totales_local_FaltasTipoU.setText(String.valueOf(iFaltasTipo_Ataque));
		else this.txt_estad_totales_local_FaltasTipoU.setText("");

		// Faltas tipo D.
		if (iFaltasTipo_Defensa > 0) this.txt_estad_totales_local_FaltasTipoD.setText(String.valueOf(iFaltasTipo_Defensa));
		else this.txt_estad_totales_local_FaltasTipoD.setText("");

		// Faltas tipo T.
		if (iFaltasTipo_Rebote > 0) this.txt_estad_totales_local_FaltasTipoT.setText(String.valueOf(iFaltasTipo_Rebote));
		else this.txt_estad_totales_local_FaltasTipoT.setText("");

		// Faltas tipo F.
		if (iFaltasTipo_Tecnica > 0) this.txt_estad_totales_local_FaltasTipoF.setText(String.valueOf(iFaltasTipo_Tecnica));
		else this.txt_estad_totales_local_FaltasTipoF.setText("");

        // Faltas tipo C.
        if (iFaltasTipo_C > 0) this.txt_estad_totales_local_FaltasTipoC.setText(String.valueOf(iFaltasTipo_C));
        else this.txt_estad_totales_local_FaltasTipoC.setText("");

        // Faltas tipo B.
        if (iFaltasTipo_B > 0) this.txt_estad_totales_local_FaltasTipoB.setText(String.valueOf(iFaltasTipo_B));
        else this.txt_estad_totales_local_FaltasTipoB.setText("");

        // Faltas tipo GD.
        if (iFaltasTipo_GD > 0) this.txt_estad_totales_local_FaltasTipoGD.setText(String.valueOf(iFaltasTipo_GD));
        else this.txt_estad_totales_local_FaltasTipoGD.setText("");

        // The counters must be zeroed here because the visitor loop reuses them. Without this,
        // every visitor total would include the local sums.
        iCanastasLocal_2P = 0;
		iIntentosLocal_2P = 0;
		iCanastasLocal_3P = 0;
		iIntentosLocal_3P = 0;
		iCanastasLocal_1P = 0;
		iIntentosLocal_1P = 0;

		iFaltasTipo_Punto = 0;
		iFaltasTipo_Ataque = 0;
		iFaltasTipo_Defensa = 0;
		iFaltasTipo_Rebote = 0;
		iFaltasTipo_Tecnica = 0;

		iReboteOfensivoLocal = 0;
		iReboteDefensivoLocal = 0;
		iFaltaRealizadaLocal = 0;
		iFaltasRecibidasLocal = 0;
		iPerdidaLocal = 0;
		iRecuperadaLocal = 0;
		iAsistenciaLocal = 0;
        iFaltasTipo_C = 0;
        iFaltasTipo_B = 0;
        iFaltasTipo_GD = 0;

		iPuntos = 0;
		// The visitor loop applies the same two row filters as the local one.
		for (int j = 0; j < adapterEstadisticasVisitante.getCount(); j++) {
			jug = adapterEstadisticasVisitante.getItem(j);
			if (!jug.isEquipo() && !jug.isEntrenador()) {
				iCanastasLocal_2P += jug.getDentro2();
				iIntentosLocal_2P += jug.getIntentos2();
				iCanastasLocal_3P += jug.getDentro3();
				iIntentosLocal_3P += jug.getIntentos3();
				iCanastasLocal_1P += jug.getDentro1();
				iIntentosLocal_1P += jug.getIntentos1();
				iPuntos += jug.getPuntos();
				iFaltasTipo_Punto += jug.getFaltasP();
				iFaltasTipo_Ataque += jug.getFaltasU();
				iFaltasTipo_Defensa += jug.getFaltasD();
				iFaltasTipo_Rebote += jug.getFaltasT();
				iFaltasTipo_Tecnica += jug.getFaltasF();
			}
			// As in the local loop, the team row contributes here but not to shooting or points.
			if (!jug.isEntrenador()) {
				iReboteOfensivoLocal += jug.getReboteOfensivo();
				iReboteDefensivoLocal += jug.getReboteDefensivo();
				iFaltaRealizadaLocal += jug.getFaltas();
				iFaltasRecibidasLocal += jug.getFaltasRecibidas();
				iPerdidaLocal += jug.getPerdida();
				iRecuperadaLocal += jug.getRecuperadas();
				iAsistenciaLocal += jug.getAsistencias();
                iFaltasTipo_C += jug.getFaltasC();
                iFaltasTipo_B += jug.getFaltasB();
                iFaltasTipo_GD += jug.getFaltasGD();
            }
		}

		// Puntos.
		if (iPuntos > 0) {
			// Con el marcador bloqueado y la plantilla 1 o 2 se ocultan los puntos
			if (partidoController.isMarcadorBloqueado()
									&& (partidoController.isConfigTemplate(
									39,
									'1') || partidoController.isConfigTemplate(
									39,
									'2')))
				this.txt_estad_totales_visit_puntos.setText("");
			else this.txt_estad_totales_visit_puntos.setText(String.valueOf(iPuntos));
		}
		else this.txt_estad_totales_visit_puntos.setText("");

		// 2 puntos.
		if (iIntentosLocal_2P > 0) {
			// The visitor percentages go through the visitor adapter's calcularPorcentaje, using
			// the same attempts-gated rule.
			this.txt_estad_totales_visit_2pDentro.setText(String.valueOf(iCanastasLocal_2P));
			this.txt_estad_totales_visit_2pIntentos.setText(String.valueOf(iIntentosLocal_2P));
			this.txt_estad_totales_visit_2pPorcentaje.setText((String.valueOf(adapterEstadisticasVisitante.calcularPorcentaje(iCanastasLocal_2P,
					iIntentosLocal_2P)) + "%"));
		}
		else {
			this.txt_estad_totales_visit_2pDentro.setText("");
			this.txt_estad_totales_visit_2pIntentos.setText("");
			this.txt_estad_totales_visit_2pPorcentaje.setText("");
		}

		// 3 puntos.
		if (iIntentosLocal_3P > 0) {
			this.txt_estad_totales_visit_3pDentro.setText(String.valueOf(iCanastasLocal_3P));
			this.txt_estad_totales_visit_3pIntentos.setText(String.valueOf(iIntentosLocal_3P));
			this.txt_estad_totales_visit_3pPorcentaje.setText((String.valueOf(adapterEstadisticasVisitante.calcularPorcentaje(iCanastasLocal_3P,
					iIntentosLocal_3P)) + "%"));
		}
		else {
			this.txt_estad_totales_visit_3pDentro.setText("");
			this.txt_estad_totales_visit_3pIntentos.setText("");
			this.txt_estad_totales_visit_3pPorcentaje.setText("");
		}

		// 1 punto.
		if (iIntentosLocal_1P > 0) {
			this.txt_estad_totales_visit_1pDentro.setText(String.valueOf(iCanastasLocal_1P));
			this.txt_estad_totales_visit_1pIntentos.setText(String.valueOf(iIntentosLocal_1P));
			this.txt_estad_totales_visit_1pPorcentaje.setText((String.valueOf(adapterEstadisticasVisitante.calcularPorcentaje(iCanastasLocal_1P,
					iIntentosLocal_1P)) + "%"));
		}
		else {
			this.txt_estad_totales_visit_1pDentro.setText("");
			this.txt_estad_totales_visit_1pIntentos.setText("");
			this.txt_estad_totales_visit_1pPorcentaje.setText("");
		}

		// Rebotes.
		if (iReboteOfensivoLocal > 0 || iReboteDefensivoLocal > 0) {
			// The visitor rebound total is the sum of the reused counters, shown only if either
			// count is positive.
			this.txt_estad_totales_visit_RebotesOfensivos.setText(String.valueOf(iReboteOfensivoLocal));
			this.txt_estad_totales_visit_RebotesDefensivos.setText(String.valueOf(iReboteDefensivoLocal));
			this.txt_estad_totales_visit_RebotesTotales.setText(String.valueOf(iReboteOfensivoLocal + iReboteDefensivoLocal));
		}
		else {
			this.txt_estad_totales_visit_RebotesOfensivos.setText("");
			this.txt_estad_totales_visit_RebotesDefensivos.setText("");
			this.txt_estad_totales_visit_RebotesTotales.setText("");
		}

		// Faltas.
		if (iFaltaRealizadaLocal > 0) this.txt_estad_totales_visit_FaltasCometidas.setText(String.valueOf(iFaltaRealizadaLocal));
		else this.txt_estad_totales_visit_FaltasCometidas.setText("");

		// The received-fouls cell is filled from the same reused counter used for the local team.
		if (iFaltasRecibidasLocal > 0) this.txt_estad_totales_visit_FaltasRecibidas.setText(String.valueOf(iFaltasRecibidasLocal));
		else this.txt_estad_totales_visit_FaltasRecibidas.setText("");

		// Perdidas.
		if (iPerdidaLocal > 0) this.txt_estad_totales_visit_Perdidas.setText(String.valueOf(iPerdidaLocal));
		else this.txt_estad_totales_visit_Perdidas.setText("");

		// Recuperadas.
		if (iRecuperadaLocal > 0) this.txt_estad_totales_visit_Recuperaciones.setText(String.valueOf(iRecuperadaLocal));
		else this.txt_estad_totales_visit_Recuperaciones.setText("");

		// Asistencias.
		if (iAsistenciaLocal > 0) this.txt_estad_totales_visit_Asistencias.setText(String.valueOf(iAsistenciaLocal));
		else this.txt_estad_totales_visit_Asistencias.setText("");

		// Faltas tipo P.
		if (iFaltasTipo_Punto > 0) this.txt_estad_totales_visit_FaltasTipoP.setText(String.valueOf(iFaltasTipo_Punto));
		else this.txt_estad_totales_visit_FaltasTipoP.setText("");

		// Faltas tipo U.
		if (iFaltasTipo_Ataque > 0) this.txt_estad_totales_visit_FaltasTipoU.setText(String.valueOf(iFaltasTipo_Ataque));
		else this.txt_estad_totales_visit_FaltasTipoU.setText("");

		// Faltas tipo D.
		if (iFaltasTipo_Defensa > 0) this.txt_estad_totales_visit_FaltasTipoD.setText(String.valueOf(iFaltasTipo_Defensa));
		else this.txt_estad_totales_visit_FaltasTipoD.setText("");

		// Faltas tipo T.
		if (iFaltasTipo_Rebote > 0) this.txt_estad_totales_visit_FaltasTipoT.setText(String.valueOf(iFaltasTipo_Rebote));
		else this.txt_estad_totales_visit_FaltasTipoT.setText("");

		// Faltas tipo F.
		if (iFaltasTipo_Tecnica > 0) this.txt_estad_totales_visit_FaltasTipoF.setText(String.valueOf(iFaltasTipo_Tecnica));
		else this.txt_estad_totales_visit_FaltasTipoF.setText("");

        // Faltas tipo C.
        if (iFaltasTipo_C > 0) this.txt_estad_totales_visit_FaltasTipoC.setText(String.valueOf(iFaltasTipo_C));
        else this.txt_estad_totales_visit_FaltasTipoC.setText("");

        // Faltas tipo B.
        if (iFaltasTipo_B > 0) this.txt_estad_totales_visit_FaltasTipoB.setText(String.valueOf(iFaltasTipo_B));
        else this.txt_estad_totales_visit_FaltasTipoB.setText("");

        // Faltas tipo GD.
        if (iFaltasTipo_GD > 0) this.txt_estad_totales_visit_FaltasTipoGD.setText(String.valueOf(iFaltasTipo_GD));
        else this.txt_estad_totales_visit_FaltasTipoGD.setText("");
    }

	/**
	 * Prepares the clock editor: it mirrors the scoreboard digits, resets the cell highlighting
	 * and the insertion position, and then lets controlBotonesEditTime set which numeric buttons
	 * are enabled, given the period length from partidoController.
	 */
	private void initPanelEditTime() {
		// Componemos el texto a mostrar en el panel.
		arrayTime.get(0).setText(txt_marcador_tiempo_pos_0.getText());
		// The text is copied as-is, so the cells start with exactly what the scoreboard shows,
		// which editTimeOK later parses.
		arrayTime.get(1).setText(txt_marcador_tiempo_pos_1.getText());
		arrayTime.get(2).setText(txt_marcador_tiempo_pos_2.getText());
		arrayTime.get(3).setText(txt_marcador_tiempo_pos_3.getText());

		// Colocamos todos los textos a su antiguo color.
		for (int iPos = 0; iPos < 4; iPos++) {
			// All four cells are reset to the grey background first and then cell 0 is made white;
			// reversing the order would erase the highlight on the insertion point.
			arrayTime.get(iPos).setBackgroundColor(getResources().getColor(R.color.gris_fondo));
		}
		// Iniciamos la posicion de edicion.
		posActualEditTime = 0;
		// Marcamos con color blanco el texto a rellenar.
		arrayTime.get(0).setBackgroundColor(getResources().getColor(R.color.blanco));
		// Controlamos los botones que están habilitados o no
		controlBotonesEditTime(this.botonesNumericos, this.arrayTime, partidoController.getMinutosPeriodo());
	}

	/**
	 * Each cell is read as one digit: minutes are cell 0 times 10 plus cell 1. For example, cells
	 * "0","9","4","5" give 9 minutes and 45 seconds. Integer.parseInt throws NumberFormatException
	 * on an empty or non-numeric cell, and this parsing sits outside the try below, so every cell
	 * must hold a digit.
	 */
	private void editTimeOK() {
		// Estraemos el texto a mostrar en el panel.
		int iMinutes = Integer.parseInt(String.valueOf(arrayTime.get(0)
				.getText()))
				* 10
				+ Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
		// Seconds are built the same way from cells 2 and 3; no range check is made here before
		// the values go to setValoresRelojPartido.
		int iSeconds = Integer.parseInt(String.valueOf(arrayTime.get(2)
				.getText()))
				* 10
				+ Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));

		// Guardamos el tiempo en el controlador del partido.
		this.partidoController.setValoresRelojPartido(iMinutes, iSeconds);

		// Modificamos los reloj a todos los eventos modificados.
		if (this.listaEventosEditTime != null) {
			// Only the event update is guarded. A failure shows a dialog, and
			// configurarPantallaPartido(0) still runs afterwards.
			try {
				// An empty list is left non-null and the play list is not notified.
				if (!this.listaEventosEditTime.isEmpty()) {
					// Pasamos por todos los eventos y los modificamos.
					for (int i = 0; i < this.listaEventosEditTime.size(); i++) {
						// The stamps are read after setValoresRelojPartido, so every event gets
						// the newly entered clock values. setMinutoPartido runs on each event
						// before modificarEventoBaseDatos saves it.
						Evento evento = this.listaEventosEditTime.get(i);
						evento.setStamps(
								this.partidoController.getRelojPartidoApp(),
								this.partidoController
										.getRelojPartidoProtocolo());
						this.partidoController.setMinutoPartido(evento);
						this.partidoController.modificarEventoBaseDatos(
								this.partidoController.getIdPartido(),
								this.partidoController.getIdDevice(), evento, true);
					}
					// The list is cleared only after every event has been saved. If an exception
					// stops the loop, the events already processed stay saved and the list is
					// kept.
					this.listaEventosEditTime = null;
					// Notified so the plays list redraws the events with their new times.
					this.adapterJugadas.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// The dialog text is the resource message followed by the exception's getMessage.
				String sAux = getString(R.string.msg_error_actualizar_reloj_evento) + ": ";
				sAux += e.getMessage();
				MessageDialog.ShowDialog(PartidoActivity.this,
						getString(R.string.app_name),
						sAux, "OK", null, true);
			}
		}

		// Volvemos al estado de pantalla original.
		configurarPantallaPartido(0);
	}

	private void mostrarPanelEditTimeCambio() {
		// VISIBLE shows the change panel; esconderPanelEditTimeCambio undoes this.
		flyt_edit_time_cambio.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE also removes the panel from layout, not just from view, unlike INVISIBLE.
	 */
	private void esconderPanelEditTimeCambio() {
		flyt_edit_time_cambio.setVisibility(View.GONE);
	}
}
