/*
 * Checks that starting the game measures the server's clock offset into PlatformBase.deltaTimeC2S,
 * and that the offset becomes 0 when the servers cannot be reached.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreren.gsdk.core.PlatformBase;
import com.garreren.platformWrap.Platform;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {

    @After
    public void serverClockBack() {
        // Resets the offset so tests that run later see server time equal to local time.
        Hylm.Servers().SetClockOffset(0);
    }

    @Test
    public void startSyncsTheServerClock() {
        Hylm.Servers().SetClockOffset(3600);
        // Zeroed before launch, so a nonzero value proves the sync ran; the one-second tolerance
        // below covers a second boundary.
        PlatformBase.deltaTimeC2S = 0;

        Hylm.Launch();
        Hylm.Await("the time sync", () -> PlatformBase.deltaTimeC2S != 0);

        assertTrue(Math.abs(PlatformBase.deltaTimeC2S - 3600) <= 1);
        long expected = System.currentTimeMillis() / 1000 + 3600;
        assertTrue(Math.abs(Platform.Instance().GetServerTimeStamp() - expected) <= 2);
    }

    @Test
    public void unreachableServerFallsBackToLocalTime() throws Exception {
        Hylm.ServersUnreachable();
        // 77 only has to differ from 0: waiting for it to change and then asserting 0 shows that
        // the failed sync wrote 0, not that it never ran.
        PlatformBase.deltaTimeC2S = 77;

        Robolectric.buildActivity(GameActivity.class).setup();
        Hylm.Await("the time sync", () -> PlatformBase.deltaTimeC2S != 77);

        assertEquals(0, PlatformBase.deltaTimeC2S);
    }
}
