/*
 * Robolectric tests for the update check that MainActivity runs against the stub app server. They
 * cover which versions produce the update dialog and its text, downloading into Downloads,
 * removing an unsigned APK, a failed download, and refused storage permission. Each test resets
 * the stub, points the app at it and marks the first start done. The helpers start the screen and
 * wait for the dialog, then press the update button to reach the progress dialog.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ru.pelverel.adrenalin.activity.MainActivity;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        // Stored before each test so the main screen starts as on a later launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AppFirstStart", false).commit();
    }

    /** Starts the main screen; with no Play Store the check goes to the app server. */
    private MainActivity startAndWaitForUpdateDialog() throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check runs off the main thread, so the dialog is polled for rather than expected
        // right after setup.
        MainActivityTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return a;
    }

    /** Presses Обновить and returns the download's progress dialog. */
    private static Dialog pressUpdate() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, so the progress dialog is
        // showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOnAppServerShowsDialogEqualOrNoneShowsNothing() throws Exception {
        // Per the test's name, 30268 counts as the installed version, so no dialog may appear.
        stub.setVersion(30268, "3.2.68");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With nothing to wait for, the loop gives the check about 1.5 s (30 × 50 ms) to finish
        // before its absence is asserted.
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        stub.clearVersion(); // an empty version list
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Restores the stub's default versions before offering the next one up, 30269.
        stub.reset();

        stub.setVersion(30269, "3.2.69");
        startAndWaitForUpdateDialog();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Найдено новое обновление 3.2.69", dialog.getTitle().toString());
        assertEquals("Исправления ошибок", dialog.getMessage().toString());
    }

    @Test
    public void updateDownloadsIntoDownloadsAndDeletesAnUnsignedFile() throws Exception {
        // Granted up front so pressing update downloads without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = startAndWaitForUpdateDialog();
        Dialog progress = pressUpdate();
        MainActivityTest.waitFor(() -> !progress.isShowing()); // the download has finished
        // The file is named by version code, 30300 here from the stub's default list after reset.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "30300.apk");
        // Deletion follows the download asynchronously, so the file's absence is polled.
        MainActivityTest.waitFor(() -> !apk.exists());
        // Since the file was removed, no installer screen may be started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void failedUpdateDownloadClosesTheProgressDialogAndLeavesNoFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startAndWaitForUpdateDialog();
        // Set after the dialog appears, so the check succeeds and only the download fails.
        stub.setDown(true);
        Dialog progress = pressUpdate();
        MainActivityTest.waitFor(() -> !progress.isShowing());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "30300.apk");
        MainActivityTest.waitFor(() -> !apk.exists());
    }

    @Test
    public void refusedStorageSaysSo() throws Exception {
        // No permissions are granted here, so pressing update requests storage access instead of
        // downloading.
        MainActivity a = startAndWaitForUpdateDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Both requested permissions are answered as denied.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The toast uses a custom layout, so its text is read from tvToastMsg.
        TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg);
        assertEquals("Нет прав для доступа к файлам на устройстве\nдля загрузки обновления", msg.getText().toString());
    }
}
