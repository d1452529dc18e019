/*
 * Runs the start screen: it signs the user in, downloads that user's assigned games into a
 * database of their own, lists them in a selector and opens the chosen one. The login button
 * checks the fields and starts LoginTask, which does the network and database work off the UI
 * thread and ends in onPostExecute. onPostExecute saves the server and e-mail, refills the
 * selector through cargarPartidos and reports errors. listaPartidos is the list that both
 * cargarPartidos and the spinner adapter use. Database access goes through
 * SqliteHelperActaDigital.lock, the same lock used by PartidoController and UploadOutbox.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.bravoria.actadigital.adapters.SpinnerPartidosAdapter;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.DownloadDatosPartidos;
import com.bravoria.actadigital.comm.DownloadVersion;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pantalla de inicio: login contra el servidor, descarga de los partidos asignados a la base de
 * datos del usuario y apertura del partido elegido en su pantalla (5x5/mini o 3x3).
 */
public class LoginActivity extends Activity {

	private EditText etUrl;
	private EditText etEmail;
	private EditText etPassword;
	private ProgressBar pbDescarga;
	private Spinner spPartidos;

	/**
	 * The adapter keeps this very list, so cargarPartidos refills it in place and never replaces
	 * it.
	 */
	private final ArrayList<Partido> listaPartidos = new ArrayList<>();
	private SpinnerPartidosAdapter partidosAdapter;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; null while no login is running.
	 */
	private TransparentWorkingDialog workingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		etUrl = findViewById(R.id.et_login_url);
		etEmail = findViewById(R.id.et_login_email);
		etPassword = findViewById(R.id.et_login_password);
		pbDescarga = findViewById(R.id.pb_login_descarga);
		spPartidos = findViewById(R.id.sp_login_partidos);

		// El último servidor y correo usados se proponen de nuevo
		SharedPreferences preferences = getSharedPreferences(Constants.APP_PREFERENCES_GROUP, Context.MODE_PRIVATE);
		etUrl.setText(preferences.getString(Constants.APP_PREFERENCES_LAST_LOGIN_URL, ""));
		etEmail.setText(preferences.getString(Constants.APP_PREFERENCES_LAST_LOGIN_EMAIL, ""));

