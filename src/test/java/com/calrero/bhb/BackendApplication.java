package com.calrero.bhb;

import java.io.IOException;

import stubserver.BackendServer;

/**
 * The app as the start and the tests host it: the stand-in backend is started on a free loopback
 * port and both hosts point at it before the application is created, so its init reaches it.
 */
public class BackendApplication extends MainApplication {

    BackendServer server;

    @Override
    public void onCreate() {
        server = new BackendServer();
        try {
            // Port 0 lets the system pick a free port.
            server.start(0);
        } catch (IOException e) {
            // A server that can't start stops the application from being created.
            throw new IllegalStateException(e);
        }
        // Both hosts are set before super.onCreate(), so the init run there reaches this server.
        LPHttpApi.API_LEITING = server.getBaseUrl();
        LPHttpApi.API_PASSPORT = server.getBaseUrl();
        super.onCreate();
    }
}
