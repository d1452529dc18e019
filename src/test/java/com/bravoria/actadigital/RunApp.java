package com.bravoria.actadigital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app for a person in its host here, Robolectric (not a test: surefire's default includes don't match
 * this name). With the server stand-in of stubs/ (ServidorRule), or the server given by -Durl:
 *   mvn -q test -Dtest=RunApp [-Durl=host:port -Demail=... -Dpassword=...] [-Dpartido=N]
 * It opens the launcher from the manifest, logs in, lists the games, opens game N of the picker (0 by default) and
 * follows what is started; each screen reached is written as target/runapp/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RunApp {

	@Rule
	public ServidorRule servidor = new ServidorRule();

	private int paso = 0;

	@Test
	public void run() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");

		Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(inicio.getComponent().getClassName()).asSubclass(Activity.class), inicio).setup().get();
		pantalla(activity);

		((EditText) activity.findViewById(R.id.et_login_url)).setText(System.getProperty("url", servidor.url()));
		((EditText) activity.findViewById(R.id.et_login_email)).setText(System.getProperty("email", servidor.email()));
		((EditText) activity.findViewById(R.id.et_login_password)).setText(System.getProperty("password", servidor.password()));
		activity.findViewById(R.id.btn_login).performClick();
		pantalla(activity);

		Spinner partidos = activity.findViewById(R.id.sp_login_partidos);
		for (int i = 0; i < partidos.getCount(); i++)
			System.out.println("Partido " + i + ": " + ((TextView) partidos.getAdapter().getDropDownView(i, null, partidos)).getText());
		if (partidos.getCount() == 0)
			return;
		partidos.setSelection(Integer.getInteger("partido", 0));
		activity.findViewById(R.id.btn_login_abrir).performClick();

		// Robolectric only records what is started: build each activity and service it asks for
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("Abierta: " + intent + " ID_PARTIDO=" + intent.getStringExtra("ID_PARTIDO"));
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			pantalla(activity);
			while ((intent = shadowOf(app).getNextStartedService()) != null)
				Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
		}
	}

	/** Idles the main looper, then draws the activity's window at the display's size into a PNG. */
	private void pantalla(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View v = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		File png = new File("target/runapp", String.format("%02d-%s.png", ++paso, activity.getClass().getSimpleName()));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Pantalla: " + png.getAbsolutePath());
	}
}
