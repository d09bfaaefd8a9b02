package com.ixnefen.app.sdk.utannet.handler;

/**
 * Sees every failing status of the API before the request's callback does.
 */
public interface ErrorHandler {

    /**
     * Returns true when it has handled the status; the callback then hears nothing of it.
     */
    boolean handler(int status, String msg);
}
