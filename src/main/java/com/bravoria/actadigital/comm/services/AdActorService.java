/*
 * Retrofit endpoints for actors: reloading licences for a game, listing referees and team
 * followers, fetching roster HTML for an actor or a team, and looking up one licence. Each method
 * returns a Call, which does nothing until executed or enqueued.
 */
package com.bravoria.actadigital.comm.services;

import com.bravoria.actadigital.comm.dto.ActorArrayDTO;
import com.bravoria.actadigital.comm.dto.ActorDTO;
import com.bravoria.actadigital.comm.dto.RosterDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdActorService {

	/**
	 * gameId and lov each fill one path segment, in that order.
	 */
	@GET("actors/reload/{gameId}/{lov}")
	Call<ActorArrayDTO> getReloadLicensesEquip(@Path("gameId") String gameId, @Path("lov") String lov);

	@GET("referees")
	Call<ActorArrayDTO> getReferees();

	@GET("actors/{idEquip}/followers")
	Call<ActorArrayDTO> getFollowersEquip(@Path("idEquip") String idEquip);

	@GET("rosters/html/actor/{actorId}")
	Call<RosterDTO> getFitxaActor(@Path("actorId") String actorId);

	@GET("rosters/html/team/{gameId}/{lov}")
	Call<RosterDTO> getFitxaEquip(@Path("gameId") String gameId, @Path("lov") String lov);

    /**
     * Every filter is a query parameter. Retrofit leaves out a parameter whose value is null.
     */
    @GET("licenses")
    Call<ActorDTO> getAdActorByLicense(@Query("id") String licenseId,
                                       @Query("codeId") String codeId,
                                       @Query("role") String role,
                                       @Query("gameId") String gameId,
                                       @Query("lov") String lov);
}
