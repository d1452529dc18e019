/*
 * Wraps a Retrofit-generated AdActorService behind one shared instance, turning each call into
 * either its decoded body or a ServiceErrorException. getClient builds the OkHttp and Retrofit
 * stack once and rebuilds it only when a different non-null token arrives. clear drops the
 * instance so the next getClient call builds a new one. Each public method blocks the calling
 * thread until the response arrives. Failed responses carry the server's error text when there is
 * one, otherwise the method name, status code and reason phrase.
 */
package com.bravoria.actadigital.comm;

import com.bravoria.actadigital.comm.dto.ActorArrayDTO;
import com.bravoria.actadigital.comm.dto.ActorDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.RosterDTO;
import com.bravoria.actadigital.comm.services.AdActorService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdActorClient {
    /**
     * Shared instance handed out by getClient; null until the first call and again after clear.
     */
    private static AdActorClient _client = null;
    /**
     * Token the shared instance was built with; getClient compares its jwt against a new token to
     * decide whether to rebuild.
     */
    private static JWTDTO _jwtToken = null;
    private AdActorService _service = null;

    /**
     * When a token is given, an application interceptor stamps every request with "Authorization:
     * Bearer <jwt>", replacing any header of that name while keeping method and body. Without a
     * token, requests go out with no such header. Gson decodes the JSON bodies into the DTOs.
     */
    private AdActorClient(String endPoint, final JWTDTO jwtToken) {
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
        _service = retrofit.create(AdActorService.class);
        // Set only after the service is built, so a build that throws leaves the previous token in
        // place.
        _jwtToken = jwtToken;
    }

    /**
     * Example: a first call with token A builds a client, and repeating A returns the same object.
     * A token B with a different jwt builds a new one, and passing null afterwards keeps B's
     * client. endPoint is read only when a client is built, so changing it alone returns the
     * existing client.
     */
    public static AdActorClient getClient(String endPoint, JWTDTO jwtToken) {
        if (_client == null) {
            _client = new AdActorClient(endPoint, jwtToken);
        } else {
            if (jwtToken != null && (_jwtToken == null || !jwtToken.getJwt().equals(_jwtToken.getJwt()))) {
                _client = new AdActorClient(endPoint, jwtToken);
            }
        }

        return _client;
    }

    public static void clear() {
        _client = null;
        _jwtToken = null;
    }

    public ActorDTO getAdActorByLicense(String federationId, String licenseId, String clubId, String seasonId, boolean verified) throws ServiceErrorException, IOException{
            // An empty seasonId is sent as null rather than "". The verified flag goes out as "L"
            // when true and "V" when false. execute() blocks and throws IOException on transport
            // failure.
            retrofit2.Response<ActorDTO> response = _service.getAdActorByLicense(federationId, licenseId, clubId, "".equals(seasonId) ? null : seasonId, verified ? "L" : "V").execute();
            // Non-2xx statuses land here, and errorBody().string() reads the server's error text
            // so it can become the exception message.
            if (!response.isSuccessful()){
                ResponseBody err = response.errorBody();
                String msg;
                if (err != null) {
                    msg = err.string();
                } else {
                    msg = "Error getAdActorByLicense " + response.code() + " " + response.message();
                }
                throw new ServiceErrorException(msg);
            }
            else {
                // A successful response with an empty body yields null.
                return response.body();
            }
    }

    public ActorArrayDTO getReferees() throws ServiceErrorException, IOException{
        retrofit2.Response<ActorArrayDTO> response = _service.getReferees().execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getReferees " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    /**
     * Unwraps the roster HTML from the RosterDTO, returning null when the successful response has
     * no body.
     */
    public String getFitxaActor(String federationId) throws ServiceErrorException, IOException{
        retrofit2.Response<RosterDTO> response = _service.getFitxaActor(federationId).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getFitxaActor " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            RosterDTO dto = response.body();
            if (dto != null) {
                return dto.getRosterHtml();
            } else {
                return null;
            }
        }
    }

    /**
     * Same flow as getFitxaActor but keyed by team and season. seasonId is passed as given,
     * without the empty-to-null mapping used in getAdActorByLicense.
     */
    public String getFitxaEquip(String teamId, String seasonId) throws ServiceErrorException, IOException{
        retrofit2.Response<RosterDTO> response = _service.getFitxaEquip(teamId, seasonId).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getFitxaEquip " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            RosterDTO dto = response.body();
            if (dto != null) {
                return dto.getRosterHtml();
            } else {
                return null;
            }
        }
    }

    public ActorArrayDTO getFollowersEquip(String teamId) throws ServiceErrorException, IOException{
        retrofit2.Response<ActorArrayDTO> response = _service.getFollowersEquip(teamId).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getFollowersList " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    public ActorArrayDTO getReloadLicensesEquip(String teamId, String seasonId) throws ServiceErrorException, IOException{
        retrofit2.Response<ActorArrayDTO> response = _service.getReloadLicensesEquip(teamId, seasonId).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getReloadLicensesEquip " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }
}
