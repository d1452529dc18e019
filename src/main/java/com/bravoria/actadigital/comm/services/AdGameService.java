/*
 * Retrofit endpoints that create, fetch and update games, list report templates, and download or
 * send a game's score sheet.
 */
package com.bravoria.actadigital.comm.services;

import com.bravoria.actadigital.comm.dto.GameArrayDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.ReportTemplateArrayDTO;
import com.bravoria.actadigital.comm.dto.ScoreSheetSendDTO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface AdGameService {

	@POST("games")
	Call<GameDTO> createGame(@Body GameDTO dto);
	
	/**
	 * The refresh=1 query is fixed in the path, so every call sends it.
	 */
	@GET("me/games?refresh=1")
	Call<GameArrayDTO> getAssignedGames();

	@GET("games/{id}?refresh=1")
	Call<GameDTO> getGame(@Path("id")String gameId);

	/**
	 * The stats value is sent as a query parameter. The body is streamed, so the caller must
	 * consume and close it.
	 */
	@GET("games/{id}/scoresheet")
	@Streaming
	Call<ResponseBody> getScoreSheet(@Path("id")String gameId, @Query("stats") int stats);
	
	/**
	 * The licenseId argument goes out under the query name contextId.
	 */
	@GET("reportTemplates")
	Call<ReportTemplateArrayDTO> getReportTemplates(@Query("contextId") String licenseId);
	
	@PUT("games/{id}")
	Call<GameDTO> updateGame(@Path("id")String gameId,@Body GameDTO dto);

	@POST("games/{id}/scoresheet/send")
	Call<ResponseBody> sendScoreSheet(@Path("id") String id, @Body ScoreSheetSendDTO dto);
}
