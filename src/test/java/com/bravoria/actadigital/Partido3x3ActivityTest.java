/*
 * Exercises Partido3x3Activity under Robolectric on a 1280x800 landscape tablet configuration.
 * setUp logs in through ServidorRule, gets the intent the launcher starts for game 5002, resets
 * the screen's static bFirstExecution flag and builds the activity. The tests drive the screen
 * with synthetic touches, clicks and dialog answers, advancing the paused main looper with
 * esperar. They check the scoreboard text, panel visibility and the rows ServidorRule counts in
 * the app's tables. The helpers turn court metres into view pixels, tap views, answer the latest
 * dialog and draw a short signature stroke.
 */
package com.bravoria.actadigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.widgets.Jugador3x3Button;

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

import java.io.File;
import java.time.Duration;

/**
 * The 3x3 match screen, one test per job: the 3x3 game of the stand-in (5002, ALEROS - 3 PUNTOS)
 * picked on the launcher after logging in, and its screen opened with the intent the launcher starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Partido3x3ActivityTest {

    @Rule
    public ServidorRule servidor = new ServidorRule();

    private ActivityController<Partido3x3Activity> pantalla;
    private Partido3x3Activity a;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tablet1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = servidor.abrir(servidor.entrar(), "5002");
        // Fails at once if the launcher routes game 5002 to any other screen.
        assertEquals(Partido3x3Activity.class.getName(), intent.getComponent().getClassName());
        // A static field is not reset by building a new activity, so each test sets it to true to
        // start from the same state.
        ReflectionHelpers.setStaticField(Partido3x3Activity.class, "bFirstExecution", true);
        pantalla = Robolectric.buildActivity(Partido3x3Activity.class, intent).setup();
        a = pantalla.get();
        // Lets the start-up work the screen posted to the main looper run before any test acts.
        esperar(100);
    }

    // ---- jobs ----

    @Test
    public void abreElPartidoYLoIniciaSinJugadas() {
        assertEquals("ALEROS", texto(R.id.txt_marcador_equipo_local));
        // The visiting team name is shown cut to six characters.
        assertEquals("3 PUNT", texto(R.id.txt_marcador_equipo_visitante));
        assertEquals("00", texto(R.id.txt_marcador_puntos_local));
        assertEquals("1", texto(R.id.txt_marcador_periodo));
        assertEquals("4", ((Jugador3x3Button) a.findViewById(R.id.jbtn3x3_j1_local)).getDorsal());
        assertTrue(jugadas() > 0);
        // Starting the game records opening events both in the on-screen list and in
        // EVENTOS_PARTIDO for 5002.
        assertTrue(ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO='5002'") > 0);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-mdpi")
    public void abiertoEnVerticalSigueCargadoAlGirar() {
        // The screen asks for landscape on its first resume: the tablet turns
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land-mdpi");
        // ActivityController recreates an activity that does not handle the change itself; the
        // identity check below proves this screen kept its instance and its loaded state.
        pantalla.configurationChange();
        esperar(100);

        assertTrue(a == pantalla.get());
        assertEquals("ALEROS", texto(R.id.txt_marcador_equipo_local));
        assertEquals("00", texto(R.id.txt_marcador_puntos_local));
        assertTrue(jugadas() > 0);
    }

    @Test
    public void unaJugadaLlegaAlServidorAlRegistrarla() throws Exception {
        // Forgets the services started so far, so only what the play below starts is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        tocar(R.id.jbtn3x3_j1_local);
        tocarPista(7.5, 4.0);

        assertTrue(ServidorRule.enviar());
        assertTrue(servidor.tiposEnServidor("5002").contains("180 "));
        // After a successful send the outbox is empty.
        assertEquals(0, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC"));
    }

    @Test
    public void envioRechazadoSeAvisaEnLaCintaYLaJugadaSigueEnLaCola() {
        // With 5002 withdrawn from the server, sending the play is rejected.
        servidor.retirarPartido("5002");
        tocar(R.id.jbtn3x3_j1_local);
        tocarPista(7.5, 4.0);

        assertTrue(ServidorRule.enviar());
        TextSwitcher cinta = a.findViewById(R.id.text_switcher_info_1);
        // The TextSwitcher holds more than one TextView and any of them may be the one showing, so
        // every child is checked; the error text follows a prefix and a space.
        boolean mostrado = false;
        for (int i = 0; i < cinta.getChildCount(); i++)
            mostrado |= ((TextView) cinta.getChildAt(i)).getText().toString().endsWith(" " + a.getString(R.string.config_service_error_enviando_datos));
        assertTrue(mostrado);
        // The rejected play stays queued: exactly one outbox row holds JSON with type 180.
        assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC WHERE OSYNC_DATOS LIKE '%\"type\":\"180\"%'"));
    }

    @Test
    public void finDelPeriodoUnicoTerminaElPartidoYAbreLosInformes() {
        tocar(R.id.imgbtn_end_period);
        // The 3x3 game has a single period, so after two confirmations the reports and signature
        // panels open at once.
        responderSi();
        responderSi();
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_informes).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llyt_informes_firmas).getVisibility());
    }

    @Test
    public void elRelojCorreYSePara() {
        String antes = reloj();
        // Clicking the time area starts the clock; after 2 s of looper time the four digits must
        // differ.
        a.findViewById(R.id.llyt_marcador_tiempo).performClick();
        esperar(2000);
        String corriendo = reloj();
        assertFalse(antes.equals(corriendo));
        a.findViewById(R.id.llyt_marcador_tiempo).performClick();
        // Stops the clock, and idling 400 ms first lets any update already posted run before the
        // stopped value is read; 2 s more must leave it unchanged.
        esperar(400);
        String parado = reloj();
        esperar(2000);
        assertEquals(parado, reloj());
    }

    @Test
    public void laFlechaDePosesionSenalaAlEquipo() {
        tocar(R.id.imgbtn_posesion_up);
        TextView equipo = a.findViewById(R.id.txt_posesion_equipo);
        assertEquals(View.VISIBLE, equipo.getVisibility());
        // The up arrow gives possession to the visiting team, whose shortened name appears.
        assertEquals("3 PUNT", equipo.getText().toString());
    }

    @Test
    public void tiroDentroDelArcoValeUnPunto() {
        tocar(R.id.jbtn3x3_j1_local);
        // Traced through the 3x3 court geometry of Pista3x3Calculator: (7.5, 4.0) lies 2.425 m
        // from the basket centre at (7.5, 1.575), inside the 6.75 m arc, so the shot is worth one
        // point.
        tocarPista(7.5, 4.0);
        assertEquals("01", texto(R.id.txt_marcador_puntos_local));
    }

    @Test
    public void tiroFueraDelArcoYDesdeLaEsquinaValenDosPuntos() {
        tocar(R.id.jbtn3x3_j1_local);
        // (7.5, 9.0) lies past the end of the straight stretch, at 1.575 + sqrt(6.75² − 6.6²) ≈
        // 2.99 m, and 7.425 m from the basket, outside the arc: two points.
        tocarPista(7.5, 9.0);
        assertEquals("02", texto(R.id.txt_marcador_puntos_local));
        tocar(R.id.jbtn3x3_j1_visit);
        // (0.5, 1.0) is within 2.99 m of the baseline and under 0.9 m from the left sideline, so
        // it is a corner shot worth two points.
        tocarPista(0.5, 1.0);
        assertEquals("02", texto(R.id.txt_marcador_puntos_visitante));
    }

    @Test
    public void tirosLibresSumanLosAnotados() {
        a.findViewById(R.id.imgbtn_tl_local).performClick();
        tocar(R.id.jbtn3x3_j2_local);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_tiro_libre).getVisibility());
        a.findViewById(R.id.btn_tl1_si).performClick();
        // OK stays disabled while only one of the two throws is marked.
        assertFalse(a.findViewById(R.id.btn_tl_ok).isEnabled());
        a.findViewById(R.id.btn_tl2_no).performClick();
        a.findViewById(R.id.btn_tl_ok).performClick();
        esperar(10);
        // One throw made and one missed adds exactly one point, and the panel closes.
        assertEquals("01", texto(R.id.txt_marcador_puntos_local));
        assertEquals(View.GONE, a.findViewById(R.id.flyt_tiro_libre).getVisibility());
    }

    @Test
    public void faltasDeEquipoYAntideportivaDelJugador() {
        a.findViewById(R.id.imgbtn_falta_local).performClick();
        esperar(10);
        // A team foul raises the local count to 01 without picking a player.
        assertEquals("01", texto(R.id.txt_marcador_faltas_local));
        a.findViewById(R.id.imgbtn_falta_u_visit).performClick();
        tocar(R.id.jbtn3x3_j1_visit);
        Jugador3x3Button jugador = a.findViewById(R.id.jbtn3x3_j1_visit);
        // An unsportsmanlike foul is entered by pressing the button and then the player, whose
        // fouls view shows "U"; it also moves the visiting team count off 00.
        assertEquals("U", ((TextView) jugador.findViewById(R.id.txt_faltas)).getText().toString());
        assertFalse("00".equals(texto(R.id.txt_marcador_faltas_visitante)));
    }

    @Test
    public void unTiempoMuertoPorEquipoYPeriodo() {
        a.findViewById(R.id.flyt_tout_local).performClick();
        esperar(10);
        assertEquals("1", texto(R.id.txt_marcador_tout_local));
        // The template asks to retime it: the clock keypad opens.
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_edit_time).getVisibility());
        // Accepts the retimed clock before pressing the timeout button again.
        a.findViewById(R.id.btn_edit_time_ok).performClick();
        esperar(10);
        a.findViewById(R.id.flyt_tout_local).performClick();
        esperar(10);
        assertEquals(a.getString(R.string.msg_control_3x3_timeout_max), mensaje());
        // A second timeout in the same period is refused with a message and the count stays at 1.
        assertEquals("1", texto(R.id.txt_marcador_tout_local));
    }

    @Test
    public void deshacerQuitaLaUltimaJugada() {
        tocar(R.id.jbtn3x3_j1_local);
        tocarPista(7.5, 4.0);
        int conTiro = jugadas();
        a.findViewById(R.id.imgbtn_undo).performClick();
        esperar(10);
        // Undo asks for confirmation; once it is answered yes, the shot's point and its row are
        // gone.
        responderSi();
        assertEquals("00", texto(R.id.txt_marcador_puntos_local));
        assertEquals(conTiro - 1, jugadas());
    }

    @Test
    public void editarUnaJugadaCambiaSuJugador() {
        tocar(R.id.jbtn3x3_j1_local);
        tocarPista(7.5, 4.0);
        ListView lista = a.findViewById(R.id.lvw_jugadas);
        // Calls the long-click listener directly for row 0, then picks the edit option from the
        // options spinner by its label.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        elegirOpcion(a.getString(R.string.jugadas_editar_jugada));
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_jugadas_edit).getVisibility());
        ListView eventos = a.findViewById(R.id.lvw_jugadas_edit);
        // Picking the event to edit opens the edit form; the first digit of its time gets the
        // highlight colour.
        eventos.performItemClick(null, 0, 0);
        // The time digit being edited stands out from the others
        assertEquals(a.getColor(R.color.gris_fondo_3x3), ((ColorDrawable) a.findViewById(R.id.txt_jedit_time_pos_0).getBackground()).getColor());
        a.findViewById(R.id.jbtn3x3_jedit_2_local).performClick();
        a.findViewById(R.id.btn_jedit_aceptar).performClick();
        esperar(10);
        assertEquals(View.GONE, a.findViewById(R.id.flyt_jugadas_edit).getVisibility());
        // Choosing the second local player moves the shot to player 20102: exactly one event of
        // 5002 has that id, and the score is still 01.
        assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO='5002' AND EVENT_IDJUGADOR='20102'"));
        assertEquals("01", texto(R.id.txt_marcador_puntos_local));
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void lasFaltasDelJugadorTienenElTamanoDeSuDimension() {
        TextView faltas = a.findViewById(R.id.jbtn3x3_j1_local).findViewById(R.id.txt_faltas);
        // At xhdpi the fouls text must equal the dimension as resolved for that density, within
        // 0.5 px for rounding.
        assertEquals(a.getResources().getDimension(R.dimen.jbutton_normal_faltas_txt_size), faltas.getTextSize(), 0.5f);
    }

    @Test
    public void filtrarLaListaDeJugadas() {
        tocar(R.id.jbtn3x3_j1_local);
        tocarPista(7.5, 4.0);
        int todas = jugadas();
        a.findViewById(R.id.btn_filtrar_jugadas).performClick();
        esperar(10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_filtro_jugadas).getVisibility());
        ListView categorias = a.findViewById(R.id.lvw_filtro_categorias);
        assertTrue(categorias.getAdapter().getCount() > 1);
        // Builds a fresh row for the first category and hands its checkbox to the activity's
        // marcarFiltroCategoria, as a tap on it would.
        View fila = categorias.getAdapter().getView(0, null, categorias);
        CheckBox marca = fila.findViewById(R.id.listItemFiltroCategoria_chkSelect);
        a.marcarFiltroCategoria(marca);
        a.findViewById(R.id.btn_filtro_categorias_ok).performClick();
        esperar(10);
        assertEquals(View.GONE, a.findViewById(R.id.flyt_filtro_jugadas).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_filtrar_jugadas_reset).getVisibility());
        // With that category filtered the list shows fewer plays; reset brings back the full
        // count.
        assertTrue(jugadas() < todas);
        a.findViewById(R.id.btn_filtrar_jugadas_reset).performClick();
        esperar(10);
        assertEquals(todas, jugadas());
    }

    @Test
    public void unInformeGenericoSeGuardaYSeEncola() {
        a.findViewById(R.id.imgbtn_informes).performClick();
        esperar(10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_informes).getVisibility());
        a.findViewById(R.id.btn_informe_generico).performClick();
        esperar(10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_edit_informe).getVisibility());
        ((TextView) a.findViewById(R.id.edtxt_edit_informe_descripcion)).setText("Retraso de 10 minutos");
        a.findViewById(R.id.btn_edit_informe_aceptar).performClick();
        esperar(10);
        assertEquals(View.GONE, a.findViewById(R.id.flyt_edit_informe).getVisibility());
        // The saved report appears in the list, is stored once in INFORMES_PARTIDO and queues at
        // least one outbox row.
        assertEquals(1, ((ListView) a.findViewById(R.id.lvw_informes)).getAdapter().getCount());
        assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM INFORMES_PARTIDO WHERE INF_IDPARTIDO='5002'"));
        assertTrue(ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC") > 0);
    }

    @Test
    public void laFirmaDeUnOficialSeGuarda() {
        // The signature previews are reachable only once the game has ended.
        terminarPartido();
        a.findViewById(R.id.img_firma_anotador_preview).performClick();
        esperar(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_partido_contenedor_firma).getVisibility());
        firmar();
        a.findViewById(R.id.imgbtn_partido_aceptar_firma).performClick();
        esperar(300);
        assertEquals(View.GONE, a.findViewById(R.id.flyt_partido_contenedor_firma).getVisibility());
        // Accepting a drawn signature closes the panel and stores one FIRMAS_PARTIDO row for the
        // game.
        assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_IDPARTIDO='5002'"));
    }

    @Test
    public void actaEnPdfYCierreFirmadoPorElArbitro() throws Exception {
        terminarPartido();
        a.findViewById(R.id.imgbtn_informe_acta_download).performClick();
        esperar(10);
        responderSi();
        esperar(100);
        // After confirming, the screen opens the saved record of the game with ACTION_VIEW as
        // application/pdf, and acta_5002.pdf is not empty.
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertNotNull(ver);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("application/pdf", ver.getType());
        assertTrue(new File(CreateFolderUtils.getPDFFolder(a, servidor.email()), "acta_5002.pdf").length() > 0);

        // The template asks for the second referee's and the table officials' signatures before closing.
        a.findViewById(R.id.btn_informes_cerrar_partido).performClick();
        esperar(300);
        // The missing signatures are listed one per line, in this order; trim drops surrounding
        // whitespace.
        assertEquals(a.getString(R.string.msg_control_falta_firma_arbitro2) + "\n" + a.getString(R.string.msg_control_falta_firma_anotador)
                + "\n" + a.getString(R.string.msg_control_falta_firma_cronometrador) + "\n"
                + a.getString(R.string.msg_control_falta_firma_operador24), mensaje().trim());
        // The table officials' names are already shown on their signature slots.
        assertEquals("Rosa Montero", texto(R.id.txt_firma_anotador_nombre));
        assertEquals("Tomás Bravo", texto(R.id.txt_firma_cronometrador_nombre));
        for (int firma : new int[]{R.id.img_firma_arbitro2_preview, R.id.img_firma_anotador_preview,
                R.id.img_firma_cronometrador_preview, R.id.img_firma_operador24_preview}) {
            a.findViewById(firma).performClick();
            esperar(300);
            firmar();
            a.findViewById(R.id.imgbtn_partido_aceptar_firma).performClick();
            esperar(300);
        }
        // The two table officials' signatures are stored under the types ANOTADOR_517 and
        // CRONOMETRADOR_518, each with non-empty data.
        assertEquals(2, ServidorRule.contar("SELECT COUNT(*) FROM FIRMAS_PARTIDO WHERE FIR_TIPO IN ('ANOTADOR_517', 'CRONOMETRADOR_518') AND LENGTH(FIR_FIRMA) > 0"));

        a.findViewById(R.id.btn_informes_cerrar_partido).performClick();
        esperar(300);
        // With the four signatures in place, closing opens the signature panel once more before
        // the final confirmation.
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_partido_contenedor_firma).getVisibility());
        firmar();
        a.findViewById(R.id.imgbtn_partido_aceptar_firma).performClick();
        esperar(300);
        responderSi();
        esperar(100);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The activity finishes with RESULT_OK and the game's row in PARTIDOS has status 90.
        assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM PARTIDOS WHERE PART_IDPARTIDO='5002' AND PART_STATUS='90'"));
    }

    @Test
    public void atrasCierraElPanelYLuegoGuardaYSale() {
        a.findViewById(R.id.imgbtn_tl_local).performClick();
        tocar(R.id.jbtn3x3_j2_local);
        assertEquals(View.VISIBLE, a.findViewById(R.id.flyt_tiro_libre).getVisibility());
        atras();
        // The first back press only closes the open panel.
        assertEquals(View.GONE, a.findViewById(R.id.flyt_tiro_libre).getVisibility());
        assertFalse(a.isFinishing());
        atras();
        responderSi();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The second back press asks for confirmation, then finishes with RESULT_OK and idPartido
        // 5002, the extra LoginActivity reads to reselect the game.
        assertEquals("5002", shadowOf(a).getResultIntent().getStringExtra("idPartido"));
    }

    // ---- helpers ----

    private void esperar(long ms) {
        // Advances the paused main looper's clock by the given time, running every task that falls
        // due, such as clock ticks and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String reloj() {
        // The clock is shown as four single-character views; joined, they make one comparable
        // reading.
        return texto(R.id.txt_marcador_tiempo_pos_0) + texto(R.id.txt_marcador_tiempo_pos_1)
                + texto(R.id.txt_marcador_tiempo_pos_2) + texto(R.id.txt_marcador_tiempo_pos_3);
    }

    private int jugadas() {
        return ((ListView) a.findViewById(R.id.lvw_jugadas)).getAdapter().getCount();
    }

    /** A finger's tap, as the screen's touch listeners read it. */
    private void tocar(int id) {
        // Taps at (5, 5) in the view's own coordinates, just inside its top-left corner.
        tocar(a.findViewById(id), 5, 5);
    }

    private void tocar(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, with no move between them: a gesture detector
        // reads it as a single tap, not as a fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        esperar(10);
    }

    /** A tap on the court at a point given in metres (across the baseline, away from it). */
    private void tocarPista(double xMetros, double yMetros) {
        View pista = a.findViewById(R.id.img_partido_pista);
        // The screen's layout params give the court image's pixel size; metres scale by 15 m
        // across and 11 m deep, so 7.5 m on a 600 px wide view is 300 px.
        int ancho = pista.getLayoutParams().width;
        int alto = pista.getLayoutParams().height;
        tocar(pista, (float) (xMetros * ancho / 15.0), (float) (yMetros * alto / 11.0));
    }

    private void atras() {
        // Calls onKeyDown directly, so the activity's own back handling runs without dispatching a
        // key event.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        esperar(100);
    }

    private void responderSi() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Answers yes on the most recent dialog, then idles so whatever it posts runs.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(100);
    }

    private String mensaje() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void elegirOpcion(String opcion) {
        Spinner opciones = a.findViewById(R.id.spn_jugadasEdit);
        // Selects the spinner item whose label matches; the selection listener runs during the
        // idle that follows.
        for (int i = 0; i < opciones.getCount(); i++)
            if (opcion.equals(opciones.getItemAtPosition(i).toString()))
                opciones.setSelection(i);
        esperar(10);
    }

    private void terminarPartido() {
        // Ending the only period with two confirmations ends the game.
        tocar(R.id.imgbtn_end_period);
        responderSi();
        responderSi();
    }

    private void firmar() {
        View firma = a.findViewById(R.id.csw_partido_signature);
        long t = SystemClock.uptimeMillis();
        // A stroke of three points (down, move, up) on the signature view, enough for a signature
        // that is not empty.
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        firma.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
    }

}
