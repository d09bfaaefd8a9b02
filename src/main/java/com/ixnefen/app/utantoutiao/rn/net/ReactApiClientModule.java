/*
 * React Native bridge module, named "ReactApiClientModule", that lets JavaScript send HTTP
 * requests through ApiClient. getConstants tells the script side which method strings are
 * recognised. fetch copies the caller's url, tag, id, headers and parameters into a POST form
 * builder or a GET builder and adds a YR_TOKEN header whose value comes from UserInfoUtils. It
 * reports the outcome through the two supplied callbacks: the raw response string on success, or
 * the status code and error text on failure.
 */
package com.ixnefen.app.utantoutiao.rn.net;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.builder.UtanGetBuilder;
import com.ixnefen.app.sdk.utannet.builder.UtanPostFormBuilder;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class ReactApiClientModule extends ReactContextBaseJavaModule {

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_FILE = "FILE";

    public ReactApiClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Only POST and GET are exported, each mapped to its own name, so JavaScript can pass
        // these values as the method argument.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(METHOD_POST, METHOD_POST);
        constants.put(METHOD_GET, METHOD_GET);
        return constants;
    }

    @Override
    public String getName() {
        return "ReactApiClientModule";
    }

    /**
     * 按 method 发起 POST 或 GET 请求，结果通过回调返回
     */
    @ReactMethod
    public void fetch(String url, String method, String tag, int id, ReadableMap header, ReadableMap params,
                      final Callback successBack, final Callback errorBack) {
        // Both iterators are taken before branching and are drained inside whichever branch runs.
        ReadableMapKeySetIterator headerIterator = header.keySetIterator();
        ReadableMapKeySetIterator paramsIterator = params.keySetIterator();

        // The comparison is case-sensitive; any other method string, including "get" or "FILE",
        // builds no request and invokes neither callback.
        if (METHOD_POST.equals(method)) {
            UtanPostFormBuilder postFormBuilder = ApiClient.post();
            postFormBuilder.url(url);
            postFormBuilder.tag(tag);
            postFormBuilder.id(id);

            while (headerIterator.hasNextKey()) {
                String headerName = headerIterator.nextKey();
                // Values are read with getString, so each header and parameter value passed from
                // JavaScript is expected to be a string.
                postFormBuilder.addHeader(headerName, header.getString(headerName));
            }
            // The token header is added after the caller's headers; in the GET branch it comes
            // after the parameters too.
            postFormBuilder.addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN());

            while (paramsIterator.hasNextKey()) {
                String paramName = paramsIterator.nextKey();
                postFormBuilder.addParams(paramName, params.getString(paramName));
            }

            postFormBuilder.build().execute(new UtanCallback<String>(String.class) {
                @Override
                public void onError(int statusCode, String error) {
                    // Failure hands the status code and error text to JavaScript; success passes
                    // the unparsed response body.
                    errorBack.invoke(statusCode, error);
                }

                @Override
                public void onSuccess(String response) {
                    successBack.invoke(response);
                }
            });

        } else if (METHOD_GET.equals(method)) {
            UtanGetBuilder getBuilder = ApiClient.get();

            while (headerIterator.hasNextKey()) {
                String headerName = headerIterator.nextKey();
                getBuilder.addHeader(headerName, header.getString(headerName));
            }
            while (paramsIterator.hasNextKey()) {
                String paramName = paramsIterator.nextKey();
                getBuilder.addParams(paramName, params.getString(paramName));
            }
            getBuilder.addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN());

            getBuilder.url(url)
                    .tag(tag)
                    .id(id)
                    .build()
                    .execute(new UtanCallback<String>(String.class) {
                        @Override
                        public void onError(int statusCode, String error) {
                            errorBack.invoke(statusCode, error);
                        }

                        @Override
                        public void onSuccess(String response) {
                            successBack.invoke(response);
                        }
                    });
        }
    }

}
