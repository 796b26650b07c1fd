/*
 * Checks what GSDKJNI's query calls answer once the game is launched: app info merged from the
 * JSON that Unity sends, fixed values from the store platform, the store account provider's
 * capability flags, and a SimAccountProvider that answers a login before the call returns. A test
 * that swaps Platform's AccountProvider relies on the @After method to put AccountProviderImpl
 * back.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.platformWrap.Platform;
import com.garreren.platformWrap.SimAccountProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

    @After
    public void storeAccountProviderAgain() {
        // Restores the provider that simAccountProviderLogsInAtOnce replaces, so a test that runs
        // later gets the store provider again.
        Platform.Instance().AccountProvider = Platform.Instance().AccountProviderImpl;
    }

    @Test
    public void appInfoSetFromUnityComesBackAndBadJsonKeepsIt() throws Exception {
        Hylm.Launch();

        GSDKJNI.SetGSDKAppInfoJson("{\"GSDK_GameName\":\"hylm-hd\",\"Package_VersionCode\":7,\"GSDK_GameID\":\"\"}");
        // Cut-off JSON: the asserts show it is ignored rather than clearing the values set by the
        // call above.
        GSDKJNI.SetGSDKAppInfoJson("{\"GSDK_GameName\":");

        JSONObject info = new JSONObject(GSDKJNI.GetGSDKAppInfoJson());
        assertEquals("hylm-hd", info.getString("GSDK_GameName"));
        assertEquals(7, info.getInt("Package_VersionCode"));
        // GSDK_GameID was sent as "" yet reads back "1001", and GSDK_PlatformName was never sent,
        // so these values are not taken from Unity's JSON.
        assertEquals("1001", info.getString("GSDK_GameID"));
        assertEquals("dbTV", info.getString("GSDK_PlatformName"));
    }

    @Test
    public void queriesAnswerFromTheStorePlatform() {
        Hylm.Launch();

        assertEquals("", GSDKJNI.GetPayUseId());
        assertEquals("", GSDKJNI.GetYiJieUseId());
        assertTrue(GSDKJNI.GetIsPayTwoConfirmation());
        assertTrue(GSDKJNI.GetIsOpenCheckOrder());
        assertEquals(100f, GSDKJNI.GetExchangeRate(), 0f);
        assertEquals("Currency", GSDKJNI.GetExchangeName());
        assertFalse(GSDKJNI.IsInternalNetworkPlatform());
        assertFalse(GSDKJNI.GuiAvailableChangeAccount());
        assertFalse(GSDKJNI.hasPlatformExitGame());
        assertFalse(GSDKJNI.APIAvailableGetDeviceInfo());
        // Answers Status 0 even though APIAvailableGetDeviceInfo reported false just above.
        assertEquals("{\"Status\":0}", GSDKJNI.GetDeivceInfo());
        assertEquals("dbAccountProvider", GSDKJNI.GetAccountProviderName());
        // Both starts are accepted silently: after Hylm.Idle lets pending work run, Unity has
        // received neither OnJavaReturnAuthPermission nor OnJavaReturnPlatformExitGame.
        GSDKJNI.StartAuthPermissionGUI("gem60", "subs");
        GSDKJNI.platformExitGame();
        Hylm.Idle();
        assertTrue(Hylm.Unity("OnJavaReturnAuthPermission").isEmpty());
        assertTrue(Hylm.Unity("OnJavaReturnPlatformExitGame").isEmpty());
    }

    @Test
    public void storeAccountProviderAnswersAsWritten() {
        Hylm.Launch();

        assertTrue(GSDKJNI.SupportPlatformAccount());
        assertTrue(GSDKJNI.GuiAvailableLogin());
        assertFalse(GSDKJNI.GuiAvailableRegist());
        assertTrue(GSDKJNI.GuiAvailableRestorePass());
        assertFalse(GSDKJNI.GuiAvailableChangePass());
        GSDKJNI.SetCharacterID("hero");
        GSDKJNI.SetServerID(5);
        // Login and restore are reported available above, yet once idle neither start has sent a
        // result to Unity.
        GSDKJNI.StartLoginWithGUI();
        GSDKJNI.StartRestorePassWithGUI();
        Hylm.Idle();
        assertTrue(Hylm.Unity("OnJavaLoginResult").isEmpty());
        assertTrue(Hylm.Unity("OnJavaRestorePassResult").isEmpty());
    }

    @Test
    public void simAccountProviderLogsInAtOnce() throws Exception {
        Hylm.Launch();
        Platform.Instance().AccountProvider = new SimAccountProvider(Platform.Instance());

        GSDKJNI.SetCharacterID("hero");
        GSDKJNI.SetServerID(5);
        GSDKJNI.StartLoginWithGUI();

        // No Idle or await comes first, so the OnJavaLoginResult message must already exist when
        // StartLoginWithGUI returns, and get(0) throws otherwise. CharacterID "hero" and ServerID
        // 5 echo the values set just before.
        JSONObject login = new JSONObject(Hylm.Unity("OnJavaLoginResult").get(0));
        assertEquals(0, login.getInt("Status"));
        assertTrue(login.getBoolean("NoVerify"));
        assertEquals("fake_user", login.getString("Username"));
        assertEquals("654321", login.getString("UID"));
        assertEquals("hero", login.getString("CharacterID"));
        assertEquals(5, login.getInt("ServerID"));
        // The provider name follows the swap made at the start of the test.
        assertEquals("SimAccountProvider", GSDKJNI.GetAccountProviderName());
    }
}
