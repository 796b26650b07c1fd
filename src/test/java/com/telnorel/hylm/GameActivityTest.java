/*
 * Robolectric tests of how GameActivity sets up the GSDKJNI bridge and forwards Android lifecycle
 * events to the platform. Each test launches the activity through the Hylm helper, which also
 * routes HTTP to the local test servers, then checks the static fields of GSDKJNI. The lifecycle
 * tests replace GSDKJNI.PlatformImpl with a recording platform after launch, so only calls made
 * from that point on are captured.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.PlatformBase;
import com.garreren.gsdk.core.pay.IPayProvider;
import com.garreren.gsdk.core.pay.PayInfo;
import com.garreren.platformWrap.Platform;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startInitialisesThePlatformFromTheManifestAndHandsItToGSDKJNI() throws Exception {
        // Launch builds GameActivity through setup(), which runs create, start and resume before
        // the asserts.
        ActivityController<GameActivity> game = Hylm.Launch();

        // The bridge holds the activity, the Platform singleton and a UnityPlayer view as static
        // fields.
        assertSame(game.get(), GSDKJNI.Activity);
        assertSame(Platform.Instance(), GSDKJNI.PlatformImpl);
        assertTrue(GSDKJNI.View instanceof UnityPlayer);
        // The app info JSON carries the manifest meta-data values; for example, the pay callback
        // URL ends with game ID 1001 and platform ID 37.
        JSONObject info = new JSONObject(GSDKJNI.GetGSDKAppInfoJson());
        assertEquals("hylm", info.getString("GSDK_GameName"));
        assertEquals("1001", info.getString("GSDK_GameID"));
        assertEquals("37", info.getString("GSDK_PlatformID"));
        assertEquals("dbTV", info.getString("GSDK_PlatformName"));
        assertEquals("3701", info.getString("GSDK_Channel_ID"));
        assertEquals("com.telnorel.hylm.dbTV", info.getString("GSDK_PackageName"));
        assertEquals("http://api.platform.example/pay/callback/1001/37", info.getString("GSDK_PayCallbackURL"));
        // Starting the game also leaves a default uncaught exception handler set for the process.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() != null);
    }

    @Test
    public void startWithoutManifestMetaDataKeepsTheDefaults() {
        // Removing the package's meta-data before launch checks that a missing bundle leaves
        // AppInfoBundle empty instead of failing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.telnorel.hylm.dbTV").applicationInfo.metaData = null;

        ActivityController<GameActivity> game = Hylm.Launch();

        assertSame(game.get(), GSDKJNI.Activity);
        assertTrue(Platform.Instance().AppInfoBundle.isEmpty());
    }

    @Test
    public void lifecycleCallbacksReachThePlatform() {
        ActivityController<GameActivity> game = Hylm.Launch();
        Recorder recorder = new Recorder();
        // Swapping the platform after launch keeps the callbacks from the launch itself out of the
        // record.
        GSDKJNI.PlatformImpl = recorder;

        // The chain drives pause, stop, restart, resume, a new intent, then pause, stop and
        // destroy.
        game.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();

        // In the expected order, restart maps to OnGameStarted and destroy to
        // OnMainActivityDestroy; Recorder does not record OnDestroy.
        assertEquals(List.of("OnPause", "OnMainActivityStop", "OnGameStarted", "OnResume", "OnNewIntent",
                "OnPause", "OnMainActivityStop", "OnMainActivityDestroy"), recorder.calls);
    }

    @Test
    public void relaunchStartsTheLauncherAgainAndExitingReachesThePlatform() {
        Hylm.Launch();

        // RelaunchGame must start GameActivity again with FLAG_ACTIVITY_CLEAR_TOP, so any
        // activities above it are cleared.
        GSDKJNI.RelaunchGame();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Recorder recorder = new Recorder();
        GSDKJNI.PlatformImpl = recorder;
        // OnAppExiting on the bridge must reach the current platform exactly once.
        GSDKJNI.OnAppExiting();

        assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(List.of("OnAppExiting"), recorder.calls);
    }

    /** A platform that notes which lifecycle callbacks reach it. */
    private static class Recorder extends PlatformBase {
        /**
         * Call names in the order they arrive, compared as one whole list by the tests.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void OnGameStarted() { calls.add("OnGameStarted"); }
        @Override public void OnMainActivityStop() { calls.add("OnMainActivityStop"); }
        @Override public void OnMainActivityDestroy() { calls.add("OnMainActivityDestroy"); }
        @Override public void OnPause() { calls.add("OnPause"); }
        @Override public void OnResume() { calls.add("OnResume"); }
        @Override public void OnNewIntent(Intent intent) { calls.add("OnNewIntent"); }
        @Override public void OnActivityResult(int requestCode, int resultCode, Intent data) { calls.add("OnActivityResult"); }
        /**
         * Methods outside the test's scope return fixed values and record nothing.
         */
        @Override public IPayProvider GetPayProvider(PayInfo payInfo) { return null; }
        @Override public boolean IsInternalNetworkPlatform() { return false; }
        @Override public void OnAppExiting() { calls.add("OnAppExiting"); }
        @Override public void OnApplicationCreate(Application app) { }
        @Override public void OnDestroy() { }
    }
}
