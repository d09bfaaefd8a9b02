package com.ixnefen.app;

import example.server.ApiServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * The server stand-in for one test, from seed.json; after it, no login is left in the headers and
 * the screens of the test, which stay alive, no longer hear EventBus events.
 */
public class Served extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer().start();
    }

    @Override
    protected void after() {
        SignedIn.out();
        server.stop();
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
