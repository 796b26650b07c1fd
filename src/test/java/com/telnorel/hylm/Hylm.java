package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.BaseBeforPayActivity;
import com.garreren.gsdk.core.R;
import com.garreren.server.GameServers;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the server stand-in, the game's start, and what reached Unity. */
public final class Hylm {
    private static GameServers servers;

    /** The stand-in with the manifest's keys, the JVM's HTTP pointed at it. */
    public static GameServers Servers() {
        // Created at most once while this class is loaded; later calls reuse it.
        if (servers == null) {
            try {
                servers = new GameServers("hylm-auth-key", "hylm-pay-key", "hylm-check-order-key");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        servers.UseAsProxy();
        return servers;
    }

    /** Points the JVM's HTTP at a port where nothing listens. */
    public static void ServersUnreachable() throws IOException {
        // Runs first, so the port set below is the one left in place.
        Servers();
        // Port 0 asks the system for a free port, and closing the socket leaves that port unused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Android starts the launcher activity, as on the device. */
    public static ActivityController<GameActivity> Launch() {
        Servers();
        // setup() runs create, start, post-create, resume and visible, as Android does for the
        // launcher.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Android opens the activity that the code last started, as on the device. */
    public static <T extends Activity> ActivityController<T> Open(Class<T> type) {
        // The start may come from a posted callback, so the looper runs until an intent is queued.
        Await(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so each started screen is opened once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Unity asks to pay; the confirm screen opens and its button is pressed. */
    public static void PayAndConfirm(String json) {
        GSDKJNI.StartPayWithGUI(json, "");
        Open(BaseBeforPayActivity.class).get().findViewById(R.id.buttonsure).performClick();
    }

    /** The store's pay screen runs and hands its result back to the game; returns its request. */
    public static Intent StorePays(ActivityController<GameActivity> game) {
        DangBeiPayActivity store = Open(DangBeiPayActivity.class).get();
        // Hands the store's result code and data to the game as onActivityResult would.
        shadowOf(game.get()).receiveResult(store.getIntent(), shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        return store.getIntent();
    }

    public static void Idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached Unity's method, oldest first. */
    public static List<String> Unity(String method) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Unity messages are read from log lines tagged UnityPlayer.TAG, shaped as
            // GSDKProxy.<method> <message>.
            if (item.msg.startsWith("GSDKProxy." + method + " ")) {
                found.add(item.msg.substring(("GSDKProxy." + method + " ").length()));
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void Await(String what, BooleanSupplier condition) {
        // The deadline is 10000 ms with a 20 ms sleep per round, so there are at most about 500
        // rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check so that posted callbacks run first.
            Idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until Unity's method got a message, and returns the last one. */
    public static String AwaitUnity(String method) {
        Await("Unity's " + method, () -> !Unity(method).isEmpty());
        List<String> found = Unity(method);
        return found.get(found.size() - 1);
    }
}
