/*
 * Drives the WeChat QR login through GSDKJNI and WXLoginManager and reads each outcome from the
 * OnJavaWXLoginResult message sent to Unity. The tests cover the QR screen with a later poll, an
 * already logged-in device, cancelling with Back, the two-minute timeout, a refused QR link and a
 * changed device uuid. Each test first changes the device uuid, so accounts the server recorded
 * for earlier tests cannot make a login succeed at once. @After stops the poll timer and lets QR
 * links through again, so neither carries over to the next test.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.R;
import com.garreren.gsdk.core.account.WXLogin.DeviceUuidFactory;
import com.garreren.gsdk.core.account.WXLogin.WXLoginManager;
import com.garreren.gsdk.core.account.WXLogin.WXLoginPictureActivity;
import com.garreren.gsdk.core.account.WXLogin.WXLoginResultStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXLoginTest {
    /**
     * Device uuid for the current test, set by start before each test.
     */
    private String uuid;

    @Before
    public void start() {
        Hylm.Launch();
        // a device that no earlier test logged in
        uuid = new DeviceUuidFactory(RuntimeEnvironment.getApplication()).ChangeUUID();
    }

    @After
    public void stopPolling() {
        // Stops polling so a poll started in this test cannot report into the next one.
        WXLoginManager.cleanPollTimer();
        Hylm.Servers().RefuseQrLinks(false);
    }

    private JSONObject result() throws Exception {
        return new JSONObject(Hylm.AwaitUnity("OnJavaWXLoginResult"));
    }

    @Test
    public void loginThroughTheQrScreenAndThePoll() throws Exception {
        GSDKJNI.StartWXLoginWithGUI();
        WXLoginPictureActivity picture = Hylm.Open(WXLoginPictureActivity.class).get();
        ImageView qr = picture.findViewById(R.id.ivQRCode);
        // 200 matches the 200 x 200 QR image the server encodes for the device uuid.
        assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // The uuid is marked logged in only after the screen is open, so success must come from a
        // later poll; a success also finishes the QR screen.
        Hylm.Servers().LogIn(uuid, "alice");
        JSONObject result = result();

        assertEquals(WXLoginResultStatus.Succeed.getValue(), result.getInt("Status"));
        assertEquals("alice", result.getString("AccountName"));
        assertEquals("dwdb", result.getString("Game"));
        assertTrue(picture.isFinishing());
    }

    @Test
    public void loggedInDeviceSucceedsAtOnce() throws Exception {
        // Logged in before the start, so the result arrives without the QR screen, and the null
        // check below shows that no activity was started.
        Hylm.Servers().LogIn(uuid, "bob");

        GSDKJNI.StartWXLoginWithGUI();

        assertEquals("bob", result().getString("AccountName"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backOnTheQrScreenCancels() throws Exception {
        GSDKJNI.StartWXLoginWithGUI();
        WXLoginPictureActivity picture = Hylm.Open(WXLoginPictureActivity.class).get();

        // A Back key-down alone is enough to send Cancelled and close the screen.
        picture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(WXLoginResultStatus.Cancelled.getValue(), result().getInt("Status"));
        assertTrue(picture.isFinishing());
    }

    @Test
    public void pollGivesUpAfterTwoMinutes() throws Exception {
        GSDKJNI.StartWXLoginWithGUI();
        WXLoginPictureActivity picture = Hylm.Open(WXLoginPictureActivity.class).get();

        // Setting StartLoginTime 121 seconds in the past puts it beyond the two-minute limit, so
        // the next poll reports Failed, shows the timeout toast and closes the screen.
        WXLoginManager.StartLoginTime = System.currentTimeMillis() - 121 * 1000;

        assertEquals(WXLoginResultStatus.Failed.getValue(), result().getInt("Status"));
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void refusedQrLinkFails() throws Exception {
        // With QR links refused, the server sends no image URL, and the login ends with
        // GetUlrFail.
        Hylm.Servers().RefuseQrLinks(true);

        GSDKJNI.StartWXLoginWithGUI();

        assertEquals(WXLoginResultStatus.GetUlrFail.getValue(), result().getInt("Status"));
    }

    @Test
    public void changedUuidIsKeptAndUsedForTheNextLogin() throws Exception {
        Hylm.Servers().LogIn(uuid, "old");

        // ChangeWXLoginAccountUUID stores a new uuid in the "UUID_id.xml" preferences under
        // "UUID_id". Only that uuid maps to "new" while the old one maps to "old", so an
        // AccountName of "new" proves the changed uuid was used.
        GSDKJNI.ChangeWXLoginAccountUUID();
        String changed = new DeviceUuidFactory(RuntimeEnvironment.getApplication()).GetUUID();
        Hylm.Servers().LogIn(changed, "new");
        GSDKJNI.StartWXLoginWithGUI();

        assertNotEquals(uuid, changed);
        assertEquals(changed, RuntimeEnvironment.getApplication().getSharedPreferences("UUID_id.xml", 0).getString("UUID_id", null));
        assertEquals("new", result().getString("AccountName"));
    }
}
