/*
 * Keeps one Retrofit Api built on an OkHttp client whose network interceptor wraps every response
 * body in ProgressResponseBody. As the caller reads a body, each read reports the running byte
 * count and the content length to a listener. That listener posts ProgressDownloadEvent on the
 * default EventBus, so subscribers can follow progress without holding the call. The instance is
 * built on the first getClient call and reused after that.
 */
package com.ixrolix.box.network;

import com.ixrolix.box.event.ProgressDownloadEvent;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Lazily created singleton for file downloads. The bytes read so far are posted as
 * ProgressDownloadEvent while a body is read.
 */
public class ApiClientProgress {

    private Api apiRequests;

    private static ApiClientProgress instance;

    /**
     * Built on the first call; every later call returns the same client, with the base URL it read
     * at that moment.
     */
    public static ApiClientProgress getClient() {
        if (instance == null)
            instance = new ApiClientProgress();
        return instance;
    }

    private ApiClientProgress() {
        final DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                EventBus.getDefault().post(new ProgressDownloadEvent(bytesRead, contentLength, done));
            }
        };

        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), downloadProgressListener))
                            .build();
                })
                .build();

        apiRequests = new Retrofit.Builder()
                .baseUrl(ApiClient.BASE_URL)
                .client(client)
                .build()
                .create(Api.class);
    }

    public Call<ResponseBody> downloadFile(String url) {
        return apiRequests.downloadFile(url);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final DownloadProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The forwarding source is made once and reused, so totalBytesRead keeps counting
            // across repeated calls to source().
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // At end of stream super.read returns -1, which adds 0. For example, reads
                        // of 8192 and 1808 followed by -1 report totals of 8192, 10000, and then
                        // 10000 with done set.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        // contentLength is -1 when the length is unknown, and that -1 is passed on
                        // as the total.
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
