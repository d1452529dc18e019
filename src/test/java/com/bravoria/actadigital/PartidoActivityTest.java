/*
 * Robolectric tests drive PartidoActivity through its own views on a landscape tablet, then check
 * the text it shows and the rows it writes to the local database or the server. abrir sets the
 * shared activity field that every later helper reads, so it must run first; the rotation test
 * sets the field itself. enJuego chains abrir, titulares, the 3-minute warning and the jump ball
 * so that plays can be recorded, and tiro, menuJugada and firmar combine touches for multi-step
 * flows. The main looper is paused, so each click or touch is followed by idle() or espera()
 * before anything is asserted.
 */
package com.bravoria.actadigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The 5x5/mini match screen, opened from the launcher on a game downloaded from the stand-in (stubs/): one test per
 * job of the screen, each driving its views and checking what the screen shows and what it stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PartidoActivityTest {

	/**
	 * A new rule instance per test provides the login, the intent that opens a game, database
	 * counts, the send step and the server-side checks used below.
	 */
	@Rule
	public ServidorRule servidor = new ServidorRule();

	/**
	 * Null until abrir or the rotation test assigns it, so no helper may be called before one of
	 * them.
	 */
	protected PartidoActivity activity;

	@Before
	public void setUp() {
		// AsyncTasks run on the calling thread, so background work the screen starts has finished
		// by the time the next line checks its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Gives the device a fixed ANDROID_ID, so any code that reads it sees the same value on
		// every run.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
	}

	/** Logs in on the launcher, picks the game and opens the screen the launcher starts for it. */
	protected PartidoActivity abrir(String idPartido) {
		// entrar logs in, and its result goes to abrir with the game id to build the intent the
		// launcher would start.
		Intent intent = servidor.abrir(servidor.entrar(), idPartido);
		// The screen loads on the first resume in the process (closeActivity sets it back): each opening is a first start
		ReflectionHelpers.setStaticField(PartidoActivity.class, "bFirstExecution", true);
		// setup() takes the activity through create, start and resume before get() returns it.
		activity = Robolectric.buildActivity(PartidoActivity.class, intent).setup().get();
		// Lets 100 ms of posted work run so the loaded game is on screen before the test reads it.
		espera(100);
		// Clears the dialogs seen while opening, so si() and mensaje() only find dialogs raised by
		// the test's own steps.
		ShadowAlertDialog.reset();
		return activity;
	}

	protected void idle() {
		// Runs everything queued on the paused main looper up to the current fake time, without
		// moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void espera(long ms) {
		// Moves the fake clock forward by ms and runs each task due in that window, which timers,
		// animations and the double-tap delay need.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected View vista(String id) {
		// Resolves an id from its resource name at runtime, for ids built in loops such as
		// "jbtn_cambio_3_local" that have no fixed R constant to write.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	protected String texto(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void click(int id) {
		// performClick returns false when the view has no click listener, so an unhandled button
		// fails here and not in a later, less clear assertion.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	protected void click(String id) {
		assertTrue(vista(id).performClick());
		idle();
	}

	/** A finger's tap (down, up) at x,y of the view, as the swipe/tap listeners and the court read it. */
	protected void toque(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t and the same point, 40 ms apart and with no move, so
		// listeners read a tap and not a swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	protected void toque(int id) {
		// Point 5,5 lies near the top-left corner, inside any view larger than five pixels.
		toque(activity.findViewById(id), 5, 5);
	}

	/** Answers the last dialog with its positive button (SI / OK). */
	protected void si() {
		// Returns null when no dialog was shown since the last reset, and the getButton call then
		// throws, so si() needs an open dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected String mensaje() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives "" when no dialog is shown, so a test can compare it against an expected message
		// without a null check.
		return d == null ? "" : shadowOf(d).getMessage().toString();
	}

	protected long eventos(int tipo) {
		// Filters by the game id taken from the intent's "ID_PARTIDO" extra, with the type passed
		// as a string parameter.
		return ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO=? AND EVENT_TIPO=?", activity.getIntent().getStringExtra("ID_PARTIDO"), "" + tipo);
	}

	protected int jugadas() {
		// Counts the adapter's rows, including rows that are not laid out on screen.
		return ((ListView) activity.findViewById(R.id.lvw_jugadas)).getAdapter().getCount();
	}

	/** The first five of each team go on court: substitution panel, ten players, OK and the time of the change. */
	protected void titulares() {
		// Opens the substitution panel, where each jbtn_cambio button marks one player of one
		// team.
		click(R.id.btn_accion_cambio);
		for (int n = 1; n <= 5; n++) {
			click("jbtn_cambio_" + n + "_local");
			click("jbtn_cambio_" + n + "_visit");
		}
		// Ten players are marked by now, five per team, before OK confirms the change.
		click(R.id.btn_cambio_ok);
		// The time-of-change panel only appears in some states, so its OK is pressed only when it
		// is shown.
		if (vista("flyt_edit_time_cambio").getVisibility() == View.VISIBLE)
			click(R.id.btn_edit_time_cambio_ok);
	}

	/** A player of the bar (tag J1L, B3V...). */
	protected View jugador(String tag) {
		// The search covers only the player bar, so a tag that also appears on another panel
		// cannot match here.
		return activity.findViewById(R.id.llyt_barra_jugadores).findViewWithTag(tag);
	}

	/** Open, line-ups on court, the 3-minute warning and the opening jump ball: the plays can be recorded. */
	protected void enJuego(String idPartido) {
		abrir(idPartido);
		titulares();
		// The jump-ball button only shows after the 3-minute warning, so the two clicks must come
		// in this order.
		click(R.id.btn_accion_3_minutos);
		click(R.id.btn_accion_salto);
		click("jbtn_salto_j1_local");
		click("jbtn_salto_j1_visit");
		// The local team wins the jump, which the possession and shot tests below start from.
		click(R.id.btn_salto_gana_local);
		click(R.id.btn_salto_ok);
	}

	/** A field shot of J1L at x,y of the court up to its panel. */
	protected void tiro(float x, float y) {
		// The court tap marks where the shot was taken, and the player tap then names the shooter
		// and opens the shot panel.
		toque(activity.findViewById(R.id.img_partido_pista), x, y);
		toque(jugador("J1L"), 5, 5);
	}

	protected String marcador() {
		// Each side shows two digits, so a two-point basket by the local team reads "02-00".
		return texto(R.id.txt_marcador_puntos_local) + "-" + texto(R.id.txt_marcador_puntos_visitante);
	}

	protected String reloj() {
		// Four separate digit views are joined into mm:ss, such as "10:00".
		return texto(R.id.txt_marcador_tiempo_pos_0) + texto(R.id.txt_marcador_tiempo_pos_1) + ":"
				+ texto(R.id.txt_marcador_tiempo_pos_2) + texto(R.id.txt_marcador_tiempo_pos_3);
	}

	protected boolean visible(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// ---------------------------------------------------------------------------------------------- jobs

	@Test
	public void abreElPartidoYLoInicia() {
		abrir("5001");

		assertEquals("ALMENA", texto(R.id.txt_marcador_equipo_local));
		assertEquals("RIO TA", texto(R.id.txt_marcador_equipo_visitante));
		assertEquals("1", texto(R.id.txt_marcador_periodo));
		assertEquals("10:00", reloj());
		// A game with no plays starts on opening: start of the game and of period 1
		assertEquals(1, eventos(122));
		assertEquals(1, eventos(121));
		// The list already holds two rows after opening, which matches the two events counted just
		// above.
		assertEquals(2, jugadas());
	}

	@Test
	public void minibasketConSuPistaYSinTriple() {
		enJuego("5003");
		// Checks the court image by the drawable resource its bitmap was built from, since the
		// view holds no id of its own.
		assertEquals(R.drawable.pista_mini, shadowOf(((android.graphics.drawable.BitmapDrawable)
				((android.widget.ImageView) activity.findViewById(R.id.img_partido_pista)).getDrawable()).getBitmap()).getCreatedFromResId());

		// From the far corner, where a 5x5 shot is worth three
		tiro(840, 20);
		// The point that gives three in tirosDeCampoDeDosYDeTres (from 02-00 to 05-00) gives only
		// two on this court.
		click(R.id.btn_tiro_dentro);
		assertEquals("02-00", marcador());
	}

	@Test
	public void sustitucionPoneLosTitularesEnPista() {
		abrir("5001");
		titulares();

		assertEquals(View.VISIBLE, jugador("J5L").getVisibility());
		assertEquals(View.VISIBLE, jugador("J5V").getVisibility());
		// Ten rows of type 112, one for each player click in titulares.
		assertEquals(10, eventos(112));
	}

	@Test
	public void relojCorreConUnToqueYSeParaConOtroYSeAjustaConDos() {
		enJuego("5001");
		// One tap starts the clock; after 3.5 s of fake time the display reads 09:57.
		toque(R.id.llyt_marcador_tiempo);
		espera(3500);
		assertEquals("09:57", reloj());
		// A second tap stops it, so 3 s more leave 09:57 unchanged.
		toque(R.id.llyt_marcador_tiempo);
		espera(3000);
		assertEquals("09:57", reloj());

		// Double tap: the time keypad, 05:30
		toque(R.id.llyt_marcador_tiempo);
		toque(R.id.llyt_marcador_tiempo);
		espera(400);
		assertTrue(visible(R.id.flyt_edit_time));
		// Digits are typed in display order, so 0, 5, 3, 0 read as 05:30.
		for (String digito : new String[]{"0", "5", "3", "0"})
			click("btn_edit_time_" + digito);
		click(R.id.btn_edit_time_ok);
		assertEquals("05:30", reloj());
	}

	@Test
	public void detalleDeTiemposMuertos() {
		enJuego("5001");
		click(R.id.btn_accion_tout);
		click(R.id.btn_tout_local);
		// The time panel may follow the timeout, and it is confirmed only when shown.
		if (visible(R.id.flyt_edit_time))
			click(R.id.btn_edit_time_ok);
		// Tapping the timeouts area of the scoreboard opens the detail panel, whose grid must hold
		// the timeout just recorded.
		click(R.id.rlyt_marcador_touts);

		assertTrue(visible(R.id.flyt_tout_detalle));
		assertTrue(((android.widget.GridView) activity.findViewById(R.id.grid_tout_detalle)).getAdapter().getCount() > 0);
		click(R.id.imgbtn_tout_detalle_cerrar);
		assertEquals(View.GONE, activity.findViewById(R.id.flyt_tout_detalle).getVisibility());
	}

	@Test
	public void barraDeJugadoresSubeConUnGestoYMuestraElBanquillo() {
		enJuego("5001");
		View barra = activity.findViewById(R.id.flyt_jugadores);
		long t = SystemClock.uptimeMillis();
		// An upward drag from y=100 through 50 to -100, a rise of 200 px in 40 ms, read as a
		// swipe.
		barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 50, 0));
		barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, -100, 0));
		// 500 ms lets the bar's slide finish before its position is read.
		espera(500);

		// The bar ends raised by half its layout height, within 1 px, which brings the bench row
		// (B1L) into view.
		assertEquals(-barra.getLayoutParams().height / 2f, barra.getTranslationY(), 1);
		assertEquals(View.VISIBLE, jugador("B1L").getVisibility());
	}

	@Test
	public void resumenDeAlineaciones() {
		enJuego("5003");
		click(R.id.imgbtn_informes);
		click(R.id.btn_informe_alineaciones_resumen);

		assertTrue(visible(R.id.flyt_alineacion_resumen));
		// More than one child means the local table has at least one row besides its first.
		assertTrue(((android.widget.TableLayout) activity.findViewById(R.id.tbl_lyt_alineaciones_resumen_local)).getChildCount() > 1);
		click(R.id.btn_alineacion_resumen_ok);
		assertEquals(View.GONE, activity.findViewById(R.id.flyt_alineacion_resumen).getVisibility());
	}

	@Test
	public void firmasDeAlineacionParaJugarElSegundoPeriodo() {
		enJuego("5005");
		// Ending the period and confirming leads to the second period, which in game 5005 needs
		// signed line-ups.
		toque(R.id.imgbtn_end_period);
		si();
		click(R.id.btn_accion_tout);
		// Without the signatures the timeout is refused with this message instead of opening its
		// panel.
		assertEquals(activity.getString(R.string.msg_control_faltan_firmas_alineacion), mensaje());

		// Each coach signs the line-up on the substitution panel
		click(R.id.btn_accion_cambio);
		// Each team in turn opens its line-up, opens the smaller pad from the preview, signs,
		// accepts and confirms.
		for (int alineacion : new int[]{R.id.btn_cambio_alineaciones_periodo_local, R.id.btn_cambio_alineaciones_periodo_visit}) {
			click(alineacion);
			click(R.id.img_alineacion_periodo_firma_preview);
			espera(300);
			firmar(R.id.csw_partido_signature_half);
			click(R.id.imgbtn_partido_aceptar_firma_half);
			espera(300);
			click(R.id.btn_alineacion_periodo_ok);
		}
		click(R.id.btn_cambio_ok);
		click(R.id.btn_edit_time_cambio_ok);
		// Two line-up signatures with non-empty data, one per team.
		assertEquals(2, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_TIPO='ALINEACION_557' AND LENGTH(FIR_FIRMA) > 0"));

		click(R.id.btn_accion_tout);
		// With both signatures stored, the same button now opens the timeout panel.
		assertTrue(visible(R.id.flyt_tout));
	}

	@Test
	public void tiemposMuertosHastaElLimiteDelPeriodo() {
		enJuego("5005");
		// Three timeout requests by the local team in one period of game 5005.
		for (int i = 0; i < 3; i++) {
			click(R.id.btn_accion_tout);
			click(R.id.btn_tout_local);
			if (visible(R.id.flyt_edit_time))
				click(R.id.btn_edit_time_ok);
		}

		assertEquals(activity.getString(R.string.msg_control_timeout_max), mensaje());
		// Only two rows are stored: the third request is refused with the limit message checked
		// above.
		assertEquals(2, eventos(113));
	}

	@Test
	public void antideportivaYTecnicaAbrenElAvisoQueSeCierraConOk() {
		enJuego("5001");
		// The same player gets one foul of each of the two kinds, each confirmed through the foul
		// panel.
		for (int falta : new int[]{R.id.imgbtn_falta_u, R.id.imgbtn_falta_t}) {
			toque(jugador("J2L"), 5, 5);
			click(falta);
			click(R.id.btn_falta_p_x);
			click(R.id.btn_falta_p_ok);
		}
		assertTrue(visible(R.id.flyt_warning_descalificacion));

		((EditText) activity.findViewById(R.id.txt_warning_descalificacion_ok)).setText("OK");
		assertEquals(View.GONE, activity.findViewById(R.id.flyt_warning_descalificacion).getVisibility());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port")
	public void abiertoEnVerticalCargaElPartidoAlGirar() {
		Intent intent = servidor.abrir(servidor.entrar(), "5004");
		ReflectionHelpers.setStaticField(PartidoActivity.class, "bFirstExecution", true);
		// Built under the portrait qualifiers of this test, before the screen turns.
		ActivityController<PartidoActivity> pantalla = Robolectric.buildActivity(PartidoActivity.class, intent).setup();
		activity = pantalla.get();
		espera(100);
		// The screen asks for landscape on its first resume: the tablet turns
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
		// Delivers the new configuration to the running activity held by the controller.
		pantalla.configurationChange();
		espera(100);

		// The same instance is still in place, so the screen handled the change without being
		// recreated.
		assertTrue(activity == pantalla.get());
		assertEquals("ALMENA", texto(R.id.txt_marcador_equipo_local));
		// Game 5004 already has plays, and after the turn its five list rows and the 02-03 score
		// are loaded.
		assertEquals(5, jugadas());
		assertEquals("02-03", marcador());
	}

	@Test
	public void finDePeriodoPasaAlSiguiente() {
		enJuego("5001");
		toque(R.id.imgbtn_end_period);
		si();

		assertEquals("2", texto(R.id.txt_marcador_periodo));
		// Exactly one row of type 116 after one confirmed end of period.
		assertEquals(1, eventos(116));
	}

	@Test
	public void flechaDePosesion() {
		enJuego("5001");
		// The first tap sets the arrow, and the second taps whichever arrow is shown then, so the
		// test does not depend on the side chosen.
		toque(R.id.imgbtn_posesion_right);
		long antes = eventos(522);
		toque(visible(R.id.imgbtn_posesion_left) ? R.id.imgbtn_posesion_left : R.id.imgbtn_posesion_right);

		// Only the second tap is measured: the count rises by one.
		assertEquals(antes + 1, eventos(522));
	}

	@Test
	public void tirosDeCampoDeDosYDeTres() {
		enJuego("5001");
		tiro(150, 150);
		assertTrue(visible(R.id.flyt_tiro_campo));
		click(R.id.btn_tiro_dentro);
		// A point near the left basket gives two points.
		assertEquals("02-00", marcador());

		// Beyond the three-point line of the basket the local team attacks (the left one)
		tiro(840, 20);
		// Three more points, from 02-00 to 05-00.
		click(R.id.btn_tiro_dentro);
		assertEquals("05-00", marcador());
		tiro(150, 150);
		// A missed shot leaves the score at 05-00.
		click(R.id.btn_tiro_fuera);
		assertEquals("05-00", marcador());
		// The count of type 97 rows is one after these three shots.
		assertEquals(1, eventos(97));
	}

	@Test
	public void tirosLibres() {
		enJuego("5001");
		click(R.id.btn_accion_tl);
		toque(jugador("J1L"), 5, 5);
		assertTrue(visible(R.id.flyt_tiro_libre));
		// Two free throws made and one missed add two points: 02-00.
		click(R.id.btn_tl1_si);
		click(R.id.btn_tl2_si);
		click(R.id.btn_tl3_x);
		click(R.id.btn_tl_ok);

		assertEquals("02-00", marcador());
	}

	@Test
	public void faltaPersonalCuentaParaElEquipo() {
		enJuego("5001");
		toque(jugador("J2L"), 5, 5);
		click(R.id.imgbtn_falta_p);
		assertTrue(visible(R.id.flyt_falta_p));
		click(R.id.btn_falta_p_x);
		click(R.id.btn_falta_p_ok);

		// One personal foul gives the local team a foul count of "01".
		assertEquals("01", texto(R.id.txt_marcador_faltas_local));
	}

	@Test
	public void reboteTrasTiroFallado() {
		enJuego("5005");
		tiro(150, 150);
		// Choosing rebound instead of in or out records no points, and the rebound panel opens
		// next.
		click(R.id.btn_tiro_rebote);
		assertTrue(visible(R.id.flyt_rebote));
		click("jbtn_rebote_j2_visit");

		assertEquals("00-00", marcador());
		// A visitor's rebound gives one row of type 104 and leaves 00-00.
		assertEquals(1, eventos(104));
	}

	@Test
	public void perdidaYRecuperacion() {
		enJuego("5005");
		click(R.id.btn_accion_per);
		assertTrue(visible(R.id.flyt_perdida));
		// Picking the local player who lost the ball opens the recovery panel for the rival.
		click("jbtn_perdida_j3_local");
		assertTrue(visible(R.id.flyt_perdida_recuperacion));
		click("jbtn_recup_j2_visit");

		assertEquals(1, eventos(106));
		// One row of each type: 106 from the loss, 103 from the recovery.
		assertEquals(1, eventos(103));
	}

	@Test
	public void asistenciaDeUnCompanero() {
		enJuego("5005");
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);
		// A made shot opens the assist panel without any further click.
		assertTrue(visible(R.id.flyt_asistencia));
		click("jbtn_asistencia_j2_local");

		assertEquals("02-00", marcador());
		assertEquals(1, eventos(107));
	}

	@Test
	public void taponDelRival() {
		enJuego("5005");
		tiro(150, 150);
		click(R.id.btn_tiro_tapon);
		assertTrue(visible(R.id.flyt_tapon));
		click("jbtn_tapon_j1_visit");
		// After a block the rebound panel follows, and the local team takes the ball as a team.
		assertTrue(visible(R.id.flyt_rebote));
		click(R.id.btn_rebote_local);

		assertEquals(1, eventos(102));
	}

	@Test
	public void saltoInicialYAviso3Minutos() {
		abrir("5001");
		titulares();
		// The 3-minute button is shown once the line-ups are on court.
		assertTrue(visible(R.id.btn_accion_3_minutos));
		click(R.id.btn_accion_3_minutos);
		assertEquals(1, eventos(597));
		// The jump-ball button is shown once the warning is recorded.
		assertTrue(visible(R.id.btn_accion_salto));
		click(R.id.btn_accion_salto);
		click("jbtn_salto_j1_local");
		click("jbtn_salto_j1_visit");
		// Here the visitor wins, unlike in enJuego.
		click(R.id.btn_salto_gana_visitante);
		click(R.id.btn_salto_ok);

		assertEquals(1, eventos(178));
		assertEquals(1, eventos(179));
	}

	@Test
	public void tiempoMuerto() {
		enJuego("5001");
		click(R.id.btn_accion_tout);
		click(R.id.btn_tout_visitante);
		if (visible(R.id.flyt_edit_time))
			click(R.id.btn_edit_time_ok);

		// The visitor's timeout shows as "1" on its scoreboard counter.
		assertEquals("1", texto(R.id.txt_marcador_tout_visitante));
		assertEquals(1, eventos(113));
	}

	@Test
	public void defensaIlegal() {
		enJuego("5005");
		click(R.id.btn_accion_def_ilegal);
		click(R.id.btn_def_ilegal_visitante);

		// One row of type 595 for the visitor's call.
		assertEquals(1, eventos(595));
	}

	@Test
	public void deshacerQuitaLaUltimaJugada() {
		enJuego("5001");
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);
		int n = jugadas();
		// Undo asks for confirmation; si() confirms it.
		click(R.id.imgbtn_undo);
		si();

		assertEquals("00-00", marcador());
		// The basket's points and its list row are both gone: 00-00 and one row fewer.
		assertEquals(n - 1, jugadas());
	}

	/** Long press on the play at position pos of the list, and the option of the menu that opens. */
	protected void menuJugada(int pos, String opcion) {
		ListView lista = activity.findViewById(R.id.lvw_jugadas);
		// Calls the list's long-click listener directly with row pos; getChildAt returns null when
		// that row is not laid out.
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(pos), pos, lista.getItemIdAtPosition(pos));
		idle();
		Spinner menu = activity.findViewById(R.id.spn_jugadasEdit);
		for (int i = 0; i < menu.getCount(); i++)
			if (opcion.equals(menu.getItemAtPosition(i))) {
				menu.setSelection(i);
				// Calls the spinner's listener directly, as setSelection alone may not deliver the
				// selection at once. If the option is not listed, nothing is selected.
				menu.getOnItemSelectedListener().onItemSelected(menu, null, i, i);
			}
		idle();
	}

	@Test
	public void editarJugadaCambiaElJugador() {
		enJuego("5001");
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);
		menuJugada(0, activity.getString(R.string.jugadas_editar_jugada));
		assertTrue(visible(R.id.flyt_jugadas_edit));
		// The edit panel's third local button takes the play instead of J1L.
		click("jbtn_jedit_3_local");
		click(R.id.btn_jedit_aceptar);

		assertEquals("02-00", marcador());
		// The score stays 02-00, and exactly one type 93 row now carries that button's number.
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_TIPO=93 AND EVENT_DORSAL_JUGADOR=?",
				((com.bravoria.actadigital.widgets.JugadorButton) vista("jbtn_jedit_3_local")).getDorsal()));
	}

	@Test
	public void insertarYEliminarJugada() {
		enJuego("5001");
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);
		int n = jugadas();
		// In insert mode the next play goes into the list at the chosen place instead of being
		// added at the end.
		menuJugada(0, activity.getString(R.string.jugadas_insertar_jugada));
		click(R.id.btn_accion_tout);
		click(R.id.btn_tout_local);
		// The timeout adds one row and changes no points.
		assertEquals(n + 1, jugadas());
		assertEquals("02-00", marcador());

		menuJugada(0, activity.getString(R.string.jugadas_eliminar_jugada));
		// Deleting row 0 asks for confirmation, and the list returns to n rows.
		si();
		assertEquals(n, jugadas());
	}

	@Test
	public void filtrarJugadasPorCategoria() {
		enJuego("5001");
		int n = jugadas();
		click(R.id.btn_filtrar_jugadas);
		assertTrue(visible(R.id.flyt_filtro_jugadas));
		ListView filtros = activity.findViewById(R.id.lvw_filtro_categorias);
		com.bravoria.actadigital.models.FiltroCategoria primero = (com.bravoria.actadigital.models.FiltroCategoria) filtros.getAdapter().getItem(0);
		// Builds a row view from the adapter, because the list may not have laid out its children
		// in the test.
		View fila = filtros.getAdapter().getView(0, null, filtros);
		// Marks the first category directly through the activity, using the view tagged with its
		// model object.
		activity.marcarFiltroCategoria(fila.findViewWithTag(primero));
		click(R.id.btn_filtro_categorias_ok);

		// With one category marked, fewer rows remain; reset brings back all n.
		assertTrue(jugadas() < n);
		click(R.id.btn_filtrar_jugadas_reset);
		assertEquals(n, jugadas());
	}

	@Test
	public void estadisticas() {
		enJuego("5001");
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);
		click(R.id.imgbtn_estadisticas);
		espera(100);

		assertTrue(visible(R.id.flyt_estadisticas));
		// The statistics panel shows the total as "2", without the scoreboard's leading zero.
		assertEquals("2", texto(activity.getResources().getIdentifier("txt_estad_totales_local_puntos", "id", activity.getPackageName())));
		click(R.id.imgbtn_estad_cerrar);
		assertEquals(View.GONE, activity.findViewById(R.id.flyt_estadisticas).getVisibility());
	}

	@Test
	public void quintaFaltaDescalificaYLoAvisa() {
		enJuego("5001");
		View j2 = jugador("J2L");
		// Five personal fouls on the same player, each confirmed through the foul panel.
		for (int i = 0; i < 5; i++) {
			toque(j2, 5, 5);
			click(R.id.imgbtn_falta_p);
			click(R.id.btn_falta_p_x);
			click(R.id.btn_falta_p_ok);
		}

		// The player's badge on the bar shows the five fouls.
		assertEquals("5", ((TextView) j2.findViewById(R.id.txt_faltas)).getText().toString());
		// The expected message is built from the player's number, a space and the full name, read
		// from the activity's private player map by the button's player id.
		assertEquals(activity.getString(R.string.msg_control_jugador_excede_faltas,
				((com.bravoria.actadigital.widgets.JugadorButton) j2).getDorsal() + " "
						+ ((java.util.HashMap<String, com.bravoria.actadigital.models.JugadorPartido>) ReflectionHelpers.getField(activity, "jugadoresPartido"))
						.get(((com.bravoria.actadigital.widgets.JugadorButton) j2).getIdJugador()).getNombreCompuesto()), mensaje());
	}

	@Test
	public void cambioDeCampo() {
		enJuego("5001");
		View pista = activity.findViewById(R.id.img_partido_pista);
		// A tap at the court's centre asks whether to change sides; si() confirms.
		toque(pista, pista.getWidth() / 2f, pista.getHeight() / 2f);
		si();

		// The left side now carries the visitor's name, read from the court view's private field.
		assertEquals("Basket Río Tajo", ReflectionHelpers.getField(pista, "nombreEquipoLeft"));
		// Now the local team shoots at the right basket: from near the left one, a three
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);
		// The shot that scored two before the change now scores three: 03-00.
		assertEquals("03-00", marcador());
	}

	/** The newest message of the ticker: its first line (the switcher's view that slides in). */
	protected String cinta() {
		TextSwitcher linea1 = activity.findViewById(R.id.text_switcher_info_1);
		// Both children of the switcher are joined with "|", so a check can match whichever child
		// holds the latest line.
		return ((TextView) linea1.getChildAt(0)).getText() + "|" + ((TextView) linea1.getChildAt(1)).getText();
	}

	@Test
	public void unaJugadaLlegaAlServidorAlRegistrarla() throws Exception {
		enJuego("5001");
		// Clears the services the shadow recorded as started, so only those started by the next
		// play remain.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);

		// Runs the send step; it returns true.
		assertTrue(ServidorRule.enviar());
		assertTrue(servidor.tiposEnServidor("5001").contains("93 "));
		// The ticker shows a hh:mm:ss time followed by the sent text; on failure the assertion
		// message is the ticker itself.
		assertTrue(cinta(), cinta().matches(".*\\d\\d:\\d\\d:\\d\\d " + activity.getString(R.string.config_service_eventos_enviados) + ".*"));
		// After a successful send no row is left waiting in the outbox.
		assertEquals(0, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC"));
	}

	@Test
	public void envioRechazadoSeAvisaYLaJugadaSigueEnLaCola() {
		enJuego("5001");
		// With the game withdrawn on the server, the send that follows is rejected.
		servidor.retirarPartido("5001");
		tiro(150, 150);
		click(R.id.btn_tiro_dentro);

		assertTrue(ServidorRule.enviar());
		assertTrue(cinta(), cinta().contains(activity.getString(R.string.config_service_error_enviando_datos)));
		// The rejected play stays in the outbox, found by the "type":"93" text in its stored JSON.
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC WHERE OSYNC_DATOS LIKE '%\"type\":\"93\"%'"));
	}

	@Test
	public void fichaDelEquipo() {
		enJuego("5001");
		click(R.id.ibtn_fitxa_equip_local);
		espera(100);

		// Reads the private sheet widget and asks it through reflection whether it is open.
		Object ficha = ReflectionHelpers.getField(activity, "fichaHtmlWidget");
		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(ficha, "isOpen"));
	}

	@Test
	public void actaEnPdfConYSinEstadisticas() throws Exception {
		enJuego("5005");
		for (int boton : new int[]{R.id.imgbtn_acta_download, R.id.imgbtn_acta_download_stats}) {
			click(boton);
			// Each download asks for confirmation before the PDF is built and a view intent is
			// started.
			si();
			espera(100);
			Intent ver = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, ver.getAction());
			// The started intent views the file as application/pdf.
			assertEquals("application/pdf", ver.getType());
		}

		// The folder depends on the logged-in user's email, and each file name carries the game
		// id.
		java.io.File carpeta = com.bravoria.actadigital.utils.CreateFolderUtils.getPDFFolder(activity, servidor.email());
		assertTrue(new java.io.File(carpeta, "acta_5005.pdf").length() > 0);
		assertTrue(new java.io.File(carpeta, "acta_stats_5005.pdf").length() > 0);
	}

	@Test
	public void protestaDelEquipoLocal() {
		enJuego("5005");
		click(R.id.imgbtn_informes);
		click(R.id.btn_informe_protesta_local);
		assertTrue(visible(R.id.flyt_edit_informe));
		((EditText) activity.findViewById(R.id.edtxt_edit_informe_descripcion)).setText("Canasta tras el final del tiempo");
		click(R.id.btn_edit_informe_aceptar);

		// One report of type PROTESTA_LOCAL is stored.
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM INFORMES_PARTIDO WHERE INF_TIPO='PROTESTA_LOCAL'"));
	}

	@Test
	public void informeGenerico() {
		enJuego("5001");
		click(R.id.imgbtn_informes);
		assertTrue(visible(R.id.flyt_informes));
		click(R.id.btn_informe_generico);
		assertTrue(visible(R.id.flyt_edit_informe));
		((EditText) activity.findViewById(R.id.edtxt_edit_informe_descripcion)).setText("Retraso de 10 minutos en el inicio");
		click(R.id.btn_edit_informe_aceptar);

		// The new report shows as the single row of the reports list.
		assertEquals(1, ((ListView) activity.findViewById(R.id.lvw_informes)).getAdapter().getCount());
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM INFORMES_PARTIDO WHERE INF_DESCRIPCION='Retraso de 10 minutos en el inicio'"));
	}

	/** Draws a stroke on the signature pad. */
	protected void firmar(int idPanel) {
		View csw = activity.findViewById(idPanel);
		long t = SystemClock.uptimeMillis();
		// Down, move and up at three different points draw a path on the pad, unlike toque, which
		// has no move.
		csw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		csw.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 60, 0));
		csw.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 30, 0));
		idle();
	}

	@Test
	public void firmaDeUnOficial() {
		enJuego("5001");
		click(R.id.imgbtn_informes);
		click(R.id.img_firma_arbitro2_preview);
		// 300 ms lets the signature panel finish opening before the pad is touched.
		espera(300);
		assertTrue(visible(R.id.flyt_partido_contenedor_firma));
		firmar(R.id.csw_partido_signature);
		click(R.id.imgbtn_partido_aceptar_firma);
		espera(300);

		// A non-empty signature of type ARBITRO_515_2 is stored, and the panel closes.
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_TIPO='ARBITRO_515_2' AND LENGTH(FIR_FIRMA) > 0"));
		assertEquals(View.GONE, activity.findViewById(R.id.flyt_partido_contenedor_firma).getVisibility());
	}

	@Test
	public void finDelPartidoEntrenadoresPresentesCerrarYFirmar() {
		enJuego("5001");
		toque(R.id.imgbtn_end_period);
		si();
		// End of match is only reached after ending the period above; each needs its own
		// confirmation.
		toque(R.id.imgbtn_end_match);
		si();
		// The reports panel opens, and asks whether each coach was present
		assertTrue(visible(R.id.flyt_informes));
		assertEquals(activity.getString(R.string.msg_pregunta_entrenador_presente_local), mensaje());
		// Each yes answers one coach question, and the three row types counted next are then each
		// stored once.
		si();
		assertEquals(activity.getString(R.string.msg_pregunta_entrenador_presente_visitante), mensaje());
		si();
		assertEquals(1, eventos(123));
		assertEquals(1, eventos(591));
		assertEquals(1, eventos(593));

		// The table officials' rows carry their licences' names, and each takes a signature
		assertEquals("Rosa Montero", texto(R.id.txt_firma_anotador_nombre));
		assertEquals("Tomás Bravo", texto(R.id.txt_firma_cronometrador_nombre));
		// Each of the three official previews opens the shared pad, takes a stroke and is
		// accepted.
		for (int firma : new int[]{R.id.img_firma_comisario_preview, R.id.img_firma_anotador_preview, R.id.img_firma_cronometrador_preview}) {
			click(firma);
			espera(300);
			firmar(R.id.csw_partido_signature);
			click(R.id.imgbtn_partido_aceptar_firma);
			espera(300);
		}
		// The commissioner's signature is stored against actor 9503.
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_TIPO='COMISARIO_516' AND FIR_IDACTOR='9503'"));
		assertEquals(2, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_TIPO IN ('ANOTADOR_517', 'CRONOMETRADOR_518') AND LENGTH(FIR_FIRMA) > 0"));

		// Closing the match first asks for the main referee's signature, then for a confirmation.
		click(R.id.btn_informes_cerrar_partido);
		espera(300);
		assertTrue(visible(R.id.flyt_partido_contenedor_firma));
		firmar(R.id.csw_partido_signature);
		click(R.id.imgbtn_partido_aceptar_firma);
		espera(300);
		si();
		espera(300);

		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_TIPO='ARBITRO_PRINCIPAL_514'"));
		// The game is stored with status 90 once closing is confirmed.
		assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM PARTIDOS WHERE PART_IDPARTIDO='5001' AND PART_STATUS='90'"));
		assertTrue(activity.isFinishing());
		// The screen finishes and returns the game id under "idPartido".
		assertEquals("5001", shadowOf(activity).getResultIntent().getStringExtra("idPartido"));
	}

	@Test
	public void guardarYSalirConLaTeclaAtras() {
		enJuego("5001");
		// Sends the back key straight to onKeyDown; a confirmation follows.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		espera(100);
		si();

		assertTrue(activity.isFinishing());
		// Confirming ends the screen with RESULT_OK and the game id in the result.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("5001", shadowOf(activity).getResultIntent().getStringExtra("idPartido"));
	}
}
