package com.bravoria.actadigital;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import com.bravoria.actadigital.adapters.ListFiltroCategorias3x3Adapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.service.UploadFTPDataServiceManager;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.InternetConnection;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Partido3x3Activity extends Activity {
	private TransparentWorkingDialog workingDialog = null;					// Control de workingdialog durante los procesos que pueda tardar
	private UserModel user = null;											// Objeto que representa al usuario con los datos de Configuración
	private DisplayMetrics metrics = null;									// Métricas de la pantalla. Necesario para conversión de unidades
	
	private Button btn_filtrar_jugadas_reset = null;
	private EditText txt_informes_email_acta_formacion = null;
	
	private ListFiltroCategorias3x3Adapter filtroCategoriasAdapter = null; 				// Adaptador para el listado de categorías del filtro de jugadas
	private ListView lvw_filtro_categorias = null;							// Referencia al ListView del listado de categorías del filtro de jugadas
	private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas = new ArrayList<FiltroCategoria>();
	private boolean bFilterMode = false;
	
	private String idPartido = "";											// Identificador del partido
	private PartidoController partidoController = null;						// Controlador que gestiona todos los datos del partido
	
	private ListJugadasPartido3x3Adapter adapterJugadas = null;				// Adaptador para el listado de jugadas del partido

	/**
	 * Rebuilds the category list from the match's current events, so categories that no longer
	 * appear in any play drop out of the panel.
	 */
	private void initPanelFiltroJugadas()
	{
		// Empties the old adapter before it is replaced by a new one built on a fresh list.
		if (filtroCategoriasAdapter != null)
			filtroCategoriasAdapter.clear();

		// Ahora cargo los filtros disponibles
		ArrayList<FiltroCategoria> categorias = partidoController.getFiltrosCategoriasEventosPartido();

		// Marks the categories that were checked last time, so reopening the panel keeps the
		// current selection. The match relies on FiltroCategoria.equals, not on object identity,
		// because the list returned by the controller holds new objects.
		for (int i=0;i<listaFiltrosCategoriasJugadas.size();i++)
		{
			int idx = categorias.indexOf(listaFiltrosCategoriasJugadas.get(i));

			if (idx >= 0)
				categorias.get(idx).setChecked(true);
		}

		filtroCategoriasAdapter = new ListFiltroCategorias3x3Adapter(this,categorias);
		lvw_filtro_categorias.setAdapter(filtroCategoriasAdapter);
	}
	
	// Evento para marcar una categoria como filtro de jugadas
	public void marcarFiltroCategoria(View view)
	{
		// The tag is the FiltroCategoria bound to the row. Views without such a tag are ignored.
		if (view.getTag() != null && view.getTag() instanceof FiltroCategoria)
		{
			FiltroCategoria item = (FiltroCategoria)view.getTag();

			// Only toggles the checked flag. The plays are not filtered until filtrarJugadas runs.
			item.setChecked(!item.isChecked());

			filtroCategoriasAdapter.notifyDataSetChanged();
		}
	}
	
	// Filtra las jugadas del partido según criterios marcados en el panel popup: filtroJugadas
	private void filtrarJugadas()
	{
		// The saved selection is rebuilt from the adapter every time, so unchecking every item
		// clears it.
		listaFiltrosCategoriasJugadas.clear();		
				
		for (int i=0;i<filtroCategoriasAdapter.getCount();i++)
		{
			FiltroCategoria categoria = filtroCategoriasAdapter.getItem(i);
			
			if (categoria.isChecked())
				listaFiltrosCategoriasJugadas.add(categoria);
		}
		
		// With no category checked, filter mode is switched off and every play is shown again. The
		// reset button only stays visible while a filter is active.
		if (listaFiltrosCategoriasJugadas.size() > 0)
		{
			bFilterMode = true;
			adapterJugadas.filtrarJugadas(listaFiltrosCategoriasJugadas);
			btn_filtrar_jugadas_reset.setVisibility(View.VISIBLE);
			btn_filtrar_jugadas_reset.setEnabled(true);
		}
		else
		{
			bFilterMode = false;
			adapterJugadas.clearFiltroJugadas();
			btn_filtrar_jugadas_reset.setVisibility(View.GONE);
			btn_filtrar_jugadas_reset.setEnabled(false);
		}
		
		adapterJugadas.notifyDataSetChanged();

		// The screen is refreshed after the adapter so the layout reflects the filtered list.
		configurarPantallaPartido(0);
	}
	
	// Control de los valores de la lista
	public boolean containsValue(String[] array, final String v) 
	{
		// Every element of the array must be non-null, because each one is compared with
		// s.equals(v). A null v just returns false.
		for (String s : array)
		{
			if (s.equals(v))
				return true;
		}

		return false;
	}
	
	// Convierte de unidades SP a PX según la resolución de la pantalla
	public int spToPx(final float sp) 
	{
		// The result is truncated, not rounded. For example, 10sp at density 1.5 with font scale 1
		// gives 15px.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
	}
	// Convierte de unidades DP a PX según la resolución de la pantalla
	public int dpToPx(final float dp) 
	{ 
		// The result is truncated. For example, 10dp at density 2.625 gives 26.25, which becomes
		// 26px.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	// Abre el fichero indicado con la aplicación asociada a su tipo
	public void openMedia( String path) 
	{
		try 
		{
			// The working dialog is shared by the tasks of this activity, so it is only created if
			// none is showing.
			if (workingDialog == null) 
			{
				workingDialog = TransparentWorkingDialog.show(this, null, null);
			}
			File file = new File(path);

			if (file.exists()) 
			{
				MimeTypeMap myMime = MimeTypeMap.getSingleton();
				Intent newIntent = new Intent(Intent.ACTION_VIEW);
				String mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
				if (mimeType == null)
					mimeType = "*/*";

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					Uri contentUri = FileProvider.getUriForFile(this, "net.fbclm.actadigital.fileprovider", file);

					newIntent.setDataAndType(contentUri,mimeType);

					// Without this flag, the receiving app cannot read the content URI.
					newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					startActivity(newIntent);
				}
				else
				{
					// Below N, a plain file URI is still accepted by other apps.
					Uri uri = Uri.fromFile(file);

					newIntent.setDataAndType(uri,mimeType);

					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					startActivity(newIntent);
				}
			} 
			else 
			{
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download_no_existe), "OK",null,true);
			}
		} 
		catch (ActivityNotFoundException e) 
		{
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download_no_app_open_media) + ": " + e.getMessage(), "OK",null,true);
		}
		catch (Exception e) 
		{
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download_mostrar_open_media) + ": " + e.getMessage(), "OK",null,true);
		}
		finally 
		{
			// The dialog is always dismissed here, whether the file opened, was missing or failed.
			if (workingDialog != null) 
			{
				workingDialog.dismiss();
				workingDialog = null;
			}
		}
	}
 
	// Descarga y muestra el acta del partido
	private class DownloadActaTask extends AsyncTask<Void, Integer, Void>
	{
		boolean bError = false;
		String msgError = "";

		boolean bLoginCorrecto = false;
		boolean bConexionInternet = false;
		
		String actaDownloadedFullFileName = "";
				
		@Override
		protected void onPreExecute()
		{
			try
			{
				// Preparo el diálogo de espera
				if (workingDialog == null)
				{
					workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
				}

				// The flags are reset before every run, so a reused result cannot leak into the
				// dialogs shown in onPostExecute.
				bLoginCorrecto = false;
				bConexionInternet = false;

			} 
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{	
				// Descargo el acta del partido en la carpeta de PDFs del usuario
				bConexionInternet = InternetConnection.isOnline(Partido3x3Activity.this);
				if (bConexionInternet)
				{
					if (user != null)
					{		
						try
						{
							// Compruebo el token
							if (user.getJwtToken() == null || "".equals(user.getJwtToken()))
							{
								try
								{
			        				AutenticacionClient adGamServiceClient = AutenticacionClient.getClient("https://" + user.getUrl() + "/jwt/");

			    					JWTDTO jwt = adGamServiceClient.doLogin(user.getEmail(), user.getPassword());
	
			    					// Ojo sólo se realiza al logarse.
				        			if (jwt != null)
				        				user.setJwtToken(jwt.getJwt());
	
				        			// Actualizo el user almacenado
				        			Singleton.instance().put("USER", user);

				        			// The login counts as correct even when doLogin returns null.
				        			// In that case the token stays empty.
				        			bLoginCorrecto = true;
			    					
								}
								catch (ServiceErrorException e)
								{
									msgError = e.getMessage();
									bLoginCorrecto = false;
								}
								catch (IOException e)
								{
									msgError = e.getMessage();
									bLoginCorrecto = false;
								}
							}
							else
								bLoginCorrecto = true;
						}
						catch(Exception e)
						{
							// Any other failure while getting the token is treated as a failed
							// login, and its message is not kept.
							bLoginCorrecto = false;
							
						}

						if (bLoginCorrecto)
						{
							String URL = "https://" + user.getUrl() + "/ad/";
							JWTDTO jwt = new JWTDTO();
							jwt.setJwt(user.getJwtToken());
							
							AdGameClient matchScoreSheetServiceClient = AdGameClient.getClient(URL, jwt);
	        				// Returns the path of the downloaded PDF inside the user's PDF folder.
	        				// An empty result is handled in onPostExecute.
	        				actaDownloadedFullFileName = matchScoreSheetServiceClient.getScoreSheet(idPartido, CreateFolderUtils.getPDFFolder(Partido3x3Activity.this, user.getEmail()),false);
						}
					}
					else
					{
						bLoginCorrecto = false;
					}
				}
			}
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			if (workingDialog != null)
			{
				workingDialog.dismiss();
				workingDialog = null;
			}

			// The order matters. No connection is reported first, then a failed login, then any
			// other error. Only after all of these is the file opened.
			if (!bConexionInternet)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
						getString(R.string.config_comunicaciones_terminado_sin_conexion),
						"OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						;
					}
				},true);
			}
			else if (!bLoginCorrecto)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
						getString(R.string.config_comunicaciones_terminado_no_login,msgError),
						"OK", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								;
							}
						},true);
			}
			else if (bError)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download) + ":" + msgError, "OK",null,false);				
			}								
			else if (!actaDownloadedFullFileName.isEmpty())
			{
				openMedia(actaDownloadedFullFileName);
			}
			else
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download), "OK",null,false);
			}
		
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}
	}
	
	// Carga asíncrona de los datos del partido y de la pantalla
	private class LoadActivityTask extends AsyncTask<Void, Integer, Void>
	{
		boolean bError = false;
		String msgError = "";

		// onPreExecute
		@Override
		protected void onPreExecute()
		{
			try 
			{
				if (workingDialog == null) 
				{
					workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
				}
	
			}
			catch (Exception e) 
			{
				bError = true;
				
				msgError = e.getMessage();
			} 
		}

		// doInBackground
		@Override
		protected Void doInBackground(Void... params)
		{
			// Only the match data is loaded off the UI thread. Widgets must be touched on the UI
			// thread, so publishProgress moves that work to onProgressUpdate.
			try
			{
				// Obtengo los datos del partido...
				obtenerDatosPartido();
						
				publishProgress(0);
			}
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}

			return null;
		}

		// onProgressUpdate
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			try 
			{				
		    	// Obtenemos las referencias a los widgets
		    	obtenerReferenciaWidgets();
		    	
		    	// Cargar eventos de los widgets
		    	asignarEventosWidgets();

		    	// These steps run in order: references must exist before events, sizes and data
		    	// are applied, and the controller is initialised after the widgets are loaded.
		    	cambiarFuentesMarcador();
		    	
		    	// Redimensionar widgets en función de aspectos generales
		    	redimensionarWidgets();
		    	
		    	// Cargar los datos en los widgets
		    	cargarDatosWidgets();
		    	
	    		// Inicializo el controlador del partido
			    partidoController.Init();

	    		// Mostrar animación inicio del partido
			    controlFadeInicioPartido();
			}			    	
			catch (Exception e) 
			{
				bError = true;
				msgError = e.getMessage();
			}
		}

		// onPostExecute
		@Override
		protected void onPostExecute(Void result)
		{
			if (workingDialog != null) 
			{
				workingDialog.dismiss();
				workingDialog = null;
			}

			if(!bError)
			{
			    // A closed match only shows a notice. No start event is registered for it.
			    if(partidoController.isPartidoCerrado())
			    {
			        MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
			                getString(R.string.msg_control_partido_cerrado), "OK", null,false);
			    }
			    else if (!partidoController.existeJugada()) 
			    {
					try
					{
						// Sin jugadas registradas: registro el inicio del partido
						partidoController.InicioPartido();
						controlFadePosesion();
						controlFadeInicioPartido();
						resetUltimaAccion();
					}
					catch (Exception e) 			
					{
						MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
								getString(R.string.msg_error_accion_usuario_iniciar_partido) + ": " + e.getMessage(), "OK",
								null, true);
					}
			    }
			}
			else
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.config_load_activity_error) + ": " + msgError, "OK",null,true);				
			}
		}
	}

	private boolean controlExisteInformeProtesta()
	{
		return true;
	}

	// Guardado de datos, cerrado del partido
	private class SaveAndExitAsyncTask extends AsyncTask<Void, Integer, Void>
	{
		boolean bError = false;
		String msgError = "";
		boolean bSalir = true;
		boolean bEnviarFTPData = true;
		String emailEnvioActaFormacion = "";
				
		@Override
		protected void onPreExecute()
		{
			// Preparo el diálogo de espera
			if (workingDialog == null)
			{
				workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
			}

			// The email field is read here because widgets may only be accessed on the UI thread,
			// not in doInBackground.
			if (PartidoController.isModoFormacion(user))
				emailEnvioActaFormacion = txt_informes_email_acta_formacion.getText().toString().trim();

			// FTP data is sent only outside training mode, and never for a server URL containing
			// "PREPRO" (case-insensitive).
			bEnviarFTPData = (!PartidoController.isModoFormacion(user));

			// Para la config de PREPRO no envio a ningún lado
			if ((user.getUrl() != null) && (user.getUrl().toUpperCase().contains("PREPRO")))
				bEnviarFTPData = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try 
			{
				// Cierro el partido
				partidoController.savePartido(true);

				// Enviar email con el acta en formación
				if (PartidoController.isModoFormacion(user) && (emailEnvioActaFormacion.length() > 0))
					partidoController.sendEmailActaFormacion(emailEnvioActaFormacion);

				// The general upload service always starts, in every mode, including PREPRO.
				UploadDataServiceManager.StartSend(Partido3x3Activity.this,Partido3x3Activity.this);

				if (bEnviarFTPData)
				{
					// Guardo los datos FTP del partido y lanzo su envío
					partidoController.savePartidoFTPData();
					
					UploadFTPDataServiceManager.StartSend(Partido3x3Activity.this,Partido3x3Activity.this);
				}
			} 
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}

			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				if (workingDialog != null && workingDialog.isShowing()) 
				{
					workingDialog.dismiss();
					workingDialog = null;
				}
	
				if(bError)
				{
					MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_guardando_partido) + ": " + msgError,"OK",null,true);			
				}
				else
				{
					// The working dialog is shown again while the activity closes, so the screen
					// stays blocked until it is gone.
					if (bSalir)
					{
						if (workingDialog == null)
						{
							workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
						}

						// Salir del partido
						closeActivity();
						
					}
					else
						MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_guardado),"OK",null,false);					
				}
				
			}
			catch (Exception e)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_guardando_partido) + ": " + e.getMessage(),"OK",null,true);			
			}
		}
	}

}
