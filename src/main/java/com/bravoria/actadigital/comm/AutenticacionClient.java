package com.bravoria.actadigital.comm;

import com.bravoria.actadigital.comm.dto.CredentialsDTO;
import com.bravoria.actadigital.comm.dto.CredentialsSendEventsDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.JWTSendEventsDTO;
import com.bravoria.actadigital.comm.dto.SendEventsErrorDTO;
import com.bravoria.actadigital.comm.dto.UuidMessageDTO;
import com.bravoria.actadigital.comm.services.AutenticacionService;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *    Crea la conexion con el servicio de autenticacion
 */
public class AutenticacionClient {
	/**
	 * Single shared instance; the baseUrl passed to later getClient calls is ignored until clear()
	 * drops this one.
	 */
	private static AutenticacionClient _client = null;
	
	/**
	 * SimpleDateFormat keeps mutable state, so concurrent logins through the shared client must
	 * not format at the same time.
	 */
	private SimpleDateFormat formatterStampAndroid = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("es","ES"));

	private AutenticacionService _service = null;
	
	private AutenticacionClient(String baseUrl) {		
		Retrofit retrofit_service = null;

		retrofit_service = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		_service = retrofit_service.create(AutenticacionService.class);	
	}
	
	/**
	 * The check and the assignment are not synchronized, so two threads calling it at once can
	 * each build a client.
	 */
	public static AutenticacionClient getClient(String baseUrl) {
		if (_client == null) {
			_client = new AutenticacionClient(baseUrl);
		}
		return _client;
	}
	
	/**
	 * The next getClient call builds a new client, which is how a different baseUrl takes effect.
	 */
	public static void clear() {
		_client = null;
	}
	
	/**
	 * Hace el login y devuelve el JWT
	 * 
	 * @param email
	 * @param password
	 * @return
	 * @throws ServiceErrorException
	 * @throws IOException
	 */
	public JWTDTO doLogin(String email, String password) throws ServiceErrorException, IOException {
		return doLogin(email, password, false);
	}
	
	/**
	 * Hace el login y devuelve el JWT, si se especifica useStampAndroid a TRUE se usará un timestamp con formato yyyyMMddHHmmss
	 * 
	 * @param email
	 * @param password
	 * @return
	 * @throws ServiceErrorException
	 * @throws IOException
	 */
	public JWTDTO doLogin(String email, String password, boolean useStampAndroid) throws ServiceErrorException, IOException {
		CredentialsDTO c = new CredentialsDTO();
		c.setEmail(email);
		c.setPassword(password);
		
		// The timestamp is only sent when asked for; otherwise it stays unset in the request.
		if (useStampAndroid) {
			c.setTimestamp(this.getStampAndroid());
		}

		// execute() blocks, so these calls must not run on the Android main thread.
		Response<JWTDTO> jwtDTO = _service.get(c).execute();
        if (jwtDTO.isSuccessful()) {

			JWTDTO t = jwtDTO.body();

			// A successful response can still carry a null body, and callers receive that null as
			// is.
			return t;

		} else {
			ResponseBody errorResp = jwtDTO.errorBody();
			String errorMsg;
			if (errorResp != null) {
				errorMsg = getErrorMessageFromResponse(errorResp);
			} else {
				errorMsg = "Error doLogin " + jwtDTO.code() + " " + jwtDTO.message();
			}
			throw new ServiceErrorException(errorMsg);
		}
	}

	/**
	 * Turns an error body into "errorCode - message"; if the body is not that JSON it returns the
	 * raw text, and if it cannot be read it returns an empty string.
	 */
	private String getErrorMessageFromResponse(ResponseBody errorResp) {
		// The body can only be read once, so keep the raw text for the fallback
		String rawBody;
		try {
			rawBody = errorResp.string();
		} catch (IOException e1) {
			return "";
		}
		try {
			Gson gson = new Gson();
			String errorMsg = "";
			SendEventsErrorDTO sendEventsErrorDTO = gson.fromJson(rawBody, SendEventsErrorDTO.class);
			// Gson returns null for an empty body, and the resulting exception falls through to
			// returning the raw text.
			errorMsg = sendEventsErrorDTO.getErrorCode() + " - " + sendEventsErrorDTO.getMessage();

			return errorMsg;
		} catch (Exception e) {
			return rawBody;
		}
	}

	/**
	 * Liberar el JWT del usuario del servidor para permitir el login en otro dispositivo
	 * 
	 * @param jwtDTO JWT del usuario a liberar
	 * 
	 * @throws ServiceErrorException si no se puede liberar
	 * @throws IOException
	 */
	public void doLogout(JWTDTO jwtDTO) throws ServiceErrorException, IOException {
		Response<UuidMessageDTO> respuesta = _service.release(jwtDTO).execute();
		if (respuesta.isSuccessful()) {
			UuidMessageDTO mensaje = respuesta.body();
		} else {
			ResponseBody errorResp = respuesta.errorBody();
			String errorMsg;
			if (errorResp != null) {
				// Unlike login, the logout error message is the raw body text, not parsed.
				errorMsg = errorResp.string();
			} else {
				errorMsg = "Error doLogout " + respuesta.code() + " " + respuesta.message();
			}
			throw new ServiceErrorException(errorMsg);
		}
	}

	/** Hace el login de envío de eventos y devuelve el JWT
	 * 
	 * @param username
	 * @param password
	 * @param adGameIds
	 * @return el JWTSendEventsDTO
	 * @throws ServiceErrorException
	 * @throws IOException
	 */
	public JWTSendEventsDTO loginSendEvents(String username, String password, List<Long> adGameIds) throws ServiceErrorException, IOException {
		CredentialsSendEventsDTO credentialsSendEventsDTO = new CredentialsSendEventsDTO();
		credentialsSendEventsDTO.setUsername(username);
		credentialsSendEventsDTO.setPassword(password);
		credentialsSendEventsDTO.setAdGameIds(adGameIds);

		Response<JWTSendEventsDTO> jwtSendEventsDTO = _service.loginSendEvents(credentialsSendEventsDTO).execute();

		if (jwtSendEventsDTO.isSuccessful()) {
			JWTSendEventsDTO t = jwtSendEventsDTO.body();
			return t;
		} else {
			ResponseBody errorResp = jwtSendEventsDTO.errorBody();
			String errorMsg;
			if (errorResp != null) {
				errorMsg = getErrorMessageFromResponse(errorResp);
			} else {
				errorMsg = "Error loginSendEvents " + jwtSendEventsDTO.code() + " " + jwtSendEventsDTO.message();
			}
			throw new ServiceErrorException(errorMsg);
		}
	}


	/**
	 * Local time of the device, for example 20240131235959 for 31 January at 23:59:59.
	 */
	private String getStampAndroid() {
		Calendar now = Calendar.getInstance();
		return formatterStampAndroid.format(now.getTime());
	}

}
