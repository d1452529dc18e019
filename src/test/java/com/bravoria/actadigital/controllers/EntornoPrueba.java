package com.bravoria.actadigital.controllers;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bravoria.actadigital.ServidorRule;
import com.bravoria.actadigital.comm.DownloadDatosPartidos;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * The stand-in of stubs/ (ServidorRule) with the first user logged in (in Singleton, as the launcher leaves it)
 * and that user's database opened as the launcher opens it.
 */
final class EntornoPrueba {

    final Context ctx = RuntimeEnvironment.getApplication();
    final String urlAd;
    final String jwt;
    /** What the controller's listeners reported, in order. */
    final ArrayList<String> avisos = new ArrayList<>();

    EntornoPrueba(ServidorRule servidor) throws Exception {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet1");
        UserModel user = servidor.login();
        urlAd = "https://" + servidor.url() + "/ad/";
        jwt = user.getJwtToken();
        File db = new File(CreateFolderUtils.getDatabaseFolder(ctx, user.getEmail()), Constants.APP_DATABASE_NAME);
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

    /** The controller as a screen leaves it on load, its listeners set: Init, and InicioPartido when there are no plays. */
    static PartidoController iniciar(PartidoController controller) throws Exception {
        controller.Init();
        if (!controller.existeJugada())
            controller.InicioPartido();
        return controller;
    }

    /** The last report that starts with prefijo, or null. */
    String ultimo(String prefijo) {
        for (int i = avisos.size() - 1; i >= 0; i--)
            if (avisos.get(i).startsWith(prefijo))
                return avisos.get(i);
        return null;
    }

    void parar() {
        SqliteHelperActaDigital.SqliteHelperFinish();
    }
}
