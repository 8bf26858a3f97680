/*
 * Checks for a newer version of the app and leads the user to it. checkForAppUpdate first asks the
 * Google Play in-app update API; if an update is available and an immediate update is allowed,
 * Play runs the update flow. If that query fails because Play is missing, the version list is
 * fetched from the app's own server through AppApi, and a dialog offers a direct APK download via
 * DownloadApk once storage permissions are granted. If the Play update API is unavailable, the
 * same server list leads to a dialog that links to the store page instead. The hosting Activity
 * must pass its permission results on to onRequestPermissionsResult.
 */
package ru.pelverel.adrenalin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.api.AppApi;
import ru.pelverel.adrenalin.models.UpdateInfo;

public class UpdateApp {
    private final String TAG = this.getClass().getName();
    /**
     * Set from the server response before either dialog appears, and read again by
     * onRequestPermissionsResult once storage access is granted.
     */
    private UpdateInfo appUpdateInfo = null;

    /**
     * Source-only marker limiting checkUpdateAppFromAppServer's argument to LOCAL or MARKET; the
     * value selects which dialog follows a newer server version.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AppUpdateServer.LOCAL, AppUpdateServer.MARKET})
    public @interface AppUpdateServer {
        /**
         * Обновление из локального сервера.
         */
        int LOCAL = 0;

