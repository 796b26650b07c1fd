package com.telnorel.hylm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garreren.server.GameServers;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the server stand-in, the game's start, and what reached Unity. */
public final class Hylm {
    private static GameServers servers;

    /** The stand-in with the manifest's keys, the JVM's HTTP pointed at it. */
    public static GameServers Servers() {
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

    /** Android starts the launcher activity, as on the device. */
    public static ActivityController<GameActivity> Launch() {
        Servers();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    public static void Idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached Unity's method, oldest first. */
    public static List<String> Unity(String method) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith("GSDKProxy." + method + " ")) {
                found.add(item.msg.substring(("GSDKProxy." + method + " ").length()));
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void Await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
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
