package com.bravoria.actadigital.controllers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.bravoria.actadigital.comm.AdEventClient;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.comm.AdLogsClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.DownloadDatosPartidos;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.Singleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import servidor.ServidorActa;

/**
 * The stand-in of stubs/ on a free port with its own copy of the data, the first user logged in
 * (in Singleton, as the launcher leaves it) and that user's database opened as the launcher opens it.
 */
final class EntornoPrueba {

    static final String EMAIL = "anotador@actadigital.test";

    final Context ctx = RuntimeEnvironment.getApplication();
    final File datos;
    final ServidorActa servidor;
    final String urlAd;
    final String jwt;

    EntornoPrueba() throws Exception {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet1");
        File trabajo = Files.createTempDirectory("stubs").toFile();
        datos = new File(trabajo, "datos.json");
        Files.copy(new File("stubs/datos.json").toPath(), datos.toPath(), StandardCopyOption.REPLACE_EXISTING);
        servidor = new ServidorActa(datos, trabajo);
        servidor.arrancarHttps(0, new File("target/stubs/servidor.p12"));
        AutenticacionClient.clear();
        AdGameClient.clear();
        AdEventClient.clear();
        AdLogsClient.clear();
        String host = "127.0.0.1:" + servidor.getPuerto();
        urlAd = "https://" + host + "/ad/";
        jwt = AutenticacionClient.getClient("https://" + host + "/jwt/").doLogin(EMAIL, "anotador").getJwt();
        UserModel user = new UserModel(host, EMAIL, "anotador");
        user.setJwtToken(jwt);
        Singleton.instance().put("USER", user);
        File db = new File(CreateFolderUtils.getDatabaseFolder(ctx, EMAIL), Constants.APP_DATABASE_NAME);
        SqliteHelperActaDigital.SqliteHelperInitValues(ctx, db.getAbsolutePath());
        SqliteHelperActaDigital.SqliteHelperInit();
    }

    void descargar() throws Exception {
        new DownloadDatosPartidos(ctx, urlAd, jwt, false).Download();
    }

    /** A match screen's controller, built as the screens build it. */
    PartidoController abrir(String idPartido, boolean bIsConfigSmall) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new PartidoController(idPartido, activity, bIsConfigSmall);
    }

    long contar(String sql, String... args) {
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

    void parar() {
        servidor.parar();
        SqliteHelperActaDigital.SqliteHelperFinish();
    }
}
