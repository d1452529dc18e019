/*
 * Drives PartidoController through an EntornoPrueba that downloads the games before each test and
 * is stopped after it. Each action is checked in three places: the controller's scores and lists
 * in memory, the rows of the user's SQLite database, and OUTBOX_SYNC, the queue of uploads,
 * counted by method through ServidorRule.contar. Reopening a game with abrir builds a new
 * controller from the database, so assertions on it show what was stored. Two tests end with
 * enviar(), one pass of UploadDataService that must leave the queue empty.
 */
package com.bravoria.actadigital.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravoria.actadigital.ServidorRule;
import com.bravoria.actadigital.comm.dto.EventArrayDTO;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.controllers.PartidoController.TIPOS_FALTA;
import com.bravoria.actadigital.controllers.PartidoController.TIROS_LIBRES_FALTA;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.service.UploadDataService;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** PartidoController (4 of 4): edit, undo and delete; signatures and reports; closing and export. */
@RunWith(RobolectricTestRunner.class)
public class EdicionCierrePartidoTest {

    /**
     * Shared as the last three arguments of every Tiro and Falta call, so plays differ only in
     * player and kind.
     */
    private static final String R = "1000", P = "0000", S = "20260110183000";

    @Rule
    public ServidorRule servidor = new ServidorRule();

    private EntornoPrueba entorno;

    @Before
    public void setUp() throws Exception {
        // descargar fills the database with the games before any test opens one.
        entorno = new EntornoPrueba(servidor);
        entorno.descargar();
    }

    @After
    public void tearDown() {
        entorno.parar();
    }

    /**
     * Each call gives a new controller built from what is stored, not the one already in use.
     */
    private PartidoController abrir(String idPartido) throws Exception {
        PartidoController c = entorno.abrir(idPartido, false);
        return EntornoPrueba.iniciar(c);
    }

