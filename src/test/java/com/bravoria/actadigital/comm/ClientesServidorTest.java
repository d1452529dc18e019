/*
 * Tests the app's server clients (login, games, events, team sheets, logs), the version download
 * and the FTP upload service against the ServidorActa that ServidorRule starts. Each test logs in
 * through servidor.login(), which stores the user and its JWT in Singleton, and then wraps that
 * token in a JWTDTO for the /ad/ clients. The rule reloads stubs/datos.json and clears the cached
 * clients before every test, so counts and ids expected here come from that file and nothing
 * carries over between tests. Only subidaFtpVaciaLaCarpeta starts the FTP server.
 */
package com.bravoria.actadigital.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bravoria.actadigital.ServidorRule;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.LogDTO;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.service.UploadFTPDataService;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.DTOUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The app's server and FTP clients against the stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ClientesServidorTest {

    @Rule
    public ServidorRule servidor = new ServidorRule();

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * url() has no scheme, so the HTTPS prefix and the /ad/ path are added here; the clients take
     * this base URL.
     */
    private String ad() {
        return "https://" + servidor.url() + "/ad/";
    }

    /**
     * The /ad/ clients take a JWTDTO rather than the user, so only the token is copied across.
     */
    private JWTDTO jwt(UserModel user) {
        JWTDTO jwt = new JWTDTO();
        jwt.setJwt(user.getJwtToken());
        return jwt;
    }

    @Test
    public void loginCorrectoErroneoYTokenRechazado() throws Exception {
        assertFalse(servidor.login().getJwtToken().isEmpty());
        try {
            // A wrong password must surface as ServiceErrorException whose message joins the
            // status code and the server's text with " - ".
            AutenticacionClient.getClient("https://" + servidor.url() + "/jwt/").doLogin(servidor.email(), "mala");
            fail();
        } catch (ServiceErrorException e) {
            assertEquals("401 - Usuario o contraseña incorrectos", e.getMessage());
        }
        JWTDTO falso = new JWTDTO();
        falso.setJwt("falso");
        try {
            // A made-up token is refused by an authenticated call; only part of the message is
            // checked.
            AdGameClient.getClient(ad(), falso).getAssignedGames();
            fail();
        } catch (ServiceErrorException e) {
            assertTrue(e.getMessage().contains("Token no válido"));
        }
    }

    @Test
    public void partidosYEventosDescargados() throws Exception {
        JWTDTO jwt = jwt(servidor.login());
        AdGameClient games = AdGameClient.getClient(ad(), jwt);
        Map<String, Partido> partidos = new HashMap<>();
        // Games are keyed by id, so duplicate ids would collapse and the size of 5 also checks
        // that they are distinct.
        for (GameDTO game : games.getAssignedGames().getGames())
            partidos.put(game.getId(), DTOUtils.toModel(game));
        assertEquals(5, partidos.size());
        assertEquals(Constants.GAME_MODE_5X5, partidos.get("5001").getGameMode());
        assertEquals(Constants.GAME_MODE_3X3, partidos.get("5002").getGameMode());
        assertEquals(Constants.GAME_MODE_MINI, partidos.get("5003").getGameMode());
        assertEquals(15, partidos.get("5001").getLocalLicenses().size());
        assertEquals(2, games.getReportTemplates().getReportTemplates().size());

        Partido partido = partidos.get("5004");
        Evento canasta = null;
        // Each event is converted with game 5004 as context, so its team and player resolve
        // against that game; the last event of type 93 wins, and if none has that type canasta
        // stays null and the assertions below fail by exception.
        for (EventDTO dto : AdEventClient.getClient(ad(), jwt).getGameEvents("5004").getEvents()) {
            Evento evento = DTOUtils.toModelEvento(dto, partido, ctx);
            if (evento.getTipoEvento() == 93)
                canasta = evento;
        }
        assertEquals("7", canasta.getDorsalJugador());
        assertEquals(partido.getEquipoLocal().getId(), canasta.getIdEquipo());
    }

    @Test
    public void eventoSubidoYDevueltoYBorrado() throws Exception {
        JWTDTO jwt = jwt(servidor.login());
        AdEventClient client = AdEventClient.getClient(ad(), jwt);
        Evento evento = new Evento(9, 1, 9, 0);
        evento.setQue(94, "3pt", 524, "");
        evento.setQuien("101", "10104", "7", "ORTEGA");
        evento.setDonde(0.8, 0.25);
        evento.setStamps("0512", "", "20260110183000");
        evento.setPeriodo("2");
        // The event is sent for game 5001, which holds no events after the reload, so the
        // read-back below finds it at index 0.
        client.putEvent(DTOUtils.toDTO("5001", "dispositivo", evento));

        EventDTO vuelta = client.getGameEvents("5001").getEvents().get(0);
        // The first assigned game serves as the context for converting the returned event.
        Evento leido = DTOUtils.toModelEvento(vuelta, DTOUtils.toModel(AdGameClient.getClient(ad(), jwt).getAssignedGames().getGames().get(0)), ctx);
        // The id is the one the server gave the stored event, not one set on the Evento.
        assertEquals(901, Integer.parseInt(vuelta.getId()));
        assertEquals(94, leido.getTipoEvento());
        assertEquals("10104", leido.getIdJugador());
        assertEquals("0512", leido.getRelojPartidoApp());
        assertEquals(0.8, leido.getCoordX(), 0.001);

        // The returned DTO carries the server's id, which the delete needs.
        client.deleteEvent(vuelta);
        assertTrue(client.getGameEvents("5001").getEvents().isEmpty());
    }

    @Test
    public void actaPdfGuardadaEnCarpetaDelUsuario() throws Exception {
        UserModel user = servidor.login();
        File carpeta = CreateFolderUtils.getPDFFolder(ctx, user.getEmail());
        AdGameClient client = AdGameClient.getClient(ad(), jwt(user));
        // The flag picks the file name: false gives acta_5004.pdf, true gives acta_stats_5004.pdf,
        // both in the user's PDF folder.
        for (boolean estadisticas : new boolean[]{false, true}) {
            String ruta = client.getScoreSheet("5004", carpeta, estadisticas);
            assertEquals(new File(carpeta, estadisticas ? "acta_stats_5004.pdf" : "acta_5004.pdf").getAbsolutePath(), ruta);
            // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared
            // with the PDF signature.
            assertEquals("%PDF", new String(Files.readAllBytes(new File(ruta).toPath()), 0, 4, "ISO-8859-1"));
        }
    }

    @Test
    public void fichaHtmlDelEquipo() throws Exception {
        String html = AdActorClient.getClient(ad(), jwt(servidor.login())).getFitxaEquip("5001", "V");
        assertTrue(html.contains("Basket Río Tajo"));
        assertTrue(html.contains("Adrián Lozano"));
    }

    @Test
    public void logSubido() throws Exception {
        LogDTO log = new LogDTO();
        log.setMessage("Jugada borrada");
        AdLogsClient.getClient(ad(), jwt(servidor.login())).postLog(log);
        // The server appends each log to its file; the assertion checks that it records the
        // token's user right after the message.
        String guardado = new String(Files.readAllBytes(servidor.servidor().ficheroLogs().toPath()), "UTF-8");
        assertTrue(guardado.contains("\"message\":\"Jugada borrada\",\"user\":\"" + servidor.email() + "\""));
    }

    @Test
    public void versionNuevaComprobadaYDescargada() throws Exception {
        UserModel user = servidor.login();
        File carpeta = CreateFolderUtils.getVersionFolder(ctx, user.getEmail());
        DownloadVersion version = new DownloadVersion(ctx, ad(), user.getJwtToken(), carpeta.getPath());
        // Under Robolectric the installed versionCode is lower than the server's, so a newer
        // version is reported.
        assertTrue(version.existeVersionNueva());
        boolean[] terminado = {false};
        // The callback may be called many times; OR-ing fin keeps terminado true once any call
        // reports the end.
        assertTrue(version.Download((leidos, total, fin) -> terminado[0] |= fin));
        assertTrue(terminado[0]);
        assertArrayEquals(Files.readAllBytes(new File("stubs/version-94.txt").toPath()),
                Files.readAllBytes(new File(carpeta, Constants.FILE_VERSION_APK_NAME).toPath()));

        // With the installed code raised to 94 the same check reports nothing newer.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 94;
        assertFalse(version.existeVersionNueva());
    }

    @Test
    public void subidaFtpVaciaLaCarpeta() throws Exception {
        // The FTP server must be up before the service runs; the rule stops it after the test.
        servidor.ftp();
        servidor.login();
        File carpeta = CreateFolderUtils.getFTPDataFolder(ctx);
        Files.write(new File(carpeta, "partido_5001.json").toPath(), "{\"id\":\"5001\"}\r\n".getBytes("UTF-8"));
        // The subfolder must survive the upload, while the file is sent and removed.
        new File(carpeta, "subcarpeta").mkdir();
        // The repeating alarm outlives a restart of the process, which forgets the one it set.
        AlarmManager alarmas = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmas.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000L,
                PendingIntent.getService(ctx, 0, new Intent(ctx, UploadFTPDataService.class), PendingIntent.FLAG_IMMUTABLE));
        // run() is called directly so the upload finishes on this thread before the assertions.
        Robolectric.buildService(UploadFTPDataService.class).create().get().run();
        assertArrayEquals(new String[]{"subcarpeta"}, carpeta.list());
        assertNull(shadowOf(alarmas).peekNextScheduledAlarm());
        // The file reaches the user's FTP folder byte for byte, CRLF included.
        assertEquals("{\"id\":\"5001\"}\r\n", new String(Files.readAllBytes(
                new File(servidor.servidor().carpetaFtp(servidor.email()), "partido_5001.json").toPath()), "UTF-8"));
    }
}
