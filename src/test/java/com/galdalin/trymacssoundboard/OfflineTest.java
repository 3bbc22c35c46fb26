/*
 * Checks the offline start rules against a local settings server. A fetched permission is cached
 * and lets later offline starts through; without it, an offline start gets a dialog that only
 * retry leaves. Offline starts are counted and reported on the next online start.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OfflineTest extends LaunchedApp {
    HttpServer settings;
    /**
     * A count of 0 lets the server reply at once; tests that must hold the reply back set 1 before
     * serve.
     */
    CountDownLatch reply = new CountDownLatch(0);

    /** Serves json at popup_info_json_path, as the settings server does, once reply is counted down. */
    void serve(String json) throws Exception {
        URI path = URI.create(context.getString(R.string.popup_info_json_path));
        // Binds this machine to the port in the configured URI, so the app's request for that path
        // reaches this server.
        settings = HttpServer.create(new InetSocketAddress(path.getPort()), 0);
        settings.createContext(path.getPath(), exchange -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        settings.start();
    }

    @After
    public void stop() {
        if (settings != null) {
            // Frees the port at once, so the next test can bind it again.
            settings.stop(0);
        }
    }

    SharedPreferences main() {
        return context.getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about 5 s in all, running the main looper each round
        // so results posted to it are handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fetchedPermissionIsCachedAndLetsAnOfflineStartThrough() throws Exception {
        serve("{\"values\": [{\"type\": \"value\", \"name\": \"offline_permission\", \"value\": 1}]}");
        launch();
        await(() -> main().getInt("offline_permission", 0) == 1);

        online(false);
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineStartWithoutPermissionShowsADialogThatOnlyRetryLeaves() {
        online(false);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back and outside taps cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Retry closes this dialog, and while still offline a new one appears.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void replyWithoutValuesStillRunsTheCheckAndKeepsTheCachedValue() throws Exception {
        main().edit().putInt("offline_permission", 1).commit();
        reply = new CountDownLatch(1);
        serve("{}");
        launch();
        // The network goes away between launch and reply, so the check that runs after the empty
        // reply sees no network.
        online(false);
        reply.countDown();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, main().getInt("offline_permission", 0));
    }

    @Test
    public void offlineStartsAreReportedOnceOnTheNextOnlineStart() {
        online(false);
        for (int i = 0; i < 3; i++) {
            launch();
        }
        online(true);
        launch();
        launch();
        // Three offline starts give one report with 3, and the count goes back to 0, so the second
        // online start reports nothing.
        assertEquals(1, Collections.frequency(analytics(), "device with offline sessins came online {offline sessions=3}"));
        assertEquals(0, main().getInt("offline_count", -1));
    }

    @Test
    public void moreThanTenOfflineStartsAreReportedAsMoreThanTen() {
        // A count above 10 is reported as >10 rather than as the number.
        main().edit().putInt("offline_count", 11).commit();
        launch();
        assertTrue(analytics().contains("device with offline sessins came online {offline sessions=>10}"));
    }
}
