package com.telnorel.hylm;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.account.WXLogin.DeviceUuidFactory;
import com.garreren.gsdk.core.account.WXLogin.WXLoginPictureActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does (GameActivity under Robolectric, the server stand-in behind the
 * JVM's HTTP proxy setting), plays Unity's part with a few GSDKJNI calls and prints what reached
 * Unity. Run it by name: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ActivityController<GameActivity> game = Hylm.Launch();
        System.out.println("GetGSDKAppInfoJson -> " + GSDKJNI.GetGSDKAppInfoJson());
        System.out.println("GetIsPayTwoConfirmation -> " + GSDKJNI.GetIsPayTwoConfirmation());
        System.out.println("GetExchangeRate -> " + GSDKJNI.GetExchangeRate() + " " + GSDKJNI.GetExchangeName());

        // One pay: the confirm screen's button, then the store's pay screen (it answers "not paid").
        Hylm.PayAndConfirm("{\"PropID\":\"gem60\",\"PropName\":\"60 gems\",\"PriceInCurrency\":600,"
                + "\"PropDesc\":\"a bag of gems\",\"UserID\":\"u42\",\"UserAccount\":\"acc42\",\"ServerID\":\"3\"}");
        Hylm.StorePays(game);
        // OrderIDStr from the pay result is the order that Unity then checks.
        String checkOrder = new JSONObject(Hylm.AwaitUnity("OnJavaPayResult")).getString("OrderIDStr");
        // Unity checks that order.
        GSDKJNI.StartCheckOrder(checkOrder);
        Hylm.AwaitUnity("OnJavaCheckOrderResult");

        // WeChat QR login: the QR screen opens, a phone scans it, the next poll logs the game in.
        GSDKJNI.StartWXLoginWithGUI();
        Hylm.Open(WXLoginPictureActivity.class);
        // Marking this device's UUID as logged in stands for the phone's scan; the next poll of
        // the QR screen picks it up.
        Hylm.Servers().LogIn(new DeviceUuidFactory(game.get()).GetUUID(), "player-one");
        Hylm.AwaitUnity("OnJavaWXLoginResult");

        // What was sent to Unity is read back from the log under UnityPlayer.TAG.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("to Unity: " + item.msg);
        }
    }
}
