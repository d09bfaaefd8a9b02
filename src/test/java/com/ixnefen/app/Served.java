package com.ixnefen.app;

import example.server.ApiServer;

import org.junit.rules.ExternalResource;

/**
 * The server stand-in for one test, from seed.json; after it, no login is left in the headers.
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
    }
}
