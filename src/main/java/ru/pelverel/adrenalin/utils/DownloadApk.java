/*
 * Downloads an APK over HTTP into the public Downloads directory, then hands it to the system
 * installer only if it matches this app. startDownloadingApk checks the URL and runs a
 * DownloadNewVersion task on a one-off thread pool; the task's constructor shows a progress dialog
 * on the caller's thread before the download begins. run writes the file under a name that does
 * not clash with existing files, updates the dialog's percentage, then closes the dialog and calls
 * isSignedLikeThisApp. A matching archive goes to openNewVersion, which gets a file or content URI
 * from getUriFromFile; any other file is deleted.
 */
package ru.pelverel.adrenalin.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadApk {

    private final String TAG = this.getClass().getName();
    /**
     * Must be able to host a dialog, since DownloadNewVersion builds a ProgressDialog on it; it
     * also supplies the package manager, the package name and startActivity.
     */
    private final Context context;

    /**
     * @param context used to show the progress dialog and start the installer
     */
    public DownloadApk(Context context) {
        this.context = context;
    }

    /**
     * Start the download and installation of an apk from the given url
     *
     * @param downloadUrl url of the apk
     * @param fileName name of the saved apk without extension
     */
    public void startDownloadingApk(final String downloadUrl, String fileName) {
        // An empty name falls back to App Update, so the file becomes App Update.apk or a numbered
        // variant of it.
        if(fileName.isEmpty()){
            fileName = "App Update";
        }

        // An invalid URL ends the call here: no task is created, so no dialog appears and nothing
        // is shown to the user.
        if (URLUtil.isValidUrl(downloadUrl)) {
            // A fresh pool per call; shutting it down right after execute still lets the submitted
            // download run, refuses further tasks and lets the worker thread end when done.
            Executor executor = Executors.newCachedThreadPool();
            executor.execute(new DownloadNewVersion( downloadUrl, fileName ));
            ((ThreadPoolExecutor) executor).shutdown();
        }
        // If the operation fails no message will be displayed to the user so if debugging nothing happens check here
    }

    /**
     * Used to download the application
     */
    class DownloadNewVersion implements Runnable {
        ProgressDialog bar;
        String downloadUrl;
        String fileName;
        Handler h;

        public DownloadNewVersion(String downloadUrl, String fileName) {
            this.downloadUrl = downloadUrl;
            this.fileName = fileName;
            bar = new ProgressDialog(context);
            bar.setMessage( "Загружаю..." );
            // Neither the back key nor a tap outside can close the dialog; only bar.cancel at the
            // end of run does.
            bar.setCancelable(false);
            bar.setCanceledOnTouchOutside(false);
            // Stays indeterminate until the content length allows a percentage; setMax(100)
            // matches the percent values later passed to setProgress.
            bar.setIndeterminate(true);
            bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            bar.setMax(100);
            bar.show();
        }

        public void run() {
            File file = null;
            try {
                String filePath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ).toString()
                        + File.separator;

                // Picks a name not yet on disk: if 30300.apk exists it tries 30300(1).apk, then
                // 30300(2).apk, and so on.
                int counter = 1;
                file = new File( filePath + fileName + ".apk" );
                while (file.exists()) {
                    file = new File( filePath + fileName + "(" + counter + ").apk" );
                    counter++;
                }
                Log.d( TAG, "PATH: " + file.getAbsolutePath() );

                // check and make a directory if necessary
                File dir = new File( filePath );
                // The directory has to exist before the FileOutputStream below opens the file.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                URL url = new URL( downloadUrl );//Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod( "GET" );//Set Request Method to "GET" since we are getting data
                c.connect();//connect the URL Connection

                FileOutputStream fos = new FileOutputStream( file );
                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;

                // Returns -1 when the server sends no length.
                int fileLength = c.getContentLength();

                int total = 0;

                while ((len1 = is.read( buffer )) > 0) {
                    fos.write( buffer, 0, len1 );

                    // Calculate the percentage of the file that has downloaded
                    total += len1;
                    // content length may be unknown (-1) or under 1 KB
                    if (fileLength / 1000 > 0) {
                        // Dividing by 1000 first keeps int arithmetic in range: for fileLength
                        // 2,500,000 and total 1,250,000 this gives 1250 * 100 / 2500 = 50, whereas
                        // total * 100 would exceed int range past about 21 MB.
                        int progressInPercentage = total / 1000 * 100 / (fileLength / 1000);
                        bar.setIndeterminate( false );
                        bar.setProgress( progressInPercentage );
                    }
                }
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // A failure is only logged; control still goes on to cancel the dialog and check
                // whatever was written.
                e.printStackTrace();
                Log.d( "DownloadApk", "Update Error: " + e.getMessage() );
            } catch (IOException e) {
                e.printStackTrace();
                Log.d( "DownloadApk", "Update Error: " + e.getMessage() );
            }
            // Runs after both success and failure, so the dialog does not stay on screen.
            bar.cancel();
            if (isSignedLikeThisApp( file.getPath() )) {
                openNewVersion( file.getPath() );
            } else {
                Log.d( "DownloadApk", "Update Error: package does not match this application" );
                file.delete();
            }
        }
    }

    // the downloaded apk must be this application, signed with the same certificates
    private boolean isSignedLikeThisApp(String location) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo( location, PackageManager.GET_SIGNATURES );
        // Rejects the file unless it parses as a package, carries at least one signature and
        // declares the same package name as the running app.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals( archive.packageName )) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo( context.getPackageName(), PackageManager.GET_SIGNATURES );
            if (installed.signatures == null) return false;
            // Compared as sets, so order and repeated entries do not matter; a certificate present
            // on only one side makes the check fail.
            return new HashSet<Signature>( Arrays.asList( installed.signatures ) )
                    .equals( new HashSet<Signature>( Arrays.asList( archive.signatures ) ) );
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the installed package counts as a mismatch.
            return false;
        }
    }

    //used to open the downloaded application
    private void openNewVersion(String location) {
        // ACTION_VIEW with the APK MIME type asks the system to open its package installer for the
        // file.
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setDataAndType( getUriFromFile( location ), "application/vnd.android.package-archive" );
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        context.startActivity( intent );
    }

    private Uri getUriFromFile(String path) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 24 a file URI is passed directly; from API 24 on, exposing file URIs to other
        // apps is disallowed, so a FileProvider content URI is used.
        if (sdkVersion < Build.VERSION_CODES.N) {
            return Uri.fromFile( new File( path ) );
        } else {
            // For package p the authority is p.provider; FileProvider resolves it only if a
            // provider with that authority is registered.
            return FileProvider.getUriForFile( context, context.getPackageName() + ".provider", new File( path ) );
        }
    }
}
