package com.bravoria.actadigital.comm.services;

import com.bravoria.actadigital.comm.dto.LogDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoint for sending log entries to the server.
 */
public interface AdLogsService {

	/**
	 * Crida a POST logs
	 * 
	 * @param dto
	 * @return Call
	 */
	@POST("logs")
	Call<LogDTO> postLog(@Body LogDTO dto);

}
