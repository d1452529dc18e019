/*
 * Retrofit endpoints that list a game's events and write or delete one event by event id and game
 * id.
 */
package com.bravoria.actadigital.comm.services;

import com.bravoria.actadigital.comm.dto.EventArrayDTO;
import com.bravoria.actadigital.comm.dto.EventDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AdEventService {

	@GET("games/{gameId}/events")
	Call<EventArrayDTO> getGameEvents(@Path("gameId") String gameId);

	/**
	 * PUT and DELETE share the same path: event id first, then game id.
	 */
	@PUT("events/{id}/{gameId}")
	Call<EventDTO> putEvent(@Path("id") String id, @Path("gameId") String gameId, @Body EventDTO dto);

	@DELETE("events/{id}/{gameId}")
	Call<EventDTO> deleteEvent(@Path("id") String id, @Path("gameId") String gameId);

}
