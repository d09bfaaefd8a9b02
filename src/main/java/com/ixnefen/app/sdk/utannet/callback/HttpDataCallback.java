package com.ixnefen.app.sdk.utannet.callback;

import com.ixnefen.app.sdk.utannet.ApiClient;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the API's envelope {"status":0,"msg":"...","data":...}. Status 0 gives the data's JSON
 * text to onResponse; any other status goes to ApiClient's ErrorHandler and, unless it handles it,
 * to onError, both on the main thread.
 */
public abstract class HttpDataCallback extends Callback<String> {

    /** The status given to onError when the server could not be reached. */
    public static final int NET_ERROR = -1;

    /**
     * Returns the data's JSON text for status 0 (a string datum as it is, "" when there is none),
     * and null for any failure, which it reports itself.
     */
    public String parseNetworkResponse(Response response) throws IOException {
        try {
            JSONObject envelope = new JSONObject(response.body().string());
            int status = envelope.getInt("status");
            if (status != 0) {
                deliverError(status, envelope.optString("msg"));
                return null;
            }
            Object data = envelope.opt("data");
            return data == null || data == JSONObject.NULL ? "" : data.toString();
        } catch (JSONException e) {
            throw new IOException("not an API answer", e);
        }
    }

    private void deliverError(final int status, final String msg) {
        ApiClient.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                if (!ApiClient.getInstance().handleError(status, msg)) {
                    onError(status, msg);
                }
            }
        });
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return parseNetworkResponse(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(NET_ERROR, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        if (response != null) {
            onResponse(response);
        }
    }

    public abstract void onError(int httpStateCode, String msg);

    public abstract void onResponse(String stringBody);
}