    /** One pass of the upload service: the stand-in takes every queued upload. */
    private void enviar() {
        // The service runs on this thread; the queue can only be empty afterwards if the server
        // accepted every queued upload.
        Robolectric.buildService(UploadDataService.class).create().get().run();
        assertEquals(0, ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC"));
    }

    private long cola(String metodo) {
        return ServidorRule.contar("SELECT COUNT(*) FROM OUTBOX_SYNC WHERE OSYNC_METODO=?", metodo);
    }

    /** The newest upload queued with that method. */
    private String ultimoEnCola(String metodo) {
        synchronized (SqliteHelperActaDigital.lock) {
            SQLiteDatabase db = SqliteHelperActaDigital.SqliteHelperGetForWrite();
            // Highest OSYNC_ID first, so moveToFirst lands on the newest row; null when nothing
            // was queued with that method.
            try (Cursor c = db.rawQuery("SELECT OSYNC_DATOS FROM OUTBOX_SYNC WHERE OSYNC_METODO=? ORDER BY OSYNC_ID DESC", new String[]{metodo})) {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                SqliteHelperActaDigital.SqliteHelperRelease(db);
            }
        }
    }

    /**
     * Only the three-point flag and the player vary: false scores 2 and true scores 3, as the
     * scores checked below show (two 2-pointers give 4).
     */
    private static ArrayList<Evento> tiro(PartidoController c, boolean bTriple, String id) throws Exception {
        return c.Tiro(false, bTriple, id, 6.1, 2.4, false, "", false, "", TIROS_LIBRES_FALTA.X, TIPOS_FALTA.P,
                false, false, false, false, "", "", false, R, P, S);
    }

    /**
     * Searches the home roster only; a missing id fails the test with that id.
     */
    private static JugadorPartido jugador(PartidoController c, String id) {
        for (JugadorPartido j : c.getJugadoresLocal())
            if (j.getId().equals(id))
                return j;
        throw new AssertionError(id);
    }

    @Test
    public void deshacerYBorrarJugadasRecalculanYSeEncolan() throws Exception {
        PartidoController c = abrir("5001");
        ArrayList<Evento> dos = tiro(c, false, "10101");
        tiro(c, true, "10201");
        // Undo takes back the last play, the visitor's triple: visitor score 0, one DELETE queued,
        // and its type 94 row gone.
        c.Undo();
        assertEquals(0, c.getPuntosVisitante());
        assertEquals(1, cola(Constants.TAG_METODO_DELETE_EVENT));
        assertEquals(0, ServidorRule.contar("SELECT COUNT(*) FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO='5001' AND EVENT_TIPO=94"));

        tiro(c, true, "10201");
        // Deleting the first play by its id leaves home at 0 and the new triple at 3, with a
        // second DELETE queued; the reopened game agrees.
        c.eliminarJugada(dos.get(0).getIdJugada());
        assertEquals(0, c.getPuntosLocal());
        assertEquals(3, c.getPuntosVisitante());
        assertEquals(2, cola(Constants.TAG_METODO_DELETE_EVENT));
        assertEquals(0, abrir("5001").getPuntosLocal());
    }

    @Test
    public void faltaEditadaCambiaLasFaltasDelJugador() throws Exception {
        PartidoController c = abrir("5001");
        ArrayList<Evento> falta = c.Falta("10101", false, TIPOS_FALTA.P, TIROS_LIBRES_FALTA.TL2, "", false, false, false, false, R, P, S);
        // PUT count before the edit, so exactly one more upload can be checked afterwards.
        long enviados = cola(Constants.TAG_METODO_PUT_EVENT);

        c.setEditMode(falta.get(0).getIdJugada(), false, false);
        ArrayList<Evento> copias = new ArrayList<>();
        // The edit works on a copy, so the original stays as it was until endEditMode applies the
        // change.
        copias.add(new Evento(falta.get(0)));
        JugadorPartido otro = jugador(c, "10102");
        copias.get(0).setQuien("101", otro.getId(), otro.getDorsal(), otro.getNombreCompuesto());
        c.endEditMode(copias);

        // The foul moves from 10101 to 10102, is queued once and is stored for the reopened game.
        assertEquals(0, jugador(c, "10101").getFaltas());
        assertEquals(1, otro.getFaltas());
        assertEquals(enviados + 1, cola(Constants.TAG_METODO_PUT_EVENT));
        assertEquals(1, jugador(abrir("5001"), "10102").getFaltas());
    }

    @Test
    public void jugadaInsertadaDelanteDeOtra() throws Exception {
        PartidoController c = abrir("5001");
        tiro(c, false, "10101");
        ArrayList<Evento> ancla = tiro(c, true, "10201");
        // Kept to show that insertion shifts the anchor's order.
        int numOrden = ancla.get(0).getNumOrden();

        // Inserting goes back to the match as it stood before the chosen play.
        c.setEditMode(ancla.get(0).getIdJugada(), true, false);
        assertEquals(0, c.getPuntosVisitante());
        ArrayList<Evento> insertada = tiro(c, false, "10102");
        c.endEditMode(insertada);

        // The inserted play takes the anchor's numOrden and the anchor moves up by one; getEventos
        // lists the highest order first, so the anchor sits at index 0.
        assertEquals(numOrden, insertada.get(0).getNumOrden());
        assertEquals(numOrden + 1, ancla.get(0).getNumOrden());
        assertEquals(ancla.get(0), c.getPartido().getEventos().get(0));
        // Home 2 + 2 = 4, visitor 3 from the anchor's triple.
        assertEquals(4, c.getPuntosLocal());
        assertEquals(3, c.getPuntosVisitante());

        // 5x5 with its third flag: the new play replaces the chosen one (none left: just deleted).
        c.setEditMode(ancla.get(0).getIdJugada(), true, true);
        c.endEditMode(new ArrayList<Evento>());
        assertEquals(0, c.getPuntosVisitante());
        // With the anchor deleted, the inserted play has the highest order and is first in the
        // reopened game.
        assertEquals(insertada.get(0).getIdJugada(), abrir("5001").getPartido().getEventos().get(0).getIdJugada());
    }

    @Test
    public void firmaEInformeGuardadosYEncolados() throws Exception {
        PartidoController c = abrir("5001");
        // Ids of -1 are replaced on saving by one at or above MIN_ID_FIRMAS_INFORMES.
        Firma firma = new Firma(-1, Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514, -1, -1);
        firma.setSerializedFirma("200,100;10,10 50,60 190,20");
        firma.setTimestamp();
        firma = c.saveFirma(c.getIdPartido(), c.getIdDevice(), firma, true);
        c.setFirma(firma.getTipoFirma(), firma);
        assertTrue(firma.getIdFirma() >= Constants.MIN_ID_FIRMAS_INFORMES);
        assertEquals(firma, c.getFirma(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514));
        // The newest PUT carries the signature's id as its event id and a non-empty signature.
        EventDTO enviada = new Gson().fromJson(ultimoEnCola(Constants.TAG_METODO_PUT_EVENT), EventDTO.class);
        assertEquals(String.valueOf(firma.getIdFirma()), enviada.getId());
        assertFalse(enviada.getData().getSignature().getSignature().isEmpty());

        Informe informe = new Informe(-1, Informe.TIPO_INFORME.GENERICO, -1, -1);
        informe.setDescripcion("Incidencias");
        informe.setTimestamp();
        Firma firmaInforme = new Firma(-1, Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514, -1, -1);
        firmaInforme.setSerializedFirma("200,100;5,5 100,90");
        informe.getFirmasInforme().add(firmaInforme);
        long enviados = cola(Constants.TAG_METODO_PUT_EVENT);
        // Ids rise in saving order: the report gets one above the earlier signature, and its own
        // signature one above the report; two PUTs are queued, one for each.
        informe = c.saveInforme(c.getIdPartido(), c.getIdDevice(), informe, true);
        assertTrue(informe.getIdInforme() > firma.getIdFirma());
        assertTrue(firmaInforme.getIdFirma() > informe.getIdInforme());
        // Saving the report leaves the controller's report list empty.
        assertTrue(c.getListaInformes().isEmpty());
        assertEquals(enviados + 2, cola(Constants.TAG_METODO_PUT_EVENT));

        // Deleting removes the report's rows and queues two DELETEs, matching the two PUTs.
        c.deleteInforme(c.getIdPartido(), c.getIdDevice(), informe, true);
        assertEquals(0, ServidorRule.contar("SELECT COUNT(*) FROM INFORMES_PARTIDO WHERE INF_IDPARTIDO='5001'"));
        assertEquals(2, cola(Constants.TAG_METODO_DELETE_EVENT));
        PartidoController recargado = abrir("5001");
        // The match signature outlives the report's deletion and reloads with its exact string.
        assertEquals("200,100;10,10 50,60 190,20", recargado.getFirma(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514).getSerializedFirma());
        enviar();
    }

    @Test
    public void cierreFormacionYDatosFTP() throws Exception {
        PartidoController c = abrir("5001");
        tiro(c, true, "10101");
        // The closed status is stored as '90' and sent in the queued game update.
        c.setStatus(Constants.STATUS_PARTIDO_CERRADO);
        c.savePartido(true);
        assertEquals(1, ServidorRule.contar("SELECT COUNT(*) FROM PARTIDOS WHERE PART_IDPARTIDO='5001' AND PART_STATUS='90'"));
        assertTrue(ultimoEnCola(Constants.TAG_METODO_UPDATE_PARTIDO).contains("\"status\":\"90\""));
        assertTrue(abrir("5001").isPartidoCerrado());

        assertTrue(PartidoController.isModoFormacion(new UserModel("formacion.example.org", "a@b.c", "x")));
        assertFalse(PartidoController.isModoFormacion(new UserModel("127.0.0.1:8443", "a@b.c", "x")));
        // The queued scoresheet request carries the address given.
        c.sendEmailActaFormacion("mesa@club.test");
        assertTrue(ultimoEnCola(Constants.TAG_METODO_SEND_SCORESHEET).contains("mesa@club.test"));

        // Writes 5001_game.json and 5001_events.json to the FTP data folder; the events file holds
        // as many events as the controller, the last being the triple of type 94.
        c.savePartidoFTPData();
        File carpeta = CreateFolderUtils.getFTPDataFolder(entorno.ctx);
        assertTrue(new String(Files.readAllBytes(new File(carpeta, "5001_game.json").toPath()), "UTF-8").contains("\"status\":\"90\""));
        EventArrayDTO eventos = new Gson().fromJson(new String(Files.readAllBytes(new File(carpeta, "5001_events.json").toPath()), "UTF-8"), EventArrayDTO.class);
        assertEquals(c.getPartido().getEventos().size(), eventos.getEvents().size());
        assertEquals("94", eventos.getEvents().get(eventos.getEvents().size() - 1).getType());
        // The queue, holding the update and the scoresheet request, must empty in one pass.
        enviar();
    }
}
