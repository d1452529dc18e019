/*
 * Exercises PartidoController's play-recording calls against matches downloaded from the
 * ServidorRule stub: shots, free throws, fouls, timeouts and line-up changes. Each test opens a
 * match through abrir, which hooks the score, team-foul/timeout and on-court listeners into the
 * shared avisos list before Init runs. The test then records plays and checks the score,
 * per-player statistics, the returned events and the last listener report. The private helpers fix
 * every Tiro and Falta argument the tests don't vary. Match 5002 is played under 3x3 scoring, and
 * 5003 carries the timeout limits checked here.
 */
package com.bravoria.actadigital.controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.actadigital.ServidorRule;
import com.bravoria.actadigital.controllers.PartidoController.TIPOS_FALTA;
import com.bravoria.actadigital.controllers.PartidoController.TIROS_LIBRES_FALTA;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** PartidoController (3 of 4): plays recorded as the match screens record them, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class JugadasPartidoTest {

    /**
     * Fixed values passed as the final arguments of every Tiro, Falta and TiroLibre call here, so
     * recorded plays differ only in what each test varies.
     */
    private static final String R = "1000", P = "0000", S = "20260110183000";
    /**
     * Shorthand for the free-throw option passed wherever a test doesn't exercise free throws.
     */
    private static final TIROS_LIBRES_FALTA X = TIROS_LIBRES_FALTA.X;

    /**
     * A fresh stub server per test; EntornoPrueba logs in against it and downloads the assigned
     * matches from it.
     */
    @Rule
    public ServidorRule servidor = new ServidorRule();

    private EntornoPrueba entorno;

    /**
     * Every test starts from a completed download, so the matches it opens are already in the
     * logged-in user's SQLite database.
     */
    @Before
    public void setUp() throws Exception {
        entorno = new EntornoPrueba(servidor);
        entorno.descargar();
    }

    /**
     * Closes the database helper that EntornoPrueba initialised, so it is not left open into the
     * next test's setup.
     */
    @After
    public void tearDown() {
        entorno.parar();
    }

    /**
     * Listeners must be set before EntornoPrueba.iniciar, because Init and InicioPartido already
     * report; each report lands in entorno.avisos as text that ultimo later finds by its first
     * word.
     */
    private PartidoController abrir(String idPartido) throws Exception {
        PartidoController c = entorno.abrir(idPartido, false);
        // Reported as "puntos L-V", local first; 7 local and 1 visitor gives "puntos 7-1".
        c.setPuntosChangeListener((l, v) -> entorno.avisos.add("puntos " + l + "-" + v));
        // Team fouls then timeouts, local first; four local fouls and no timeouts give "faltas 4-0
        // tiempos 0-0".
        c.setFaltasEquipoTiemposChangeListener((fl, fv, tl, tv) -> entorno.avisos.add("faltas " + fl + "-" + fv + " tiempos " + tl + "-" + tv));
        // Only the local line-up goes into the report, so on-court checks compare it with the
        // local array.
        c.setJugadoresPistaChangeListener((l, v) -> entorno.avisos.add("pista " + Arrays.toString(l)));
        return EntornoPrueba.iniciar(c);
    }

    /**
     * Finds a player of either team by id; an unknown id throws AssertionError carrying that id,
     * failing the test instead of returning null.
     */
    private static JugadorPartido jugador(PartidoController c, String id) {
        // Copied into a new list so that adding the visitors never touches the list the controller
        // returned.
        ArrayList<JugadorPartido> todos = new ArrayList<>(c.getJugadoresLocal());
        todos.addAll(c.getJugadoresVisit());
        for (JugadorPartido j : todos)
            if (j.getId().equals(id))
                return j;
        throw new AssertionError(id);
    }

    /**
     * Records a shot at fixed court coordinates with the remaining options at the values most
     * tests need; bFallado marks a miss, idRebote names the rebounder and idFalta the fouler, with
     * tl the free throws that foul awards.
     */
    private static ArrayList<Evento> tiro(PartidoController c, boolean bTriple, String id, boolean bFallado, String idRebote,
                                          String idFalta, TIROS_LIBRES_FALTA tl) throws Exception {
        return c.Tiro(false, bTriple, id, 6.1, 2.4, bFallado, idRebote, false, idFalta, tl, TIPOS_FALTA.P,
                true, false, false, false, "", "", false, R, P, S);
    }

    /**
     * With bEquipo set, id is a team-side id such as "101", used below for the local coach and
     * bench fouls.
     */
    private static void falta(PartidoController c, String id, boolean bEquipo, TIPOS_FALTA tipo, TIROS_LIBRES_FALTA tl) throws Exception {
        c.Falta(id, bEquipo, tipo, tl, "", false, false, false, false, R, P, S);
    }

    @Test
    public void tirosDeCadaValorConElMarcador() throws Exception {
        // Local score: 10101 scores 2 then 3, and 10102 scores 2 assisted by 10101, giving 7; the
        // visitor's only point is one free throw made out of two, after a missed triple rebounded
        // by local 10103.
        PartidoController c = abrir("5001");
        tiro(c, false, "10101", false, "", "", X);
        tiro(c, true, "10101", false, "", "", X);
        // Passing "10101" with this shot credits that player with the assist asserted below.
        c.Tiro(true, false, "10102", 0, 0, false, "", false, "", X, TIPOS_FALTA.P, false, false, false,
                true, "10101", "", false, R, P, S);
        // A missed shot with a rebounder returns two events, the miss first and then the rebound.
        ArrayList<Evento> fallo = tiro(c, true, "10201", true, "10103", "", X);
        // 1 and 0 record a made and a missed throw, read below as two attempts with one made; -1
        // adds no attempt.
        c.TiroLibre("10201", 1, 0, -1, "", false, R, P, S, S, S, null);

        assertEquals(7, c.getPuntosLocal());
        assertEquals(1, c.getPuntosVisitante());
        assertEquals("puntos 7-1", entorno.ultimo("puntos"));
        assertEquals(TipoCategoriaController.CAT_F3, fallo.get(0).getTipoEvento());
        assertEquals(TipoCategoriaController.CAT_RD, fallo.get(1).getTipoEvento());
        JugadorPartido tirador = jugador(c, "10101");
        // 5 = 2 + 3; the assisted basket counts for 10102, not for 10101.
        assertEquals(5, tirador.getPuntos());
        assertEquals(1, tirador.getAsistencias());
        assertEquals(1, jugador(c, "10102").getDentro2());
        assertEquals(1, jugador(c, "10103").getReboteDefensivo());
        JugadorPartido visitante = jugador(c, "10201");
        assertEquals(1, visitante.getIntentos3());
        assertEquals(0, visitante.getDentro3());
        assertEquals(2, visitante.getIntentos1());
        assertEquals(1, visitante.getDentro1());

        // Under 5002's 3x3 scoring a triple-flagged shot counts 2 and a plain one 1, so the score
        // is 2 + 1 = 3 and the missed visitor shot adds nothing.
        PartidoController c3 = abrir("5002");
        c3.Tiro(false, true, "20101", 3, 5, false, "", false, "", X, TIPOS_FALTA.P, false, false, false, false, "", "", false, R, P, S);
        c3.Tiro(false, false, "20101", 1, 1, false, "", false, "20102", X, TIPOS_FALTA.P, false, false, false, false, "", "", false, R, P, S);
        c3.Tiro(false, false, "20201", 1, 1, true, "20101", false, "", X, TIPOS_FALTA.P, false, false, false, false, "", "", false, R, P, S);
        assertEquals(3, c3.getPuntosLocal());
        assertEquals(0, c3.getPuntosVisitante());
        // In this 3x3 match the "20102" passed with the made shot becomes an assist, and the
        // "20101" passed with the missed visitor shot becomes a block, not a rebound.
        assertEquals(1, jugador(c3, "20102").getAsistencias());
        assertEquals(1, jugador(c3, "20101").getTapones());
    }

    @Test
    public void faltaEnElTiroConTirosLibres() throws Exception {
        PartidoController c = abrir("5001");
        // A shot fouled with two free throws doesn't count as a field-goal attempt (intentos2
        // stays 0 below), and the shooter gains a received foul.
        ArrayList<Evento> jugada = tiro(c, false, "10101", false, "", "10201", TIROS_LIBRES_FALTA.TL2);
        assertEquals(TipoCategoriaController.CAT_P2, jugada.get(0).getTipoEvento());
        assertEquals(c.getArbitro1().getId(), jugada.get(0).getArbitro1());
        assertEquals(TipoCategoriaController.CAT_FR, jugada.get(1).getTipoEvento());
        // Both throws made; the second throw's event is tagged "2/2" and takes the last timestamp
        // passed, so each throw keeps its own time.
        ArrayList<Evento> tl = c.TiroLibre("10101", 1, 1, -1, "", false, R, P, S, "20260110183010", "20260110183020", null);
        assertEquals("2/2", tl.get(1).getDatosExtra());
        assertEquals("20260110183020", tl.get(1).getStampAndroid());

        // Fouled while scoring: the basket counts, with one free throw.
        tiro(c, false, "10102", false, "", "10202", TIROS_LIBRES_FALTA.TL1);
        // The single free throw is missed (0) and 10202 is passed as its rebounder, giving the
        // visitor a defensive rebound.
        c.TiroLibre("10102", 0, -1, -1, "10202", false, R, P, S, S, null, null);

        JugadorPartido falta = jugador(c, "10201");
        assertEquals(1, falta.getFaltas());
        // The foul is stored as personal type "P", with "2" at the same position of the shot-type
        // array.
        assertArrayEquals(new String[]{"P", "2"}, new String[]{falta.getFaltasTipo()[0], falta.getFaltasTipoTiro()[0]});
        assertEquals(0, jugador(c, "10101").getIntentos2());
        assertEquals(1, jugador(c, "10101").getFaltasRecibidas());
        // 4 = two made free throws plus the 2-point basket; the visitor has two team fouls, one
        // per fouled shot.
        assertEquals(4, c.getPuntosLocal());
        assertEquals(2, c.getFaltasVisitanteCuarto());
        assertEquals(1, jugador(c, "10202").getReboteDefensivo());

        // Opening 5001 again rebuilds score, team fouls and player fouls from the stored plays.
        PartidoController recargado = abrir("5001");
        assertEquals(4, recargado.getPuntosLocal());
        assertEquals(2, recargado.getFaltasVisitanteCuarto());
        assertEquals(1, jugador(recargado, "10201").getFaltas());

        // A game downloaded with its plays replays them the same way.
        PartidoController descargado = abrir("5004");
        // These totals come only from the plays that arrived with 5004's download.
        assertEquals(2, descargado.getPuntosLocal());
        assertEquals(3, descargado.getPuntosVisitante());
        assertEquals(1, descargado.getFaltasLocalCuarto());
    }

    @Test
    public void descalificacionPorLimiteDeFaltasYPorUT() throws Exception {
        // The first four personal fouls leave 10101 below getNumFouls_elim; the fifth reaches it
        // and marks the disqualification in period 1.
        PartidoController c = abrir("5001");
        for (int i = 0; i < 4; i++)
            falta(c, "10101", false, TIPOS_FALTA.P, X);
        assertFalse(jugador(c, "10101").isDescalificado(c.getNumFouls_elim()));
        falta(c, "10101", false, TIPOS_FALTA.P, TIROS_LIBRES_FALTA.TL2);
        assertTrue(jugador(c, "10101").isDescalificado(c.getNumFouls_elim()));
        assertEquals(1, jugador(c, "10101").getPeriodoDescalificado());

        // One unsportsmanlike foul alone doesn't raise existeJugadorFaltaUT; a technical on the
        // same player then disqualifies and raises it.
        falta(c, "10102", false, TIPOS_FALTA.U, TIROS_LIBRES_FALTA.TL2);
        assertFalse(c.existeJugadorFaltaUT());
        falta(c, "10102", false, TIPOS_FALTA.T, TIROS_LIBRES_FALTA.TL1);
        assertTrue(jugador(c, "10102").isDescalificado(c.getNumFouls_elim()));
        assertTrue(c.existeJugadorFaltaUT());

        // Two coach technicals: the assistant takes over the bench.
        assertEquals(1, c.getContadorDorsalEntrenadorLocal());
        // After two C fouls on "101" the bench exceeds its limit and the coach counter moves from
        // 1 to 2, while the first coach keeps both C fouls.
        falta(c, "101", true, TIPOS_FALTA.C, TIROS_LIBRES_FALTA.TL1);
        falta(c, "101", true, TIPOS_FALTA.C, TIROS_LIBRES_FALTA.TL1);
        assertTrue(c.getEstEquipoLocal().isBanquetaExcedeFaltas());
        assertEquals(2, c.getContadorDorsalEntrenadorLocal());
        assertEquals(2, c.getListaEntrenadoresLocal().get(0).getFaltasC());
        assertFalse(c.existeJugadaFaltaDoGD());
        // Only this player D foul raises existeJugadaFaltaDoGD; the two C fouls before it left it
        // false.
        falta(c, "10103", false, TIPOS_FALTA.D, TIROS_LIBRES_FALTA.TL2);
        assertTrue(c.existeJugadaFaltaDoGD());
    }

    @Test
    public void faltasDeEquipoHastaElBonusYSuReinicio() throws Exception {
        // Three personal fouls by 10101 make 3 team fouls, while the NO_EQUIPO foul and the bench
        // D and B fouls add none.
        PartidoController c = abrir("5001");
        for (int i = 0; i < 3; i++)
            falta(c, "10101", false, TIPOS_FALTA.P, X);
        falta(c, "10102", false, TIPOS_FALTA.P, TIROS_LIBRES_FALTA.NO_EQUIPO);
        falta(c, "101", true, TIPOS_FALTA.D, TIROS_LIBRES_FALTA.TL2);
        falta(c, "101", true, TIPOS_FALTA.B, TIROS_LIBRES_FALTA.TL1);
        assertEquals(3, c.getFaltasLocalCuarto());
        // The fourth counted foul reaches getNumFouls_bonus, so the bonus threshold of this match
        // is 4.
        falta(c, "10103", false, TIPOS_FALTA.P, TIROS_LIBRES_FALTA.TL2);
        assertEquals(c.getNumFouls_bonus(), c.getFaltasLocalCuarto());
        assertEquals("faltas 4-0 tiempos 0-0", entorno.ultimo("faltas"));

        // A new period zeroes team fouls, but players keep theirs: 3 + 1 = 4.
        c.FinalPeriodo();
        c.InicioPeriodo();
        assertEquals(0, c.getFaltasLocalCuarto());
        assertEquals(4, jugador(c, "10101").getFaltas() + jugador(c, "10103").getFaltas());
    }

    @Test
    public void tiempoMuertoRechazadoPasadoElLimite() throws Exception {
        // Match 5003 allows one timeout per period and three per match.
        PartidoController c = abrir("5003");
        assertEquals(1, c.getNumToutsPeriodo());
        assertEquals(3, c.getNumToutsPartido());
        // One local timeout in each of three periods: each reaches the period limit, the period
        // change resets that count to 0, and the third brings the match total to its limit of 3.
        for (int periodo = 1; periodo <= 3; periodo++) {
            // The screens refuse a timeout once a count reaches its limit.
            assertTrue(c.getTiemposLocalPeriodo() < c.getNumToutsPeriodo() && c.getTiemposLocalPartido() < c.getNumToutsPartido());
            c.TiempoMuertoEquipo(true, R, P, S);
            assertTrue(c.getTiemposLocalPeriodo() >= c.getNumToutsPeriodo());
            c.FinalPeriodo();
            c.InicioPeriodo();
        }
        assertEquals(0, c.getTiemposLocalPeriodo());
        assertTrue(c.getTiemposLocalPartido() >= c.getNumToutsPartido());
        assertEquals(0, c.getTiemposVisitantePartido());
        assertEquals("1", c.getPartido().getToutDetalleList().get(2)[1]);
    }

    @Test
    public void cambioCambiaQuienEstaEnPistaYElTiempoJugado() throws Exception {
        PartidoController c = abrir("5001");
        String[] local = {"10101", "10102", "10103", "10104", "10105"};
        String[] visit = {"10201", "10202", "10203", "10204", "10205"};
        // Clocks here are mmss, "1000" being 10:00 left; putting the starting ten on court returns
        // ten events.
        assertEquals(10, c.JugadoresEnPista(local, visit, "1000", P, S).size());

        String[] nuevoLocal = {"10106", "10102", "10103", "10104", "10105"};
        // Swapping 10101 for 10106 at 06:00 returns two events, the exit first; sending the same
        // line-up again returns none.
        ArrayList<Evento> cambio = c.JugadoresEnPista(nuevoLocal, visit, "0600", P, S);
        assertEquals(2, cambio.size());
        assertEquals(TipoCategoriaController.CAT_OUT, cambio.get(0).getTipoEvento());
        assertArrayEquals(nuevoLocal, c.getPartido().getEnPistaLocal());
        assertEquals("pista " + Arrays.toString(nuevoLocal), entorno.ultimo("pista"));
        assertTrue(c.JugadoresEnPista(nuevoLocal, visit, "0500", P, S).isEmpty());
        // Entries are grouped by period, key 1 being the first period.
        assertTrue(c.getEntradasPistaXPeriodo().get(1).contains("10106"));

        // Stopping at 00:00 and ending the period closes every stint: 10101 played 10:00 to 06:00
        // = 240 s, 10106 06:00 to 00:00 = 360 s, 10201 the whole 600 s.
        c.setValoresRelojPartido(0, 0);
        c.FinalPeriodo();
        c.calcularSegundosEnPista();
        assertEquals(240, jugador(c, "10101").getSegundosJugados());
        assertEquals(360, jugador(c, "10106").getSegundosJugados());
        assertEquals(600, jugador(c, "10201").getSegundosJugados());
    }

    @Test
    public void partido3x3HastaLos21() throws Exception {
        // Ten triple-flagged shots count 2 each, 20 points, one short of the 3x3 finishing total;
        // a plain 1-point shot then reaches it exactly.
        PartidoController c = abrir("5002");
        for (int i = 0; i < 10; i++)
            c.Tiro(false, true, "20101", 3, 5, false, "", false, "", X, TIPOS_FALTA.P, false, false, false, false, "", "", false, R, P, S);
        assertTrue(c.getPuntosLocal() < Constants.PUNTOS_FIN_PARTIOD_3X3);
        c.Tiro(false, false, "20102", 1, 1, false, "", false, "", X, TIPOS_FALTA.P, false, false, false, false, "", "", false, R, P, S);
        assertEquals(Constants.PUNTOS_FIN_PARTIOD_3X3, c.getPuntosLocal());

        // 3x3 fouls: P/T of the team counts one, U two; two U disqualify.
        falta(c, "202", true, TIPOS_FALTA.P, X);
        falta(c, "20201", false, TIPOS_FALTA.U, X);
        // 1 + 2 = 3 visitor team fouls.
        assertEquals(3, c.getFaltasVisitanteCuarto());
        falta(c, "20201", false, TIPOS_FALTA.U, X);
        assertTrue(jugador(c, "20201").isDescalificado_3x3());
        // Scoring goes on past the finishing total: one made free throw takes 21 to 22.
        c.TiroLibre("20101", 1, 0, -1, "", false, R, P, S);
        assertEquals(22, c.getPuntosLocal());
    }
}
