/*
 * Drives PartidoController through a match as its screen would: starting it, ending and starting
 * periods into overtime, running the game clock on Robolectric's main looper and moving the
 * possession arrow. It then reopens a match to check the state rebuilt from stored plays. abrir
 * turns the period, button, clock, arrow and team-foul reports into text in entorno.avisos before
 * Init runs, and the assertions read the newest report of each kind with ultimo. Each test ends a
 * period with FinalPeriodo before starting the next with InicioPeriodo.
 */
package com.bravoria.actadigital.controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravoria.actadigital.ServidorRule;
import com.bravoria.actadigital.models.Partido;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** PartidoController (2 of 4): match flow, clock, possession and the state rebuilt on load. */
@RunWith(RobolectricTestRunner.class)
public class PartidoControllerTest {

    @Rule
    public ServidorRule servidor = new ServidorRule();

    private EntornoPrueba entorno;

    @Before
    public void setUp() throws Exception {
        entorno = new EntornoPrueba(servidor);
        entorno.descargar();
    }

    @After
    public void tearDown() {
        entorno.parar();
    }

    /** The controller as a screen leaves it: listeners registered, Init, InicioPartido when there are no plays. */
    private PartidoController abrir(String idPartido) throws Exception {
        PartidoController controller = entorno.abrir(idPartido, false);
        controller.setPeriodoChangeListener(periodo -> entorno.avisos.add("periodo " + periodo));
        // The four button flags are joined in the order inicioPartido, inicioPeriodo, finPeriodo,
        // finPartido, so "falsefalsetruefalse" means only ending the period is offered.
        controller.setEstadoBotonesRelojChangeListener((inicioPartido, inicioPeriodo, finPeriodo, finPartido) ->
                entorno.avisos.add("botones " + inicioPartido + inicioPeriodo + finPeriodo + finPartido));
        // Reported as "reloj mm:ss running", e.g. "reloj 08:59 true"; in a 3x3 last minute the two
        // fields are seconds and hundredths.
        controller.setRelojPartidoChangeListener((s0, s1, enMarcha) -> entorno.avisos.add("reloj " + s0 + ":" + s1 + " " + enMarcha));
        // Joins the alternar and local flags, e.g. "flecha truefalse" for a fresh match.
        controller.setFlechaPosesionChangeListener((alternar, local) -> entorno.avisos.add("flecha " + alternar + local));
        controller.setFaltasEquipoTiemposChangeListener((fl, fv, tl, tv) -> entorno.avisos.add("faltas " + fl + "-" + fv));
        return EntornoPrueba.iniciar(controller);
    }

    @Test
    public void periodosConFaltasDeEquipoSegunLaPlantilla() throws Exception {
        PartidoController controller = abrir("5001");
        controller.InicioPartido();
        assertEquals(2, controller.getPartido().getEventos().size());
        assertEquals(Partido.SITUACION_PARTIDO.EN_JUEGO, controller.getSituacionPartido());
        assertEquals("botones falsefalsetruefalse", entorno.ultimo("botones"));

        // Four local team fouls are forced before period 1 ends to show that they reset for period
        // 2.
        controller.getPartido().setFaltasLocalCuarto(4);
        controller.FinalPeriodo();
        assertEquals("botones falsetruefalsetrue", entorno.ultimo("botones"));
        assertTrue(controller.isReinicioFaltasEquipoNextPeriodo());
        controller.InicioPeriodo();
        assertEquals(2, controller.getPeriodoActual());
        assertEquals("periodo 2", entorno.ultimo("periodo"));
        assertEquals(0, controller.getFaltasLocalCuarto());
        assertTrue(controller.isMediaParte());

        // Into overtime the team fouls of the last period carry on.
        controller.FinalPeriodo();
        controller.InicioPeriodo();
        controller.FinalPeriodo();
        controller.InicioPeriodo();
        assertTrue(controller.isNextPeriodoExtraTime());
        controller.getPartido().setFaltasLocalCuarto(3);
        controller.FinalPeriodo();
        assertFalse(controller.isReinicioFaltasEquipoNextPeriodo());
        controller.InicioPeriodo();
        assertEquals(5, controller.getPeriodoActual());
        assertEquals(3, controller.getFaltasLocalCuarto());
        assertEquals("0500", controller.getRelojPartidoApp());

        controller.FinalPeriodo();
        // FinalPartido after the last period finishes the match and turns every button flag false.
        controller.FinalPartido();
        assertEquals(Partido.SITUACION_PARTIDO.FINALIZADO, controller.getSituacionPartido());
        assertEquals("botones falsefalsefalsefalse", entorno.ultimo("botones"));
    }

