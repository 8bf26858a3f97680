/*
 * Lists the regular files in the Adrenaline subfolder of the public Downloads directory in a grid,
 * plays a chosen file and deletes one or all of them. onCreate reads the player preference, then
 * refreshDataDownloadFiles lists the folder on a background thread and posts either the list or
 * the exception to handlerFiles, which fills the grid through FilesAdapter or shows an error
 * dialog. A click hands the chosen file and every file after it to the player picked by the
 * "player_vc" preference: one of two in-app player activities, or an external player found by
 * package name. A long click asks to delete the pressed file, while the menu key, the blue
 * programme key or a tap on the manage area opens a menu to delete the current file or all files.
 * After a deletion the list is reloaded from disk. The adapter on gvFiles is the shared state:
 * playback and deletion both read items from it by position.
 */
package ru.pelverel.adrenalin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.adapters.FilesAdapter;
import ru.pelverel.adrenalin.api.MiddlewareApi;
import ru.pelverel.adrenalin.models.videoclub.video.File;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class DownloadVideoFilesActivity extends AppCompatActivity {
    private final String TAG = getClass().getName();

    /**
     * Package and activity names used to build the explicit intent for the external player; the
     * pro package is paired with a fully qualified activity name, the other with one built from
     * its own package name.
     */
    public static final String PACKAGE_NAME_PRO = "com.mxtech.videoplayer.pro";
    public static final String PACKAGE_NAME_AD  = "com.mxtech.videoplayer.ad";
    public static final String PLAYBACK_ACTIVITY_PRO = "com.mxtech.videoplayer.ActivityScreen";
    public static final String PLAYBACK_ACTIVITY_AD  = PACKAGE_NAME_AD  + ".ActivityScreen";

    /**
     * Request codes passed to startActivityForResult for the in-app players and for the external
     * player; onActivityResult only forwards them to super, so no code here acts on them.
     */
    public static final int REQUEST_CODE_INTERNAL = 0x6001;
    public static final int REQUEST_CODE_EXTERNAL = 0x7001;

    /**
     * Kinds of result posted to handlerFiles, carried in Message.arg1 while the payload goes in
     * Message.obj.
     */
    private static final int MSG_DATA_RETRIEVED = 0;
    private static final int MSG_ERROR = 1;

    ToastNotification toast = null;
    GridView gvFiles;
    TextView tvVideoHead;
    ProgressBar pbLoad;
    ConstraintLayout layoutManageFiles;

    MiddlewareApi middlewareApi = null;
    List<File> listFile;
    int countitemgvFilm = 0;//Кол-во колонок в списке файлов
    View last_itemview_selected = null;
    /**
     * Grid position of the last clicked or long-clicked item; prepareDeleteVideo uses it as the
     * target of DELETE_CURRENT.
     */
    int last_itempos_selected = 0;
    /**
     * Position restored with setSelection after each reload; it stays -1 until the first click.
     */
    int last_itempos_clicked = -1;


    /**
     * Player key read from the "player_vc" preference; onItemClick compares it with "videoview",
     * "native", "libvlc" and "mxplayer".
     */
    String selectedPlayer = null;
    /**
     * Decoder value sent as the "decode_mode" extra to the external player; it stays 2 unless the
     * "mxplayer" player is selected.
     */
    byte decodeMode=2;

    //Value Delete menu
    private static final int DELETE_CURRENT = 1;
    private static final int DELETE_ALL = 0;

    /**
     * Request code for the storage permission request made in checkPermissions.
     */
    public static final int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video_files);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        middlewareApi = AdrenalineApplication.getMiddlewareApi();
        toast = new ToastNotification(getApplicationContext());
        pbLoad = findViewById(R.id.pLoadFilesInfo);
        gvFiles = findViewById(R.id.gvFiles);
        tvVideoHead = findViewById(R.id.tvVideoHead);
        layoutManageFiles = findViewById(R.id.layoutManageFiles);

        // getDimension returns pixels, so dividing by density turns the resource back into its dp
        // value, which is then used as a plain column count: a 4dp resource on a 2.0 density
        // screen gives 8px / 2.0 = 4 columns.
        float countgvFilm = getResources().getDimension(R.dimen.countcolfiles);
        countitemgvFilm = (int) (countgvFilm / getResources().getDisplayMetrics().density);
        gvFiles.setNumColumns(countitemgvFilm);

        // Preferences load before the first list load, so selectedPlayer is set by the time the
        // grid can be clicked.
        LoadPreferences();
        listFile = new ArrayList<>();
        refreshDataDownloadFiles();
        setupControls();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Applied in onStart so the bars are hidden again each time the activity becomes visible,
        // including on return from a player.
        hideSystemUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Обработчик нажатий пульта или клавиатуры
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so no key is reported as consumed; BACK goes through
        // onBackPressed, and MENU and PROG_BLUE both open MainMenu.
        Log.d(TAG, "KEY NUM - " + Integer.toString(keyCode));
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            super.onBackPressed();

        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            MainMenu();

        }
        if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {

            MainMenu();
        }

        return false;
    }

    /**
     * Загрузка настроек c SharedPreferences
     */
    private void LoadPreferences() {
        //пользовательские настройки
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to "libvlc" when unset, which makes a click start VideoPlayerVLCActivity.
        selectedPlayer = sPref.getString("player_vc", "libvlc");
        if (selectedPlayer.equals("mxplayer")) {

            // The decoder is stored as a string and parsed to a byte; it is read only for the
            // "mxplayer" choice.
            decodeMode = Byte.valueOf(sPref.getString("decoder_vc", "2"));
        }
    }

    /**
     * Получения данных о доступных видео файлах в каталоге приложения
     */
    public void refreshDataDownloadFiles() {

        // Clearing the adapter first drops the previous, possibly deleted, entries, and makes
        // DeleteFileMenu see no files until the new list arrives.
        pbLoad.setVisibility(View.VISIBLE);
        gvFiles.setAdapter(null);
        // Directory access runs off the UI thread; both the result and any exception return
        // through handlerFiles, so views are only touched on the main thread.
        new Thread() {
            @Override
            public void run() {

                Message msg = new Message();
                try {
                    List fileList = getDataDownloadFiles();
                    msg.arg1 = MSG_DATA_RETRIEVED;
                    msg.obj = fileList;
                    handlerFiles.sendMessage(msg);
                } catch (Exception e) {
                    msg.arg1 = MSG_ERROR;
                    msg.obj = e;
                    handlerFiles.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Получения списка видео файлов из папки прилоежния
     */
    private List<File> getListFiles(java.io.File dirPath) {
        List<File> listFiles = new ArrayList<>();


        java.io.File f[] = dirPath.listFiles();

        // listFiles() returns null when the directory cannot be read. The loop then throws, and
        // refreshDataDownloadFiles reports it as MSG_ERROR.
        for (java.io.File file : f) {

            // Only regular files become entries. Subdirectories are skipped and no extension
            // filter is applied, so every file in the folder is offered for playback and deletion,
            // in the order listFiles returns them, which is not sorted.
            if (file.isFile()) {

                // Only the name, absolute path and size come from disk; the other constructor
                // arguments are fixed values.
                File fileVideo = new File(1L, 1,
                        file.getName(),
                        file.getAbsolutePath(),
                        0,
                        0,
                        file.length());

                listFiles.add(fileVideo);
            }
        }
        return listFiles;
    }

    /**
     * Путь к папке (каталогу)
     */
    private java.io.File getDownloadDir() {
        // The folder is the "Adrenaline" subdirectory of the shared public Downloads directory,
        // for example <Downloads>/Adrenaline.
        final java.io.File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = dir.toString()+  java.io.File.separator + "Adrenaline";
        java.io.File dirVideo = new java.io.File(path);
        if (!dirVideo.exists()) {
            Log.d(TAG,"Directory not exist");
            // If mkdirs fails, the only effect is that the success line is not logged; the path is
            // still returned, and listing it then fails as noted in getListFiles.
            boolean dirCreate = dirVideo.mkdirs();

            if(dirCreate) {
                Log.d(TAG,"Directory is created");
            }

        }


        return dirVideo;
    }

    /**
     * Все файлы, которые есть в папке приложения
     */
    protected List getDataDownloadFiles() {
        java.io.File downloadDir = getDownloadDir();
        return getListFiles(downloadDir);
    }

    /**
     * Обработчик результата загрузки списка файлов
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerFiles = new Handler() {
        // handlerFiles is built with the no-argument Handler constructor while the activity is
        // constructed on the main thread, so handleMessage runs there and may update views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress bar is hidden for both outcomes, success and error.
            pbLoad.setVisibility(View.GONE);
            switch (msg.arg1) {
                case MSG_DATA_RETRIEVED:
                    setListContentFiles((List) msg.obj);
                    break;
                case MSG_ERROR:
                    // An error shows a dialog and leaves the grid without an adapter.
                    displayErrorPopup(((Exception) msg.obj).getMessage());
                    break;
            }
        }
    };

    /**
     * Takes the raw list posted by the worker thread; a non-empty list gets a new FilesAdapter,
     * which replaces the adapter cleared in refreshDataDownloadFiles.
     */
    public void setListContentFiles(List data) {

        // On an empty list the adapter stays null, as set in refreshDataDownloadFiles, so
        // DeleteFileMenu reports that there is nothing to delete.
        if (data.size() == 0) {
            toast.Info(getString(R.string.no_data_to_display), Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
            return;
        }
        for (Object file : data) {
            Log.d(TAG, "FileName" + file.toString());
        }

        setListAdapterFiles(new FilesAdapter(this, data));

    }

    protected void setListAdapterFiles(Adapter dataArray) {
        // GridView needs a ListAdapter, so the adapter passed in must implement it;
        // setListContentFiles passes a FilesAdapter.
        gvFiles.setAdapter((ListAdapter) dataArray);
        tvVideoHead.setText("Выбор видео:");
        tvVideoHead.setShadowLayer(3.0f, 1.0f, 1.0f, Color.BLACK);

        // Listeners are set again on every reload, and each replaces the one before, so only one
        // of each kind is active.
        gvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Items are read back from the current adapter by position, so they match what the
                // grid shows.
                File MediaContent = (File) gvFiles.getAdapter().getItem(position);
                Log.d(TAG, "Запускаем" + MediaContent.file);
                last_itempos_clicked = position;

                // Both positions are stored: last_itempos_selected for a later delete of the
                // current file, and last_itempos_clicked to select the item again after the list
                // reloads.
                last_itempos_selected = position;

                if (last_itemview_selected == null) {
                    last_itemview_selected = gvFiles.getChildAt(0);
                }

                last_itemview_selected = v;

                // Dispatch is by exact string match; "videoview" and "native" share
                // StartVideoViewPlayer, and any other value starts nothing.
                if (selectedPlayer.equals("videoview") || selectedPlayer.equals("native"))
                    StartVideoViewPlayer(position);
                if (selectedPlayer.equals("libvlc"))
                    StartVLCPlayer(position);
                if (selectedPlayer.equals("mxplayer"))
                    StartMXPlayer(position);

            }
        });

        gvFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                last_itempos_clicked = position;
                last_itempos_selected = position;
                if (last_itemview_selected == null) {
                    last_itemview_selected = gvFiles.getChildAt(0);
                }
                last_itemview_selected = v;


                // A long click asks to delete the pressed file directly, without going through
                // MainMenu.
                DeleteFileMenu(DELETE_CURRENT);


                return true;
            }
        });

        gvFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Focus goes to the grid so key navigation works in it, and the last clicked item is
        // selected again after a reload.
        gvFiles.requestFocus();
        gvFiles.requestFocusFromTouch();
        gvFiles.setSelection(last_itempos_clicked);


    }


    /**
     * Вывод сообщения об ошибке
     */
    public void displayErrorPopup(String message) {
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // caller never sees it.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setTitle(getString(R.string.error)).show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void StartVideoViewPlayer(int position) {
        Log.d(TAG, "StartVideoViewPlayer");

        File MediaContent = (File) gvFiles.getAdapter().getItem(position);
        int countAdapter = gvFiles.getAdapter().getCount();
        int count = countAdapter - position;
        // The resume position comes from the clicked item's own position field, not from its grid
        // index.
        int currentPosition = MediaContent.position;

        Intent intent = new Intent(this, VideoPlayerActivity.class);

        Parcelable[] urlListAlt = new Parcelable[count];
        // The name array is created only when the first non-null name is seen, so slots before it
        // stay null; the "video_list.name" extra is left out when no item has a name.
        String[] fileNames = null;
        int positionAdapter = 0;

        for (int index = position; index < countAdapter; index++) {

            File MediaContentMore = (File) gvFiles.getAdapter().getItem(index);

            urlListAlt[positionAdapter] = Uri.parse(getEncodeUTF("file://" + MediaContentMore.file));
            if (MediaContentMore.name != null) {
                if (fileNames == null) {
                    fileNames = new String[count];
                }
                fileNames[positionAdapter] =  MediaContentMore.name;
            }
            positionAdapter++;
        }
        intent.putExtra("video_list", urlListAlt);
        if (fileNames != null) {
            intent.putExtra("video_list.name", fileNames);
        }
        intent.putExtra("position", currentPosition);

        startActivityForResult(intent, REQUEST_CODE_INTERNAL);
    }

    /**
     * Builds the same playlist and extras as StartVideoViewPlayer, but targets
     * VideoPlayerVLCActivity.
     */
    public void StartVLCPlayer(int position) {

        Log.d(TAG, "StartVLCPlayer");

        File MediaContent = (File) gvFiles.getAdapter().getItem(position);
        int countAdapter = gvFiles.getAdapter().getCount();
        int count = countAdapter - position;
        Integer currentPosition = MediaContent.position;

        int positionAdapter = 0;

        Intent intent = new Intent(this, VideoPlayerVLCActivity.class);

        Parcelable[] urlListAlt = new Parcelable[count];
        String[] fileNames = null;

        for (int index = position; index < countAdapter; index++) {

            File MediaContentMore = (File) gvFiles.getAdapter().getItem(index);

            urlListAlt[positionAdapter] = Uri.parse(getEncodeUTF("file://" + MediaContentMore.file));
            if (MediaContentMore.name != null) {
                if (fileNames == null) {
                    fileNames = new String[count];
                }
                fileNames[positionAdapter] =  MediaContentMore.name;
            }
            positionAdapter++;
        }

        intent.putExtra("video_list", urlListAlt);
        if (fileNames != null) {
            intent.putExtra("video_list.name", fileNames);
        }
        intent.putExtra("position", currentPosition);

        startActivityForResult(intent, REQUEST_CODE_INTERNAL);
    }

    /**
     * Запуск в проигрывателе MX Player
     */
    public void StartMXPlayer(int position) {

        // If no external player is installed and enabled, the click does nothing and no message is
        // shown.
        MXPackageInfo pi = getMXPackageInfo();

        if(pi == null){
            return;
        }

        int countAdapter = gvFiles.getAdapter().getCount();
        int count = countAdapter - position;


        // Explicit package and class names send the view intent straight to the chosen player's
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(pi.packageName); // Avoid MX Player chooser dialog
        intent.setClassName(pi.packageName, pi.activityName);

        intent.putExtra("decode_mode", decodeMode);


        File MediaContent = (File) gvFiles.getAdapter().getItem(position);
        int currentPosition = MediaContent.position;
        intent.setData(Uri.parse(getEncodeUTF(MediaContent.file)));
        intent.putExtra("title", MediaContent.name);
        // The item's position is multiplied by 1000 before being sent.
        intent.putExtra("position", currentPosition* 1000);// should be an Int

        Parcelable[] urlListAlt = new Parcelable[count];
        String[] fileNames = null;

        int positionAdapter = 0;
        for (int index = position; index < countAdapter; index++) {

            File MediaContentMore = (File) gvFiles.getAdapter().getItem(index);

            urlListAlt[positionAdapter] = Uri.parse(getEncodeUTF(MediaContentMore.file));
            if (MediaContentMore.name != null) {
                if (fileNames == null) {
                    fileNames = new String[count];
                }
                fileNames[positionAdapter] =  MediaContentMore.name;
            }
            positionAdapter++;
        }
        intent.putExtra("video_list", urlListAlt);
        if (fileNames != null) {
            intent.putExtra("video_list.name", fileNames);
        }
        // The result comes back under REQUEST_CODE_EXTERNAL and is only passed to
        // super.onActivityResult.
        intent.putExtra("return_result", true);

        startActivityForResult(intent, REQUEST_CODE_EXTERNAL);

    }

    /**
     * Pairs a package name with the activity that the external player intent targets.
     */
    private static class MXPackageInfo {
        final String packageName;
        final String activityName;

        MXPackageInfo(String pkg, String act) {
            packageName = pkg;
            activityName = act;
        }
    }

    /**
     * Search order for getMXPackageInfo: the pro package is tried before the ad package.
     */
    private static final MXPackageInfo[] PACKAGES = new MXPackageInfo[] {
            new MXPackageInfo(PACKAGE_NAME_PRO, PLAYBACK_ACTIVITY_PRO),
            new MXPackageInfo(PACKAGE_NAME_AD,  PLAYBACK_ACTIVITY_AD),
    };

    /**
     * Returns the first package in PACKAGES that is installed and enabled. A disabled or missing
     * package is logged and the next one is tried, and null means neither is usable.
     */
    private MXPackageInfo getMXPackageInfo() {

        for (MXPackageInfo pi: PACKAGES) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pi.packageName, 0);
                if (appInfo.enabled) {
                    return pi;
                } else {
                    Log.d(TAG, "MX Player package " + pi.packageName + " is disabled.");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "MX Player package " + pi.packageName + " does not exist.");
            }
        }

        return null;
    }

    public static String getEncodeUTF( String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
            text = text.replace("%2F", "/");
            text = text.replace("%28", "(");
            text = text.replace("%29", ")");
            text = text.replace("%3A", ":");
            text = text.replace("+", "%20");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }



    /**
     * Results from both player request codes end here and are only passed to super; the list is
     * not reloaded on return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Главное меню
     */
    private void MainMenu() {

        // Item 0 deletes the current file and item 1 deletes all files; this index order must
        // match the switch below.
        final String[] items = {"Удалить текущий", "Удалить все"};

        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setIcon(R.mipmap.ic_launcher);
        mAlertDialog.setTitle("Меню");
        mAlertDialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:

                        DeleteFileMenu(DELETE_CURRENT);
                        break;


                    case 1:
                        DeleteFileMenu(DELETE_ALL);
                        break;

                }
            }
        });
        mAlertDialog.setCancelable(true);
        mAlertDialog.create().show();
    }

    /**
     * Makes three checks before asking: no adapter (nothing loaded yet, or an empty folder), an
     * empty adapter, and storage permission. When permission is missing, it is requested and the
     * method returns without a dialog, so the user has to ask again after granting it.
     */
    private void DeleteFileMenu(final int valueDelete) {

        if (gvFiles.getAdapter()==null) {
            toast.Warning("Нет файлов для удаления", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
        } else {
            if (gvFiles.getAdapter().isEmpty()) {
                toast.Warning("Нет файлов для удаления", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            } else {


                if(!checkPermissions()) return;


                android.app.AlertDialog.Builder builder;

                builder = new android.app.AlertDialog.Builder(this);

                builder.setTitle("Удаление!");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Вы действительно хотите удалить видео?");
                // The confirming "Да" button is the negative button and "Нет" is the positive one;
                // only "Да" deletes.
                builder.setNegativeButton("Да", (dialog, which) -> {


                    prepareDeleteVideo(valueDelete);


                });
                builder.setPositiveButton("Нет", (dialog, which) -> {});
                builder.setCancelable(true);
                builder.show();
            }
        }



    }

    /**
     * Runs on the main thread from the dialog button. DELETE_ALL walks every adapter item and
     * counts failed deletions. DELETE_CURRENT deletes the item at last_itempos_selected and shows
     * a toast only on success. In both cases the list is then reloaded from disk.
     */
    private void prepareDeleteVideo(int valueDelete){
        switch (valueDelete) {
            case DELETE_ALL: {
                int ErrorCount = 0;
                for (int i = 0; i < gvFiles.getAdapter().getCount(); i++) {
                    if (!deleteVideo(((File) gvFiles.getAdapter().getItem(i)).file)) ErrorCount++;
                }

                if (ErrorCount == 0) {
                    toast.Info("Видео удалены", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                } else {
                    toast.Warning("Не все удалены", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                }
            }
            break;
            case DELETE_CURRENT: {
                String url_video = ((File) gvFiles.getAdapter().getItem(last_itempos_selected)).file;
                if (deleteVideo(url_video))
                    toast.Info("Видео удалено", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
            }
            break;
        }
        refreshDataDownloadFiles();
    }

    /**
     * Returns the result of File.delete; an exception from it is logged, shown as a warning toast
     * and reported as false.
     */
    private Boolean deleteVideo(String pathVideo){
        try {

            return new java.io.File(pathVideo).delete();

        } catch (Exception e) {
            e.printStackTrace();


            Log.d(TAG, "on Event: Error deleteVideo");
            toast.Warning("Ошибка удаления", Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * Returns true below API 23, and from API 30 on, without any request. On API 23 to 29 it
     * returns true only when both storage permissions are granted; otherwise it requests them and
     * returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return true;
            }

            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) || !hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                return false;
            }
        }

        return true;
    }


    /**
     * A null context or null array counts as granted; otherwise the first permission not granted
     * makes it return false.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Обработчик событий для контролов
     */
    private void setupControls() {

        // Tapping the manage area opens the same menu as the MENU and PROG_BLUE keys.
        layoutManageFiles.setOnClickListener(v -> {

            MainMenu();

        });
    }

    private void hideSystemUI() {
        // The sticky immersive flag lets a swipe show the bars briefly before they hide again, and
        // the layout flags keep the content laid out as full screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        );
    }
}
