/*
 * Drives LoginActivity under Robolectric against the server that ServidorRule runs. Each test
 * fills the URL, email and password fields through the login helper, clicks the login button and
 * drains the main looper. It then checks three things: the UserModel stored under "USER" in
 * Singleton, the match spinner, and the latest alert dialog. setUp seeds a user whose email reads
 * "", so the failure tests can show that no login replaced it. The first test also opens every
 * listed match and feeds a result back, to check which screen the launcher picks and which game it
 * reselects.
 */
package com.bravoria.actadigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.Singleton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Map;

/** The launcher against the server stand-in (stubs/): log in, download, picker, which match screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public ServidorRule servidor = new ServidorRule();

	private LoginActivity activity;

	@Before
	public void setUp() {
		// Background work of each AsyncTask runs on the calling thread, so login and downloads
		// finish inside the click and one looper idle delivers their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Sets a known ANDROID_ID in the Robolectric settings before the activity is built.
		Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
		Singleton.instance().put("USER", new UserModel("", "", ""));
		// setup() runs create, start and resume, so every view looked up below already exists.
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Types the three fields, clicks login and idles the main looper so everything the click
	 * posted has run, then returns the match spinner for the caller to inspect.
	 */
	private Spinner login(String url, String email, String password) {
		((EditText) activity.findViewById(R.id.et_login_url)).setText(url);
		((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
		((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.sp_login_partidos);
	}

	private String mensaje() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loginDescargaLosPartidosYAbreCadaUnoEnSuPantalla() throws Exception {
		Spinner partidos = login(servidor.url(), servidor.email(), servidor.password());

		// A successful login replaces the seeded user with one that carries the server's email and
		// a non-empty JWT.
		UserModel user = (UserModel) Singleton.instance().get("USER");
		assertEquals(servidor.email(), user.getEmail());
		assertFalse(user.getJwtToken().isEmpty());

		// The stand-in's version 94 is newer than 93: downloaded, and the user told where it is
		File apk = new File(CreateFolderUtils.getVersionFolder(activity, servidor.email()), "ACBAD.apk");
		assertTrue(apk.exists());
		// The alert names the full path of the saved file.
		assertTrue(mensaje().contains(apk.getAbsolutePath()));

		// The first user's five games: 5x5, 3x3, mini, 5x5, 5x5
		Map<String, String> pantallas = Map.of("5001", "PartidoActivity", "5002", "Partido3x3Activity",
				"5003", "PartidoActivity", "5004", "PartidoActivity", "5005", "PartidoActivity");
		// One spinner entry per game of that user.
		assertEquals(pantallas.size(), partidos.getCount());
		for (int i = 0; i < partidos.getCount(); i++) {
			partidos.setSelection(i);
			activity.findViewById(R.id.btn_login_abrir).performClick();
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// intent its own click started: the screen class for that game's mode, with its id
			// under ID_PARTIDO.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			String id = ((Partido) partidos.getItemAtPosition(i)).getIdPartido();
			assertEquals("com.bravoria.actadigital." + pantallas.get(id), intent.getComponent().getClassName());
			assertEquals(id, intent.getStringExtra("ID_PARTIDO"));
		}

		// Back from a match screen: the picker is read again and shows the game it returned
		Intent abierto = new Intent().setClassName(activity, "com.bravoria.actadigital.PartidoActivity");
		// receiveResult uses the request intent's component to find the request started in the
		// loop above, so the result reaches the activity's onActivityResult with idPartido 5003.
		shadowOf(activity).receiveResult(abierto, Activity.RESULT_OK, new Intent().putExtra("idPartido", "5003"));
		assertEquals(pantallas.size(), partidos.getCount());
		assertEquals("5003", ((Partido) partidos.getSelectedItem()).getIdPartido());
	}

	@Test
	public void versionQueNoSeGuardaNoSeDaPorDescargada() throws Exception {
		// A folder with a file in it stands where the new version is written: the write fails
		File apk = new File(CreateFolderUtils.getVersionFolder(activity, servidor.email()), "ACBAD.apk");
		// The assertion makes sure the obstacle exists before logging in; without it the test
		// could pass without any write failing.
		assertTrue(new File(apk, "ocupado").mkdirs());

		Spinner partidos = login(servidor.url(), servidor.email(), servidor.password());

		// The games still load, and no dialog announces a downloaded file.
		assertEquals(5, partidos.getCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void campoVacioAvisaYNoHaceNada() {
		Spinner partidos = login(servidor.url(), servidor.email(), "");

		// The required-fields message shows, and USER keeps its empty email, so no login took
		// effect.
		assertEquals(activity.getString(R.string.login_campos_obligatorios), mensaje());
		assertEquals("", ((UserModel) Singleton.instance().get("USER")).getEmail());
		assertEquals(0, partidos.getCount());
	}

	@Test
	public void contrasenaIncorrectaMuestraElMensajeDelServidor() {
		Spinner partidos = login(servidor.url(), servidor.email(), "incorrecta");

		// The dialog carries the text the server returned for wrong credentials.
		assertTrue(mensaje().contains("Usuario o contraseña incorrectos"));
		assertEquals("", ((UserModel) Singleton.instance().get("USER")).getEmail());
		assertEquals(0, partidos.getCount());
	}
}
