/*
 * Retrofit endpoints that check the latest client version and download the latest client.
 */
package com.bravoria.actadigital.comm.services;

import com.bravoria.actadigital.comm.dto.ClientVersionDTO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

public interface AdClientVersionService {

	@GET("client/version")
	Call<ClientVersionDTO> getClientLastVersion();

	@GET("client/latest")
	@Streaming
	Call<ResponseBody> getLatestVersion();

	
}
