/*
 * Checks Storage's device helpers against values planted in Robolectric first: the Android ID, the
 * activity manager's memory info and the external storage state.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void helpersAnswerForTheGame() {
        GameActivity game = Hylm.Launch().get();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 * 1048576 + 1000 = 3146728 bytes, which getAvailableMemory reports as 3, so it answers
        // whole mebibytes with the remainder dropped.
        memory.availMem = 3 * 1048576 + 1000;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        // Before the state is set to MEDIA_MOUNTED the path is empty; afterwards it ends in the
        // app's external files dir for package com.telnorel.hylm.dbTV.
        assertEquals("", Storage.GetExternalStoragePath(game));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Storage.GetExternalStoragePath(game).endsWith("/Android/data/com.telnorel.hylm.dbTV/files/"));
        assertEquals(game.getFilesDir().getAbsolutePath(), Storage.GetInternalStoragePath(game));
        assertEquals("a1b2c3", Storage.GetAndroidID(game));
        assertEquals(Build.SERIAL, Storage.GetSerialNum(game));
        assertEquals(3, Storage.getAvailableMemory(game));
        // "cpu:" then a number that may be negative, with two decimals and either '.' or ',' as
        // the decimal mark.
        assertTrue(Storage.getCPURateDesc().matches("cpu:-?\\d+[.,]\\d\\d"));
    }
}
