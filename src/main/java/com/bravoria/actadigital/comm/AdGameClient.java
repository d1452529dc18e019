/*
 * Reads, creates and updates games, fetches report templates, submits score sheets and downloads
 * score-sheet PDFs through a shared AdGameService. The instance is cached in static fields, and
 * getClient rebuilds it only when a non-null token with a different jwt arrives; clear forces a
 * rebuild on the next call. Each call blocks until the response arrives. A failure throws
 * ServiceErrorException carrying the server's error text, or the method name and status when there
 * is none. getScoreSheet chains the request with writeResponseBodyToDisk, which streams the PDF
 * body to a file and lets write errors escape as IOException.
 */
package com.bravoria.actadigital.comm;

import com.bravoria.actadigital.comm.dto.GameArrayDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.ReportTemplateArrayDTO;
import com.bravoria.actadigital.comm.dto.ScoreSheetSendDTO;
import com.bravoria.actadigital.comm.services.AdGameService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdGameClient {
    /**
     * Shared instance, null before the first getClient call and after clear.
     */
    private static AdGameClient _client = null;
    /**
     * Token the shared instance was built with, compared by jwt string to decide on a rebuild.
     */
    private static JWTDTO _jwtToken = null;
    private AdGameService _service = null;

    /**
     * A given token is attached as a Bearer Authorization header to every request, keeping method
     * and body unchanged; without one, requests carry no such header.
     */
    private AdGameClient(String endPoint, final JWTDTO jwtToken) {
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
        _service = retrofit.create(AdGameService.class);
        _jwtToken = jwtToken;
    }

    /**
     * endPoint is used only when a client is built, so a new endPoint paired with the same token,
     * or with a null one, still returns the existing client.
     */
    public static AdGameClient getClient(String endPoint, JWTDTO jwtToken) {
        if (_client == null) {
            _client = new AdGameClient(endPoint, jwtToken);
        } else {
            if (jwtToken != null && (_jwtToken == null || !jwtToken.getJwt().equals(_jwtToken.getJwt()))) {
                _client = new AdGameClient(endPoint, jwtToken);
            }
        }

        return _client;
    }

    public static void clear() {
        _client = null;
        _jwtToken = null;
    }

    public GameArrayDTO getAssignedGames() throws ServiceErrorException, IOException{
        retrofit2.Response<GameArrayDTO> response = _service.getAssignedGames().execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getAssignedGames " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    public GameDTO getGame(String gameId) throws ServiceErrorException, IOException{
        retrofit2.Response<GameDTO> response = _service.getGame(gameId).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getGame " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    public GameDTO updateGame(GameDTO gameDTO) throws ServiceErrorException, IOException{
        // The game's own id is passed along with the DTO, so it must be set before updating.
        retrofit2.Response<GameDTO> response = _service.updateGame(gameDTO.getId(), gameDTO).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error updateGame " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
                return response.body();
        }
    }

    public GameDTO createGame(GameDTO gameDTO) throws ServiceErrorException, IOException{
        retrofit2.Response<GameDTO> response = _service.createGame(gameDTO).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error createGame " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    public ReportTemplateArrayDTO getReportTemplates() throws ServiceErrorException, IOException{
        // Templates are always requested with the fixed argument "1".
        retrofit2.Response<ReportTemplateArrayDTO> response = _service.getReportTemplates("1").execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getReportTemplates " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
                return response.body();
        }
    }

    /**
     * Only the status matters here; the reply body is never decoded.
     */
    public void sendScoreSheet(ScoreSheetSendDTO dto) throws ServiceErrorException, IOException{
        retrofit2.Response<ResponseBody> response = _service.sendScoreSheet(dto.getGameId(), dto).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error sendScoreSheet " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        // The successful body is closed so OkHttp can release the underlying connection.
        ResponseBody body = response.body();
        if (body != null) {
            body.close();
        }
    }

    /**
     * Example: gameId "42" with withStats true requests stats 1 and writes acta_stats_42.pdf into
     * outDir. With withStats false it requests stats 0 and writes acta_42.pdf. On success the
     * absolute path of the written file is returned.
     */
    public String getScoreSheet(String gameId, File outDir, boolean withStats) throws ServiceErrorException, IOException{
        int stats = 0;
        String outFileNamePrefix = null;
        if (withStats) {
            stats = 1;
            outFileNamePrefix = "stats_";
        } else {
            outFileNamePrefix = "";
        }
        retrofit2.Response<ResponseBody> response = _service.getScoreSheet(gameId, stats).execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getScoreSheet " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            String fileName = "acta_" + outFileNamePrefix + gameId + ".pdf";
            File fileOut = new File(outDir, fileName);
            // An existing file with the same name is removed first, so a later download replaces
            // an earlier one.
            if (fileOut.exists()){
                fileOut.delete();
            }
            if (writeResponseBodyToDisk(response.body(), fileOut.getAbsolutePath())){
                return fileOut.getAbsolutePath();
            } else {
                return "";
            }
        }
    }

    /**
     * Copies the body in 4096-byte chunks until read() returns -1, then returns true. Any
     * IOException from reading, writing or closing is rethrown to the caller rather than turned
     * into false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String path) throws IOException {
        try {
            File fileOut = new File(path);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(fileOut);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                throw e;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            throw e;
        }
    }

}
