package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.mainUpgrade.EMainUpgradeStatus;
import com.garreren.platformWrap.Platform;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainUpgradeTest {

    @After
    public void noNewerVersion() {
        Hylm.Servers().SetLatestVersion(1, false);
    }

    private int status() throws Exception {
        return new JSONObject(Hylm.AwaitUnity("OnJavaMainUpgradeResult")).getInt("Status");
    }

    @Test
    public void newerVersionDownloadsAndRefusesAFileNotSignedLikeTheApp() throws Exception {
        Hylm.Launch();
        Hylm.Servers().SetLatestVersion(2, false);

        GSDKJNI.StartMainVerUpgrade("{}");

        assertEquals(EMainUpgradeStatus.Succeed.getValue(), status());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Hylm.Await("the download", () -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void versionNotBelowTheLatestHasNothingToDo() throws Exception {
        Hylm.Launch();
        Hylm.Servers().SetLatestVersion(3, false);

        GSDKJNI.StartMainVerUpgrade("{\"ChannelName\":\"dbTV\",\"CurVersionCode\":3}");

        assertEquals(EMainUpgradeStatus.NoNewVersion.getValue(), status());
    }

    @Test
    public void emptySourceListAsksForTheStoreAndReportsOnItsButton() throws Exception {
        Hylm.Launch();
        Hylm.Servers().SetLatestVersion(2, true);

        GSDKJNI.StartMainVerUpgrade("{}");
        Hylm.Await("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertTrue(Hylm.Unity("OnJavaMainUpgradeResult").isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(EMainUpgradeStatus.SourceListEmpty.getValue(), status());
    }

    @Test
    public void refusedTokenIsAServerSideError() throws Exception {
        Hylm.Launch();
        Platform.Instance().GSDK_AuthKey = "not-the-auth-key";

        GSDKJNI.StartMainVerUpgrade("{}");

        assertEquals(EMainUpgradeStatus.PHPError.getValue(), status());
    }

    @Test
    public void unreachableServer() throws Exception {
        Hylm.Launch();
        Hylm.ServersUnreachable();

        GSDKJNI.StartMainVerUpgrade("{}");

        assertEquals(EMainUpgradeStatus.ServerError.getValue(), status());
    }
}
