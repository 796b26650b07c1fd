/*
 * Robolectric tests of the main version upgrade started with GSDKJNI.StartMainVerUpgrade, with the
 * test servers told which version is the latest. Each case waits for the JSON sent to Unity's
 * OnJavaMainUpgradeResult and reads its Status code. It then checks dialogs, the downloaded file
 * or the started installer. After each test the latest version is reset to 1 with a non-empty
 * source list, so later tests see no upgrade.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.garreren.gsdk.GSDKJNI;
import com.garreren.gsdk.core.mainUpgrade.EMainUpgradeStatus;
import com.garreren.platformWrap.Platform;

import java.io.File;
import java.io.InputStream;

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
        // Waits up to 10 seconds for a result message and returns its Status; if several arrived,
        // the last one is used.
        return new JSONObject(Hylm.AwaitUnity("OnJavaMainUpgradeResult")).getInt("Status");
    }

    @Test
    public void newerVersionDownloadsAndRefusesAFileNotSignedLikeTheApp() throws Exception {
        Hylm.Launch();
        // With latest version 2 and no CurVersionCode in the request, the upgrade goes on to
        // download the package.
        Hylm.Servers().SetLatestVersion(2, false);

        GSDKJNI.StartMainVerUpgrade("{}");

        // Succeed is reported before the download ends; the progress dialog then runs to 100 and
        // closes.
        assertEquals(EMainUpgradeStatus.Succeed.getValue(), status());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Hylm.Await("the download", () -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        // The downloaded file is deleted and no installer starts, because its signature does not
        // match the app's.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void apkSignedLikeTheAppGoesToTheInstallerThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Hylm.Launch();
        Hylm.Servers().SetLatestVersion(2, false);
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[] { new Signature("0102") };
        // The app and the archive at files/upgrade.apk get the same single signature, so the
        // signature check passes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(app.getFilesDir(), "upgrade.apk").getPath(), archive);

        GSDKJNI.StartMainVerUpgrade("{}");
        Hylm.Await("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();

        // The installer receives a content URI from the package's file provider, not a file path,
        // and read permission on it is granted.
        assertEquals("content://com.telnorel.hylm.dbTV.fileprovider/files/upgrade.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = app.getContentResolver().openInputStream(install.getData())) {
            // Reading through the content resolver returns the whole body, 64 * 1024 = 65536
            // bytes.
            assertEquals(64 * 1024, apk.readAllBytes().length);
        }
    }

    @Test
    public void versionNotBelowTheLatestHasNothingToDo() throws Exception {
        Hylm.Launch();
        Hylm.Servers().SetLatestVersion(3, false);

        // CurVersionCode 3 equals the latest version 3, so the result is NoNewVersion and nothing
        // is downloaded.
        GSDKJNI.StartMainVerUpgrade("{\"ChannelName\":\"dbTV\",\"CurVersionCode\":3}");

        assertEquals(EMainUpgradeStatus.NoNewVersion.getValue(), status());
    }

    @Test
    public void emptySourceListAsksForTheStoreAndReportsOnItsButton() throws Exception {
        Hylm.Launch();
        // true makes the source list empty, which shows a store dialog before any result is sent.
        Hylm.Servers().SetLatestVersion(2, true);

        GSDKJNI.StartMainVerUpgrade("{}");
        Hylm.Await("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        // No result reaches Unity until the dialog's positive button is pressed.
        assertTrue(Hylm.Unity("OnJavaMainUpgradeResult").isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(EMainUpgradeStatus.SourceListEmpty.getValue(), status());
    }

    @Test
    public void refusedTokenIsAServerSideError() throws Exception {
        Hylm.Launch();
        // A wrong auth key makes the server refuse the token, which is reported as PHPError, code
        // 5.
        Platform.Instance().GSDK_AuthKey = "not-the-auth-key";

        GSDKJNI.StartMainVerUpgrade("{}");

        assertEquals(EMainUpgradeStatus.PHPError.getValue(), status());
    }

    @Test
    public void unreachableServer() throws Exception {
        Hylm.Launch();
        // An unreachable server is reported as ServerError, code 4.
        Hylm.ServersUnreachable();

        GSDKJNI.StartMainVerUpgrade("{}");

        assertEquals(EMainUpgradeStatus.ServerError.getValue(), status());
    }
}