        /**
         * Обновление из Google Play.
         */
        int MARKET = 1;
    }

    /**
     * Used for the update flow options; the availability check tests IMMEDIATE directly, which is
     * the same value.
     */
    private final int appUpdateType = AppUpdateType.IMMEDIATE;
    private final AppUpdateManager appUpdateManager;
    private final Activity parentActivity;
    private final ToastNotification toast;
    /**
     * Tags the storage permission request; onRequestPermissionsResult ignores results that carry
     * any other code.
     */
    private final int REQUEST_CODE_UPDATE = 200;
    /**
     * Both permissions must be granted before the APK download starts.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    AppApi appApi;

    public UpdateApp(Activity activity) {
        parentActivity = activity;
        appApi = AdrenalineApplication.getAppApi();
        appUpdateManager = AppUpdateManagerFactory.create( activity ); // Creates instance of the manager.
        toast = new ToastNotification( activity );
    }

    public void checkForAppUpdate() {
        checkInAppUpdate();
    }

    private void checkInAppUpdate() {
        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener( (AppUpdateInfo appUpdateInfo) -> {
            boolean isUpdateAvailable =
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            // Both conditions are required; an update that is available but not allowed as
            // IMMEDIATE is dropped with no fallback.
            boolean isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed( AppUpdateType.IMMEDIATE );

            if (isUpdateAvailable && isUpdateAllowed) {
                startUpdateAppFromGooglePlay( appUpdateInfo );
            }
        } );

        // The message text picks the fallback: ERROR_PLAY_STORE_NOT_FOUND leads to LOCAL,
        // ERROR_API_NOT_AVAILABLE to MARKET, and any other failure is only logged.
        appUpdateInfoTask.addOnFailureListener( (Exception e) -> {
            Log.d( TAG, "checkUpdateAppFromGooglePlay: addOnFailureListener" + e.getLocalizedMessage() + "/" + e.getMessage() );
            if (Objects.requireNonNull( e.getMessage() ).contains( "ERROR_PLAY_STORE_NOT_FOUND" )) // Если нет приложения Google Play
                checkUpdateAppFromAppServer( AppUpdateServer.LOCAL );
            else if (e.getMessage().contains( "ERROR_API_NOT_AVAILABLE" )) // Если приложение устарело или повреждено
                checkUpdateAppFromAppServer( AppUpdateServer.MARKET );
        } );
    }

    private void showUpdateDialogFromGooglePlay(UpdateInfo appUpdateInfo) {
        // The positive button only opens the store page; nothing is downloaded on this path.
        new AlertDialog.Builder( parentActivity )
                .setIcon( R.mipmap.ic_launcher )
                .setTitle( "Найдено новое обновление " + appUpdateInfo.getVerName() )
                .setMessage( appUpdateInfo.getUpNotes() )
                .setCancelable( false )
                .setPositiveButton( "Перейти", (DialogInterface dialog, int which) -> {
                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=ru.pelverel.adrenalin" ) );
                    parentActivity.startActivity( intent );
                } )
                .setNegativeButton( "Закрыть", (DialogInterface dialog, int which) -> {
                } )
                .create()
                .show();
    }

    /**
     * Play takes over the screen with its own update UI for the given info and options.
     */
    private void startUpdateAppFromGooglePlay(AppUpdateInfo appUpdateInfo) {
        // Starts an intent to update if an update is available.
        appUpdateManager.startUpdateFlow(
                appUpdateInfo,
                parentActivity,
                AppUpdateOptions.newBuilder( appUpdateType ).build() );
    }

    private void checkUpdateAppFromAppServer(@AppUpdateServer final int appUpdateServer) {
        Log.d( TAG, "checkUpdateAppFromAppServer" );
        // enqueue sends the request asynchronously, so this method returns before either callback
        // runs.
        appApi.getVersionInfo().enqueue( new Callback<List<UpdateInfo>>() {
            @Override
            public void onResponse(Call<List<UpdateInfo>> call, @EverythingIsNonNull Response<List<UpdateInfo>> response) {
                Log.d( TAG, "checkUpdateAppFromAppServer onResponse" );
                // A null or empty body shows no dialog.
                if (response.body() != null && !response.body().isEmpty()) {
                    List<UpdateInfo> list = response.body();
                    // Only the first element is read. It is kept in the field so the permission
                    // callback can reuse it. An empty list offers nothing.
                    appUpdateInfo = list.get( 0 );
                    // 30268 is the version code of this build
                    if (appUpdateInfo.getVerCode() > 30268) {
                        // Example: a server version code of 30300 with a LOCAL check opens the
                        // download dialog; with MARKET the store link dialog opens instead.
                        if (appUpdateServer == AppUpdateServer.LOCAL)
                            showUpdateDialogFromAppServer( appUpdateInfo );
                        else
                            showUpdateDialogFromGooglePlay( appUpdateInfo );
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UpdateInfo>> call, Throwable t) {
                // Network errors are only logged; the user sees nothing.
                Log.d( TAG, "checkUpdateAppFromAppServer Error: " + t.getMessage() );
            }
        } );
    }

    private void showUpdateDialogFromAppServer(UpdateInfo appUpdateInfo) {
        new AlertDialog.Builder( parentActivity )
                .setIcon( R.mipmap.ic_launcher )
                .setTitle( "Найдено новое обновление " + appUpdateInfo.getVerName() )
                .setMessage( appUpdateInfo.getUpNotes() )
                .setCancelable( false )
                .setPositiveButton( "Обновить", (DialogInterface dialog, int which) -> {
                    // With both permissions granted the download starts at once; otherwise the
                    // request goes out and the download resumes in onRequestPermissionsResult from
                    // the stored appUpdateInfo.
                    if (checkPermission())
                        startUpdateAppFromAppServer( appUpdateInfo );
                    else
                        requestPermission();
                } )
                .setNegativeButton( "Пропустить", (DialogInterface dialog, int which) -> {
                } )
                .create()
                .show();
    }

    private void startUpdateAppFromAppServer(UpdateInfo appUpdateInfo) {
        // Returns without action when no server info is stored.
        if (appUpdateInfo == null) return;
        try {
            // The version code becomes the file name, so code 30300 is saved as 30300.apk, or as
            // 30300(1).apk if that file exists.
            new DownloadApk( parentActivity ).startDownloadingApk( appUpdateInfo.getAppUrl(),
                    String.valueOf( appUpdateInfo.getVerCode() ) );
        } catch (Exception e) {
            // Only exceptions thrown while setting up the download land here; errors inside the
            // download thread are logged by DownloadApk.
            e.printStackTrace();
            Log.e( TAG, "Ошибка загрузки и установки apk " + e.getMessage() );
        }
    }

    private boolean checkPermission() {
        return hasPermissions( parentActivity, PERMISSIONS );
    }

    /**
     * Returns true when context or permissions is null or the array is empty, and false as soon as
     * one permission is not granted.
     */
    private static boolean hasPermissions(Context context, String ... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission( context, permission ) != PackageManager
                        .PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The answer comes back asynchronously, tagged with REQUEST_CODE_UPDATE.
     */
    private void requestPermission() {
        // Запросить разрешение
        ActivityCompat.requestPermissions( parentActivity, PERMISSIONS, REQUEST_CODE_UPDATE );
    }

    /**
     * Only the first grant result is checked; an empty array (a cancelled request) or a denial
     * shows the warning toast instead.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == REQUEST_CODE_UPDATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startUpdateAppFromAppServer( appUpdateInfo );
        else if (requestCode == REQUEST_CODE_UPDATE)
            toast.Info( "Нет прав для доступа к файлам на устройстве\nдля загрузки обновления", ToastNotification.GRAVITY_TOP,
                    ToastNotification.LENGTH_LONG );
    }
}
