/*
 * Queries the newest client version and downloads its APK into a folder, optionally reporting
 * download progress. getClient builds a fresh OkHttp and Retrofit stack on every call and keeps no
 * shared state, so each instance carries its own folder and listener. When a listener is given, a
 * network interceptor wraps each response body in ProgressResponseBody. Progress therefore fires
 * as writeResponseBodyToDisk pulls bytes from the body, not when the headers arrive. Version
 * metadata comes back as a decoded DTO, while the APK body is streamed straight to disk.
 */
package com.bravoria.actadigital.comm;

import com.bravoria.actadigital.comm.dto.ClientVersionDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.services.AdClientVersionService;
import com.bravoria.actadigital.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdClientVersionClient {
    private AdClientVersionService _service = null;
    /**
     * Prefix for the downloaded APK's path. The file name is appended with no separator in
     * between, so the folder needs a trailing separator.
     */
    private String _versionFolder = null;

    /**
     * Receives the cumulative bytes read, the body's declared length (OkHttp reports -1 when it is
     * unknown), and whether the end of the stream was reached.
     */
    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
    /**
     * The application interceptor adds the Bearer header before the request goes out. The network
     * interceptor swaps in the progress-counting body, and it does so for every response from this
     * client, version metadata calls included.
     */
    private AdClientVersionClient(String endPoint, final JWTDTO jwtToken, String versionFolder, final ProgressListener progressListener) {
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
        if (progressListener != null){
            builder.addNetworkInterceptor(new Interceptor() {
                @Override public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new AdClientVersionClient.ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        _service = retrofit.create(AdClientVersionService.class);
        _versionFolder = versionFolder;
    }

    public static AdClientVersionClient getClient(String endPoint, JWTDTO jwtToken, String versionFolder, ProgressListener progressListener) {
        // Every call returns a new instance; nothing is cached or shared between calls.
        return new AdClientVersionClient(endPoint, jwtToken, versionFolder, progressListener);
    }

    public ClientVersionDTO getClientLastVersion() throws ServiceErrorException, IOException{
        retrofit2.Response<ClientVersionDTO> response = _service.getClientLastVersion().execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getClientLastVersion " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return response.body();
        }
    }

    /**
     * Returns true once the whole body has been written to the APK file. HTTP failures throw
     * ServiceErrorException, while write failures only produce false.
     */
    public boolean getLatestVersion() throws ServiceErrorException, IOException {
        retrofit2.Response<ResponseBody> response = _service.getLatestVersion().execute();
        if (!response.isSuccessful()){
            ResponseBody err = response.errorBody();
            String msg;
            if (err != null) {
                msg = err.string();
            } else {
                msg = "Error getLatestVersion " + response.code() + " " + response.message();
            }
            throw new ServiceErrorException(msg);
        }
        else {
            return writeResponseBodyToDisk(response.body());
        }

    }

    /**
     * Copies the body into the APK file in 4096-byte chunks until read() returns -1, overwriting
     * any existing file. Any IOException makes the method return false. That includes one thrown
     * while closing the streams in the finally block, which replaces the pending true even after
     * the copy finished.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File apkFile = new File(_versionFolder + Constants.FILE_VERSION_APK_NAME);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(apkFile);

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
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decorates a ResponseBody so that each read from its source reports progress, while content
     * type and length are delegated to the wrapped body.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final AdClientVersionClient.ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, AdClientVersionClient.ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        /**
         * The buffered source is created once and cached, so every consumer shares one counting
         * wrapper and the running total is never reset between calls.
         */
        @Override public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // The listener runs on every read, including the final one that returns -1
                    // with done set to true. Example: a 10000-byte body read as 8192 and then 1808
                    // bytes reports 8192, then 10000, then 10000 with done true.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
