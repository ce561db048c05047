/*
 * Checks the forced upgrade. A stored app version below the server's minimum makes HomeActivity
 * open ForceUpgradleActivity, whose message shows the new version, its date and its notes.
 * Blocking the update directory with a plain file makes the first download fail, and clearing it
 * lets the retry save the package and start the package installer. A last pass with the directory
 * blocked and the package address emptied checks that the exit button closes the screen. The
 * stored version is put back to 1.0 at the end, because the preference store is shared with other
 * tests.
 */
package com.galvavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.driver.activity.HomeActivity;
import com.galvavik.driver.ui.popview.popview.ForceUpgradleActivity;
import com.galvavik.driver.store.ConfigPreference;
import com.galvavik.driver.util.Const;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class UpgradeTest extends AppTest {

    @Test
    public void tooOldAnAppMustDownloadAndInstallTheNewOne() throws Exception {
        // Reports external storage as mounted, so the app treats the card as usable before it
        // tries to download.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        login("13800000002", "222222", "沪B20002");
        // this install is older than the oldest version the server still allows
        SPDConfigPreference.getInstance().setAppVersion("0.9");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = waitStarted(ForceUpgradleActivity.class);
        // storage that cannot take the file makes the first download fail
        File updateDir = new File(Const.UPDATE_DIR);
        // A plain empty file takes the directory's name, so neither the directory nor any file
        // inside it can be created. createNewFile returns true only if nothing was there, which
        // confirms the cleanup worked.
        deleteAll(updateDir);
        updateDir.getParentFile().mkdirs();
        assertTrue(updateDir.createNewFile());
        String message = intent.getStringExtra("args_message");
        assertTrue(message, message.contains("版本：1.1") && message.contains("时间：2026-12-01") && message.contains("修复签收问题"));
        final ForceUpgradleActivity upgrade = Robolectric.buildActivity(ForceUpgradleActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) upgrade.findViewById(R.id.tv_message)).getText().toString().equals("下载失败，请重试"));
        assertTrue(upgrade.findViewById(R.id.btn_positive).isEnabled());
        // with room on the card the retry downloads the package and starts its installer
        assertTrue(updateDir.delete());
        click(upgrade.findViewById(R.id.btn_positive));
        Intent install = null;
        // Polls for up to 10 seconds of wall time and skips started intents that are not
        // ACTION_VIEW, until the installer's appears. If none comes in time, install stays null
        // and the getType call below ends the test with an exception.
        long end = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Intent i = nextStarted();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                install = i;
            }
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The package is saved under the update path, named after the served version 1.1.
        assertEquals(Const.UPDATE_PATH + "1.1.apk", apk.getPath());
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Galvavik driver 1.1"));
        // "exit" leaves the app instead
        deleteAll(updateDir);
        assertTrue(updateDir.createNewFile());
        // The package address is emptied and the directory is blocked again, and the screen is
        // rebuilt from the same intent. The test waits for the exit button to become enabled
        // before pressing it.
        ConfigPreference.getInstance().updateApkAddress("");
        final ForceUpgradleActivity again = Robolectric.buildActivity(ForceUpgradleActivity.class, intent).setup().get();
        waitFor(() -> again.findViewById(R.id.btn_negative).isEnabled());
        again.findViewById(R.id.btn_negative).performClick();
        assertTrue(again.isFinishing());
        assertTrue(updateDir.delete());
        SPDConfigPreference.getInstance().setAppVersion("1.0");
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. listFiles gives
     * null for a plain file or a missing path, so a plain file is deleted directly. Failed deletes
     * are ignored.
     */
    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }
}
