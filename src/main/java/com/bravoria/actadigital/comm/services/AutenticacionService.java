package com.bravoria.actadigital.comm.services;

import com.bravoria.actadigital.comm.dto.CredentialsDTO;
import com.bravoria.actadigital.comm.dto.CredentialsSendEventsDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.JWTSendEventsDTO;
import com.bravoria.actadigital.comm.dto.UuidMessageDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit authentication endpoints: get obtains a JWT from credentials, loginSendEvents obtains
 * the separate JWT used for sending events, and release posts a JWT back.
 */
public interface AutenticacionService {

	/**
	 * Crida a /get
	 * 
	 * @param dto
	 * @return Call amb el JWT
	 */
	@POST("get")
	Call<JWTDTO> get(@Body CredentialsDTO dto);

	/**
	 * Crida a /loginSendEvents
	 * 
	 * @param dto
	 * @return Call amb el JWT d'enviament d'events
	 */
	@POST("loginSendEvents")
	Call<JWTSendEventsDTO> loginSendEvents(@Body CredentialsSendEventsDTO dto);
	
	/**
	 * Crida a /release
	 * 
	 * @param jwt
	 * @return Call
	 */
	@POST("release")
	Call<UuidMessageDTO> release(@Body JWTDTO jwt);
}
