/*
 * Drives CheckDoneHtpImpl's checkDoneHtp against a local ApiServer and checks which RecordingView
 * callback each outcome reaches: the parsed model, showError with the server's message, an
 * ErrorHandler that claims the status, or showNetError when no connection can be made. Answers
 * arrive on the main looper, so each test polls with MainLooper.await.
 */
package com.ixnefen.app.sdk.utannet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.ixnefen.app.MainLooper.await;

import com.ixnefen.app.sdk.utannet.handler.ErrorHandler;
import com.ixnefen.app.toutiao.model.CheckDoneHtpModel;
import com.ixnefen.app.toutiao.presenters.CheckDoneHtpImpl;
import com.ixnefen.app.toutiao.view.CheckDoneHtpView;

import example.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A presenter's request through ApiClient to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private ApiServer server;
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        // ApiClient is a shared instance, so each test resets its header switch and drops any
        // ErrorHandler a previous test installed.
        ApiClient.getInstance().setIsDefaultHeader(true);
        ApiClient.getInstance().setErrorHandler(null);
    }

    @After
    public void tearDown() {
        // The token, the server and the proxy properties all outlive a test; server is null here
        // when anUnreachableServerReachesShowNetError has already stopped it.
        DefaultHeader.getInstance().setYrToken(null);
        if (server != null) {
            server.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void theViewGetsTheParsedModel() {
        DefaultHeader.getInstance().setYrToken("token-1001");
        new CheckDoneHtpImpl(view).checkDoneHtp();
        await(() -> view.model != null || view.error != null);
        assertEquals(1, view.model.getHtp());
        assertEquals("token-1001", server.request("cardiogram.checkDoneHtp").header("YR_TOKEN"));
    }

    @Test
    public void aFailingStatusReachesShowError() {
        // No token is set, and the test expects the failing status to surface as the server's
        // message in showError.
        new CheckDoneHtpImpl(view).checkDoneHtp();
        await(() -> view.model != null || view.error != null);
        assertEquals("请先登录", view.error);
        assertNull(view.model);
    }

    @Test
    public void aStatusTheErrorHandlerClaimsStopsThere() {
        // A one-element array lets the anonymous handler record the status; 0 means it has not
        // been called yet, which is what the await polls for.
        final int[] claimed = {0};
        ApiClient.getInstance().setErrorHandler(new ErrorHandler() {
            @Override
            public boolean handler(int status, String msg) {
                claimed[0] = status;
                return true;
            }
        });
        new CheckDoneHtpImpl(view).checkDoneHtp();
        await(() -> claimed[0] != 0);
        // The handler returned true, and the test expects that to keep the status from reaching
        // showError.
        assertEquals(-1, claimed[0]);
        assertNull(view.error);
    }

    @Test
    public void anUnreachableServerReachesShowNetError() {
        server.stop();
        server = null;
        // With the server stopped, plain-HTTP traffic goes to a proxy at local port 1, and the
        // test expects the connection to fail; tearDown clears both properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        new CheckDoneHtpImpl(view).checkDoneHtp();
        await(() -> view.model != null || view.error != null);
        assertEquals("net", view.error);
    }


    /**
     * Keeps the last model or message; each error callback writes a different form, so an
     * assertion can tell showError, showException and showNetError apart.
     */
    private static class RecordingView implements CheckDoneHtpView {
        CheckDoneHtpModel model;
        String error;

        @Override
        public void updateHtp(CheckDoneHtpModel checkDone) {
            model = checkDone;
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String msg) {
            error = msg;
        }

        @Override
        public void showException(String msg) {
            error = "exception " + msg;
        }

        @Override
        public void showNetError() {
            error = "net";
        }
    }
}
