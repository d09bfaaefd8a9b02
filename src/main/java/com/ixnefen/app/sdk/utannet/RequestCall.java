/*
 * Pairs one built OkHttp request with a caller-chosen id and runs it asynchronously on ApiClient's
 * OkHttp client. Transport failures go straight to onError, and non-2xx answers are turned into an
 * IOException that takes the same route. Successful answers are parsed on the OkHttp thread before
 * onResponse. Each call into the callback's result methods is posted through ApiClient's delivery
 * executor rather than run on the network thread.
 */
package com.ixnefen.app.sdk.utannet;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it; the callback parses a successful answer on the network thread
 * and hears the result or the error (an unsuccessful answer is one) on the main thread.
 */
public class RequestCall {

    private final Request request;
    /**
     * Passed back unchanged to each callback method, so one callback can tell several requests
     * apart.
     */
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final ApiClient client = ApiClient.getInstance();
        client.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                client.getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // isSuccessful means a 2xx code; a 404, for example, throws here and reaches
                    // onError with 404 in the message.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // Runs on the network thread, so reading the body happens here; any exception
                    // it throws falls into the same error path.
                    final Object result = callback.parseNetworkResponse(response, id);
                    client.getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    client.getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                } finally {
                    // Closes the body on every path, including after the unsuccessful-code throw,
                    // so the response's resources are released.
                    response.body().close();
                }
            }
        });
    }
}
