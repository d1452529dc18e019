/*
 * Follows the data path behind PartidoController's matches: DownloadDatosPartidos fills SQLite
 * from the ServidorRule stub, a match opens from those tables, and plays saved locally reach the
 * server through the OUTBOX_SYNC table when UploadDataService runs. Row counts come from
 * ServidorRule.contar, and the server side is changed or read back through AdGameClient and
 * AdEventClient with the logged-in JWT.
 */
package com.bravoria.actadigital.controllers;

import static org.junit.Assert.assertEquals;

import com.bravoria.actadigital.ServidorRule;
import com.bravoria.actadigital.comm.AdEventClient;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.service.UploadDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** PartidoController (1 of 4): the download into SQLite, loading a match, and the upload queue. */
@RunWith(RobolectricTestRunner.class)
public class PersistenciaPartidoTest {

    @Rule
    public ServidorRule servidor = new ServidorRule();

    private EntornoPrueba entorno;

    /**
     * Unlike the other PartidoController tests, setUp doesn't download: each test calls descargar
     * itself, the first one twice.
     */
    @Before
    public void setUp() throws Exception {
        entorno = new EntornoPrueba(servidor);
    }

    @After
    public void tearDown() {
        entorno.parar();
    }

    @Test
    public void descargaLlenaLaBaseDeDatosYUnReinicioLaVuelveALeer() throws Exception {
        entorno.descargar();
        assertEquals(5, ServidorRule.contar("SELECT COUNT(*) FROM PARTIDOS"));
        assertEquals(2, ServidorRule.contar("SELECT COUNT(*) FROM PLANTILLAS_INFORMES"));
        assertEquals(5, ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO='5004'"));
        assertEquals(14 + 14 + 2 + 4, ServidorRule.contar("SELECT COUNT(*) FROM ACTORES_PARTIDO WHERE ACTOR_IDPARTIDO='5004'"));

        // Local plays of a game the server does not reset survive the next sync.
        entorno.abrir("5001", false).InicioPartido();

        // The server flags 5004 for reset and now holds only its first three events.
        JWTDTO jwt = new JWTDTO();
        jwt.setJwt(entorno.jwt);
        // Marking 5004 for reset on the server is what lets the next download replace its local
        // events.
        for (GameDTO juego : AdGameClient.getClient(entorno.urlAd, jwt).getAssignedGames().getGames())
            if (juego.getId().equals("5004")) {
                juego.setResetGame(true);
                AdGameClient.getClient(entorno.urlAd, jwt).updateGame(juego);
            }
        // Deleting events 401 and 501 leaves three of 5004's five on the server.
        for (String id : new String[]{"401", "501"}) {
            EventDTO evento = new EventDTO();
            evento.setId(id);
            evento.setGameId("5004");
            AdEventClient.getClient(entorno.urlAd, jwt).deleteEvent(evento);
        }

        // After the second download 5004 matches the server's three events, 5001 keeps the two
        // plays recorded locally, and the match count is unchanged.
        entorno.descargar();
        assertEquals(3, ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO='5004'"));
        assertEquals(2, ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO='5001'"));
        assertEquals(5, ServidorRule.contar("SELECT COUNT(*) FROM PARTIDOS"));
    }

    @Test
    public void partidoCargadoConSusJugadoresYEventos() throws Exception {
        entorno.descargar();
        // Opened without Init: construction alone loads the players, the five events, the
        // officials and the clock as those plays left it, 08:02 in period 1.
        PartidoController controller = entorno.abrir("5004", false);

        assertEquals(12, controller.getJugadoresLocal().size());
        JugadorPartido primero = controller.getJugadoresLocal().get(0);
        assertEquals("40101", primero.getId());
        assertEquals("4", primero.getDorsal());
        assertEquals(5, controller.getPartido().getEventos().size());
        assertEquals("9001", controller.getArbitro1().getId());
        assertEquals("9501", controller.getAnotador().getId());
        assertEquals(1, controller.getPeriodoActual());
        assertEquals("0802", controller.getRelojPartidoApp());
    }

    @Test
    public void eventoGuardadoLlegaAlServidorYLaColaQuedaVacia() throws Exception {
        entorno.descargar();
        // Starting 5001 queues its two events in OUTBOX_SYNC.
        entorno.abrir("5001", false).InicioPartido();
        assertEquals(2, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC"));

        // The service is created through Robolectric and run is called directly, so the upload has
        // finished when the next line counts the queue.
        Robolectric.buildService(UploadDataService.class).create().get().run();

        assertEquals(0, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC"));
        JWTDTO jwt = new JWTDTO();
        jwt.setJwt(entorno.jwt);
        List<EventDTO> enServidor = AdEventClient.getClient(entorno.urlAd, jwt).getGameEvents("5001").getEvents();
        assertEquals(2, enServidor.size());
        assertEquals("122", enServidor.get(0).getType());
        assertEquals("121", enServidor.get(1).getType());
    }
}
