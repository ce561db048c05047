package com.galvavik.driver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the replacement server (stubs/server) in the test JVM, outside the Robolectric sandbox,
 * before the first test, and stops it at the end.
 */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Runs once before any test. Every login and post in the tests needs this server running.
        server.Server.start("stubs/server/seed.properties");
    }

    @Override
    public void testRunFinished(Result result) {
        server.Server.stop();
    }
}