		partidosAdapter = new SpinnerPartidosAdapter(this, android.R.layout.simple_spinner_item, listaPartidos);
		partidosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPartidos.setAdapter(partidosAdapter);

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		findViewById(R.id.btn_login_abrir).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirPartido();
			}
		});
	}

	private void login() {
		// URL and e-mail are trimmed but the password is not, so spaces inside the password are
		// kept.
		String url = etUrl.getText().toString().trim();
		String email = etEmail.getText().toString().trim();
		String password = etPassword.getText().toString();

		// If any field is empty, a dialog is shown and no task is started.
		if ("".equals(url) || "".equals(email) || "".equals(password)) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.login_campos_obligatorios), "OK", null, true);
			return;
		}

		// The UserModel carries the credentials into the task, which later adds the JWT token to
		// it.
		new LoginTask(new UserModel(url, email, password)).execute();
	}

	private void abrirPartido() {
		// This is null when the list is empty, for example before any game has been downloaded.
		Partido partido = (Partido) spPartidos.getSelectedItem();
		if (partido == null) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.login_sin_partido), "OK", null, true);
			return;
		}

		// 5x5 y minibásquet comparten pantalla; el 3x3 tiene la suya
		Intent intent;
		// Every mode other than GAME_MODE_3X3 opens PartidoActivity.
		if (partido.getGameMode() == Constants.GAME_MODE_3X3)
			intent = new Intent(this, Partido3x3Activity.class);
		else
			intent = new Intent(this, PartidoActivity.class);

		intent.putExtra("ID_PARTIDO", partido.getIdPartido());
		// The request code is not checked when the screen returns: every return reloads the list.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the game screen sets no result, and then no game is selected after the
		// reload.
		super.onActivityResult(requestCode, resultCode, data);

		// Al volver de un partido se relee la lista de la base de datos
		cargarPartidos(data != null ? data.getStringExtra("idPartido") : null);
	}

	/**
	 * Llena el selector con los partidos de la base de datos del usuario y deja seleccionado el
	 * indicado, si está.
	 */
	private void cargarPartidos(String idPartidoSeleccionado) {
		// The list is emptied first; if the query fails partway, only the games read before the
		// error stay listed.
		listaPartidos.clear();

		// This is the same lock PartidoController.ejecutarEnBaseDatos and UploadOutbox take, so
		// the query never overlaps their writes.
		synchronized (SqliteHelperActaDigital.lock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = SqliteHelperActaDigital.SqliteHelperGetForRead();
				PartidoController partidoController = new PartidoController(this);

				// Games are sorted by date, then hour, then id, and each one is loaded in full
				// through _loadPartido on this same connection.
				cursor = db.rawQuery("SELECT PART_IDPARTIDO FROM PARTIDOS ORDER BY PART_DATE, PART_HOUR, PART_IDPARTIDO", null);
				while (cursor.moveToNext())
					listaPartidos.add(partidoController._loadPartido(cursor.getString(0), db));
			}
			catch (Exception ex) {
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.config_comunicaciones_error) + ":" + ex.getMessage(), "OK", null, false);
			}
			finally {
				if (cursor != null)
					cursor.close();
				// The connection is released in finally, so it goes back to the helper whether or
				// not the query failed.
				SqliteHelperActaDigital.SqliteHelperRelease(db);
			}
		}

		partidosAdapter.notifyDataSetChanged();

		// getPositionById returns a negative value when the id is not in the list. For example, a
		// game that was removed at the last download leaves the current selection as it is.
		if (idPartidoSeleccionado != null && partidosAdapter.getPositionById(idPartidoSeleccionado) >= 0)
			spPartidos.setSelection(partidosAdapter.getPositionById(idPartidoSeleccionado));
	}

	/**
	 * Login, base de datos del usuario, comprobación de versión y descarga de los partidos, en
	 * segundo plano.
	 */
	private class LoginTask extends AsyncTask<Void, Integer, Boolean> {

		private final UserModel user;
		/**
		 * onPostExecute relies on this flag, not on the Boolean result. It is set only after the
		 * token step and the Singleton store both succeed.
		 */
		private boolean bLoginCorrecto = false;
		/**
		 * This covers failures after a good login: the version check or the game download.
		 * msgError keeps only the last message, so a game-download error replaces a version error.
		 */
		private boolean bError = false;
		private String msgError = "";
		/**
		 * Not null only when a newer APK was both found and downloaded.
		 */
		private String rutaVersion = null;

		LoginTask(UserModel user) {
			this.user = user;
		}

		/**
		 * The bar starts from 0 on every run, and the dialog stays up until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			pbDescarga.setProgress(0);
			workingDialog = TransparentWorkingDialog.show(LoginActivity.this, null, null);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Context ctx = getApplicationContext();
			try {
				// El cliente guarda la primera URL: se descarta por si el servidor ha cambiado
				AutenticacionClient.clear();
				JWTDTO jwt = AutenticacionClient.getClient("https://" + user.getUrl() + "/jwt/").doLogin(user.getEmail(), user.getPassword());
				// A null response leaves the token unset, but the login still counts as correct.
				if (jwt != null)
					user.setJwtToken(jwt.getJwt());

				Singleton.instance().put(Constants.SINGLETON_TAG_USER, user);
				bLoginCorrecto = true;
			}
			catch (ServiceErrorException | IOException ex) {
				msgError = ex.getMessage();
				return false;
			}

			try {
				// Una base de datos por usuario
				File fDatabase = new File(CreateFolderUtils.getDatabaseFolder(ctx, user.getEmail()), Constants.APP_DATABASE_NAME);
				// The path is handed to the helper before SqliteHelperInit is called.
				SqliteHelperActaDigital.SqliteHelperInitValues(ctx, fDatabase.getAbsolutePath());
				SqliteHelperActaDigital.SqliteHelperInit();

				// The version check and the game download both use this base URL.
				String host = "https://" + user.getUrl() + "/ad/";

				// Versión nueva: se descarga y se indica dónde ha quedado; no se instala
				try {
					String versionFolder = CreateFolderUtils.getVersionFolder(ctx, user.getEmail()).getAbsolutePath();
					DownloadVersion downloadVersion = new DownloadVersion(ctx, host, user.getJwtToken(), versionFolder);
					// Download runs only when existeVersionNueva is true, and the path is recorded
					// only when Download returns true.
					if (downloadVersion.existeVersionNueva() && downloadVersion.Download(null))
						rutaVersion = new File(versionFolder, Constants.FILE_VERSION_APK_NAME).getAbsolutePath();
				}
				catch (Exception ex) {
					// Se avisa, y la descarga de partidos sigue
					bError = true;
					msgError = ex.getMessage();
				}

				// isModoFormacion is true when the URL contains "FORMACION" in any letter case.
				DownloadDatosPartidos downloadDatosPartidos = new DownloadDatosPartidos(ctx, host, user.getJwtToken(), PartidoController.isModoFormacion(user));
				downloadDatosPartidos.setCustomEventListener(new DownloadDatosPartidos.OverallProgressListener() {
					@Override
					public void OverallProgressChanged(int iOverallProgress) {
						// Progress from the download listener is handed to the UI thread through
						// publishProgress.
						publishProgress(iOverallProgress);
					}
				});
				downloadDatosPartidos.Download();
				// The bar is forced to 100 once the download finishes without an exception.
				publishProgress(100);
			}
			catch (Exception ex) {
				// Any failure here, database setup included, is reported afterwards without
				// undoing the login.
				bError = true;
				msgError = ex.getMessage();
			}

			// true is returned even when bError is set.
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pbDescarga.setProgress(values[0]);
		}

		/**
		 * The dialog is dismissed first, whatever the outcome.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (workingDialog != null) {
				workingDialog.dismiss();
				workingDialog = null;
			}

			// On a failed login nothing is saved and the list is left unchanged.
			if (!bLoginCorrecto) {
				MessageDialog.ShowDialog(LoginActivity.this, getString(R.string.app_name),
						getString(R.string.config_comunicaciones_terminado_no_login, msgError), "OK", null, true);
				return;
			}

			SharedPreferences.Editor editor = getSharedPreferences(Constants.APP_PREFERENCES_GROUP, Context.MODE_PRIVATE).edit();
			// Only the URL and e-mail are remembered; the password is never stored.
			editor.putString(Constants.APP_PREFERENCES_LAST_LOGIN_URL, user.getUrl());
			editor.putString(Constants.APP_PREFERENCES_LAST_LOGIN_EMAIL, user.getEmail());
			editor.apply();

			// The list is reloaded even after download errors, so games already stored in this
			// user's database are still shown.
			cargarPartidos(null);

			// The error dialog and the version dialog can both appear after the same run.
			if (bError)
				MessageDialog.ShowDialog(LoginActivity.this, getString(R.string.app_name),
						getString(R.string.config_comunicaciones_error) + ":" + msgError, "OK", null, false);

			if (rutaVersion != null)
				MessageDialog.ShowDialog(LoginActivity.this, getString(R.string.app_name),
						getString(R.string.login_version_descargada, rutaVersion), "OK", null, true);
		}
	}
}
