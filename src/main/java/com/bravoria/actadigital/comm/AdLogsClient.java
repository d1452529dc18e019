/*
 * Posts log entries to the server through a cached AdLogsService and returns the server's reply.
 * getClient reuses the static instance until a non-null token with a different jwt is supplied or
 * clear is called. When a token is present, it is attached to each request as a Bearer
 * Authorization header. postLog blocks on the network and throws ServiceErrorException for non-2xx
 * statuses.
 */
package com.bravoria.actadigital.comm;

import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.LogDTO;
import com.bravoria.actadigital.comm.services.AdLogsService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdLogsClient {
    private static AdLogsClient _client = null;
    private static JWTDTO _jwtToken = null;
    private AdLogsService _service = null;

    private AdLogsClient(String endPoint, final JWTDTO jwtToken) {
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
        _service = retrofit.create(AdLogsService.class);
        _jwtToken = jwtToken;
    }

    /**
     * A null token keeps the current client, and endPoint takes effect only when a new client is
     * built. Example: token A then token B rebuilds the client, while B then null returns B's
     * client.
     */
    public static AdLogsClient getClient(String endPoint, JWTDTO jwtToken) {
        if (_client == null) {
            _client = new AdLogsClient(endPoint, jwtToken);
        } else {
            if (jwtToken != null && (_jwtToken == null || !jwtToken.getJwt().equals(_jwtToken.getJwt()))) {
                _client = new AdLogsClient(endPoint, jwtToken);
            }
        }

        return _client;
    }

    public static void clear() {
        _client = null;
        _jwtToken = null;
    }

    /**
     * The server's error text, when present, becomes the exception message. Otherwise the message
     * names the method with the status code and reason phrase. A successful empty body returns
     * null.
     */
    public LogDTO postLog(LogDTO logDTO) throws ServiceErrorException, IOException{
        retrofit2.Response<LogDTO> response = _service.postLog(logDTO).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error postLog " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

}
