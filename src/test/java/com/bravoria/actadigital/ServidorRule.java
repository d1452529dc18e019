package com.bravoria.actadigital;

import com.bravoria.actadigital.comm.AdActorClient;
import com.bravoria.actadigital.comm.AdEventClient;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.comm.AdLogsClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.Singleton;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.service.UploadDataService;
import com.google.gson.JsonPrimitive;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import servidor.ServidorActa;

/**
 * The server stand-in of stubs/ for tests: started once per test JVM (HTTPS on a free port of 127.0.0.1), its data
 * reloaded from stubs/datos.json and the app's cached clients cleared before each test. ftp() starts its FTP
 * server on port 21 for one test. The JVM trusts its certificate through surefire's argLine (pom.xml).
 */
public class ServidorRule extends ExternalResource {

    private static ServidorActa _servidor;
    private boolean _ftp;

    @Override
    protected void before() throws Throwable {
        if (_servidor == null) {
            File trabajo = new File("target/stubs");
            trabajo.mkdirs();
            _servidor = new ServidorActa(new File("stubs/datos.json"), Files.createTempDirectory(trabajo.toPath(), "trabajo").toFile());
            _servidor.arrancarHttps(0, new File(trabajo, "servidor.p12"));
        }
        _servidor.cargar();
        AutenticacionClient.clear();
        AdGameClient.clear();
        AdEventClient.clear();
        AdActorClient.clear();
        AdLogsClient.clear();
        // FileProvider keeps the roots it resolved in a static cache; each test has other folders
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    @Override
    protected void after() {
        if (_ftp)
            _servidor.pararFtp();
        _ftp = false;
    }

    public ServidorActa servidor() {
        return _servidor;
    }

    /** The login URL the app takes: host and port, no scheme. */
    public String url() {
        return "127.0.0.1:" + _servidor.getPuerto();
    }

    public String email() {
        return _servidor.getUsuarios().get(0).getAsJsonObject().get("email").getAsString();
    }

    public String password() {
        return _servidor.getUsuarios().get(0).getAsJsonObject().get("password").getAsString();
    }

    /** Logs the first user in through the app's client, and puts it in Singleton under "USER" with its token. */
    public UserModel login() throws Exception {
        UserModel user = new UserModel(url(), email(), password());
        user.setJwtToken(AutenticacionClient.getClient("https://" + url() + "/jwt/").doLogin(email(), password()).getJwt());
        Singleton.instance().put(Constants.SINGLETON_TAG_USER, user);
        return user;
    }

    /** Starts the FTP server on port 21 for this test, waiting while another test JVM holds the port. */
    public void ftp() throws Exception {
        for (int i = 0; !_ftp; i++) {
            try {
                _servidor.arrancarFtp(21);
                _ftp = true;
            } catch (Exception e) {
                if (i == 120)
                    throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Logs the first user in on the launcher, as a person does, and waits for the games to be listed. */
    public LoginActivity entrar() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_url)).setText(url());
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email());
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password());
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Picks the game on the launcher and opens it: the intent the launcher starts for its match screen. */
    public Intent abrir(LoginActivity login, String idPartido) {
        Spinner partidos = login.findViewById(R.id.sp_login_partidos);
        for (int i = 0; i < partidos.getCount(); i++)
            if (((Partido) partidos.getItemAtPosition(i)).getIdPartido().equals(idPartido))
                partidos.setSelection(i);
        login.findViewById(R.id.btn_login_abrir).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    /** The federation takes the game off the first user: from now on the stand-in refuses its events. */
    public void retirarPartido(String idPartido) {
        _servidor.getUsuarios().get(0).getAsJsonObject().getAsJsonArray("games").remove(new JsonPrimitive(idPartido));
    }

    /** The types of the game's events that the stand-in holds. */
    public String tiposEnServidor(String idPartido) throws Exception {
        JWTDTO jwt = AutenticacionClient.getClient("https://" + url() + "/jwt/").doLogin(email(), password());
        StringBuilder tipos = new StringBuilder();
        for (EventDTO evento : AdEventClient.getClient("https://" + url() + "/ad/", jwt).getGameEvents(idPartido).getEvents())
            tipos.append(evento.getType()).append(' ');
        return tipos.toString();
    }

    /** Runs, on this thread, the upload that the app asked for last (the UploadDataService it started), if it asked. */
    public static boolean enviar() {
        Intent envio = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            envio = i;
        if (envio == null || !envio.getComponent().getClassName().equals(UploadDataService.class.getName()))
            return false;
        Robolectric.buildService(UploadDataService.class, envio).create().get().run();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The number the query counts, read from the logged-in user's database. */
    public static long contar(String sql, String... args) {
        synchronized (SqliteHelperActaDigital.lock) {
            SQLiteDatabase db = SqliteHelperActaDigital.SqliteHelperGetForWrite();
            try (Cursor c = db.rawQuery(sql, args)) {
                c.moveToFirst();
                return c.getLong(0);
            } finally {
                SqliteHelperActaDigital.SqliteHelperRelease(db);
            }
        }
    }
}
