package com.telnorel.hylm;

import com.garreren.gsdk.GSDKJNI;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does (GameActivity under Robolectric, the server stand-in behind the
 * JVM's HTTP proxy setting), plays Unity's part with a few GSDKJNI calls and prints what reached
 * Unity. Run it by name: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Hylm.Launch();
        System.out.println("GetGSDKAppInfoJson -> " + GSDKJNI.GetGSDKAppInfoJson());
        System.out.println("GetIsPayTwoConfirmation -> " + GSDKJNI.GetIsPayTwoConfirmation());
        System.out.println("GetExchangeRate -> " + GSDKJNI.GetExchangeRate() + " " + GSDKJNI.GetExchangeName());

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("to Unity: " + item.msg);
        }
    }
}