    @Test
    public void relojCuentaHaciaAtrasYSeAjusta() throws Exception {
        PartidoController controller = abrir("5001");
        assertEquals("1000", controller.getRelojPartidoApp());

        // 61.5 s of looper time from 10:00 leaves 08:59, since 600 - 61 = 539 s and the incomplete
        // half second doesn't count.
        controller.toggleRelojPartido();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61500));
        assertEquals("0859", controller.getRelojPartidoApp());
        assertEquals("reloj 08:59 true", entorno.ultimo("reloj"));

        // Once stopped, further looper time changes nothing.
        controller.stopRelojPartido();
        assertEquals("reloj 08:59 false", entorno.ultimo("reloj"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0859", controller.getRelojPartidoApp());

        // segundosRelojCero drops the seconds, 08:59 becoming 08:00.
        controller.segundosRelojCero();
        assertEquals("0800", controller.getRelojPartidoApp());
        // Running from 00:02 for 3 s stops the clock at 00:00 by itself, reporting false.
        controller.setValoresRelojPartido(0, 2);
        controller.toggleRelojPartido();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("reloj 00:00 false", entorno.ultimo("reloj"));
    }

    @Test
    public void reloj3x3EnSegundosYDecimasElUltimoMinuto() throws Exception {
        PartidoController controller = abrir("5002");
        // At 0:45 in 3x3 the clock shows seconds and hundredths: 45.00 - 0.30 s = 44.70.
        controller.setValoresRelojPartido(0, 45);
        controller.toggleRelojPartido();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("reloj 44:70 true", entorno.ultimo("reloj"));
    }

    @Test
    public void posesionYEstadoRecargadoIgualQueAntes() throws Exception {
        PartidoController controller = abrir("5001");
        assertEquals("flecha truefalse", entorno.ultimo("flecha"));
        controller.SiguientePosesion(true);
        assertEquals("flecha falsetrue", entorno.ultimo("flecha"));
        controller.FinalPeriodo();
        controller.InicioPeriodo();
        // Period 2 at 07:15 with the arrow on the visitor is the state the reload must restore.
        controller.setValoresRelojPartido(7, 15);
        controller.SiguientePosesion(false);
        assertEquals("flecha falsefalse", entorno.ultimo("flecha"));

        // Cleared so ultimo below only finds what the reloaded controller reports on load.
        entorno.avisos.clear();
        PartidoController recargado = abrir("5001");
        assertEquals(controller.getPartido().getEventos().size(), recargado.getPartido().getEventos().size());
        assertEquals(2, recargado.getPeriodoActual());
        assertEquals(Partido.SITUACION_PARTIDO.EN_JUEGO, recargado.getSituacionPartido());
        assertEquals(Partido.SIGUIENTE_POSESION.VISITANTE, recargado.getPartido().getSiguientePosesion());
        assertEquals("0715", recargado.getRelojPartidoApp());
        assertArrayEquals(new String[]{"periodo 2", "flecha falsefalse", "reloj 07:15 false"},
                new String[]{entorno.ultimo("periodo"), entorno.ultimo("flecha"), entorno.ultimo("reloj")});
    }
}
