/*
 * Sends event changes for a game and fetches a game's events through a shared AdEventService,
 * converting non-2xx responses into ServiceErrorException. The instance is cached in static
 * fields. getClient rebuilds it only when a non-null token with a different jwt is supplied, and
 * clear drops it so the next call builds a fresh one. A client built with a token sends it as a
 * Bearer Authorization header on every request, and each call blocks until its response arrives.
 */
package com.bravoria.actadigital.comm;

import com.bravoria.actadigital.comm.dto.EventArrayDTO;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.services.AdEventService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdEventClient {
    private static AdEventClient _client = null;
    private static JWTDTO _jwtToken = null;
    private AdEventService _service = null;

    private AdEventClient(String endPoint, final JWTDTO jwtToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (jwtToken != null) {
            Interceptor interceptor = new Interceptor() {
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request newRequest = request.newBuilder()
                            .header("Authorization", "Bearer " + jwtToken.getJwt())
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(newRequest);
                }
            };
            builder.addInterceptor(interceptor);
        }

        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        _service = retrofit.create(AdEventService.class);
        _jwtToken = jwtToken;
    }

    /**
     * Example: with a client built from token A, another call with A returns the cached client. A
     * different non-null token rebuilds it, while null keeps the current one. endPoint is used
     * only when a client is built.
     */
    public static AdEventClient getClient(String endPoint, JWTDTO jwtToken) {
        if (_client == null) {
            _client = new AdEventClient(endPoint, jwtToken);
        } else {
            if (jwtToken != null && (_jwtToken == null || !jwtToken.getJwt().equals(_jwtToken.getJwt()))) {
                _client = new AdEventClient(endPoint, jwtToken);
            }
        }

        return _client;
    }

    public static void clear() {
        _client = null;
        _jwtToken = null;
    }

    public EventDTO putEvent(EventDTO event) throws ServiceErrorException, IOException{
        // Both the event id and its game id are passed alongside the event itself, so the event
        // must already have both set.
        retrofit2.Response<EventDTO> response = _service.putEvent(event.getId(), event.getGameId(), event).execute();
        // errorBody().string() reads the server's error text so it becomes the exception message.
        // Without an error body, the method name, status code and reason phrase are used.
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error putEvent " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    public EventDTO deleteEvent(EventDTO event) throws ServiceErrorException, IOException{
        // Only the two ids are sent. The returned body is whatever the server sends back, or null
        // if it is empty.
        retrofit2.Response<EventDTO> response = _service.deleteEvent(event.getId(), event.getGameId()).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error deleteEvent " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    public EventArrayDTO getGameEvents(String gameId) throws ServiceErrorException, IOException{
        retrofit2.Response<EventArrayDTO> response = _service.getGameEvents(gameId).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getGameEvents " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

}
