/*
 * Hosts the app's settings screens: a landscape-locked header list that opens one of two
 * preference fragments, one for general options (city list, storage volume listing, parental
 * password, screen diagnostics, home-launcher switching) and one for playback (player and decoder
 * choices, picture-in-picture, codec download). List summaries follow their stored values through
 * a shared static change listener, which is run once when bound and again on each change. A static
 * toast helper created in the activity's onCreate is used by both fragments, so they rely on the
 * activity having been created first. The codec download is an AsyncTask that streams one file
 * into the public Downloads folder while it holds a partial wake lock and shows a progress dialog.
 */
package ru.pelverel.adrenalin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.storage.Storage;
import ru.pelverel.adrenalin.utils.MXPackageUtil;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class SettingsActivity extends AppCompatPreferenceActivity {
    private static final int REQUEST_EXTERNAL_STORAGE = 0x1001;
    public static final int REQUEST_CODE_PIP = 0x7001;
    /**
     * Replaced on every onCreate and read by both nested fragments from their dialogs and
     * listeners; being static, it holds the helper of the most recently created activity.
     */
    protected static ToastNotification toast;

    /**
     * Index 0 is the read permission and index 1 the write permission; the codec-download click
     * checks each one separately and then requests both together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String TAG = "SettingsActivity";
    private static String[] CODECSFILE = {"mx_aio.zip"};
    /**
     * Built once, when the class is initialised, from the server setting plus the single name in
     * CODECSFILE, so a later change to that setting is not seen by this array until the class is
     * loaded again.
     */
    private static String[] CODECSLINK = {AdrenalineApplication.getSetting("CodecsServer", R.string.codecs_url) + CODECSFILE[0]};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the settings screen to landscape every time the activity is created.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setupActionBar();
        toast = new ToastNotification(this);
    }

    @Override
    public boolean onIsMultiPane() {
        // Two-pane headers are shown only on extra-large screens; large tablets still get the
        // single-pane list.
        return isXLargeTablet(this);
    }

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeTablet(Context context) {
        // Masks out the size bits and compares them: XLARGE passes, while LARGE, NORMAL, SMALL and
        // UNDEFINED fail. This differs from isTablet below, which also accepts LARGE.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Set up the {@link ActionBar}, if the API is available.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBuildHeaders(List<Header> target) {
        // Each header in pref_headers names a fragment, and that fragment must also pass
        // isValidFragment or it will not open.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity refuses to create any fragment name for which this returns false, so
        // a fragment added to pref_headers must also be listed here.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || PlayerPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // The value is either the new value from the framework or the stored string passed in
            // by bindPreferenceSummaryToValue; calling toString requires it to be non-null.
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // Maps the stored value to its visible entry. An unknown value gives index -1,
                // which clears the summary instead of indexing the array. Example: values {a,b}
                // with entries {A,B} and the value b give index 1 and the summary B.
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(
                        (index >= 0)
                                ? listPreference.getEntries()[index]
                                : null);
            } else if (preference instanceof RingtonePreference) {
                // An empty ringtone value means silent, so it shows the silent label instead of
                // trying to parse a URI.
                if (TextUtils.isEmpty(stringValue)) {
                    preference.setSummary(R.string.pref_ringtone_silent);
                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));
                    // A URI that no ringtone can be resolved from leaves the summary blank.
                    if (ringtone == null) {
                        preference.setSummary(null);
                    } else {
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }
            } else {
                // Any other preference type shows its raw stored string.
                preference.setSummary(stringValue);
            }
            // Returning true lets the framework persist the new value; this listener never rejects
            // a change.
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #sBindPreferenceSummaryToValueListener
     */

    private static void bindPreferenceSummaryToValue(Preference preference) {

        // Installs the shared listener. A caller that sets its own change listener afterwards
        // replaces it, which leaves this call supplying only the initial summary.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Runs the listener once by hand with the stored string, or an empty string if none is
        // stored, so the summary is correct before any change. Because it uses getString, the key
        // must hold a string.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));

        Log.d(TAG, "onResume2");

    }

    /**
     * True only for PERMISSION_GRANTED; every other result counts as not granted.
     */
    public static boolean isPermissionGranted(Activity activity, String permission) {
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            return false;
        else return true;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Sends one request for the whole array, and the request code comes back with the user's
     * answer.
     */
    public static void requestMultiplePermissions(Activity activity, String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // (!!) Не убирать даже в пустую!!!
    }

    /**
     * This fragment shows general preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be inflated from pref_general before the findPreference calls
            // below, which otherwise return null.
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("city_list"));

            // Opens the screen diagnostics dialog; returning true marks the click as handled.
            findPreference("screen_size").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ShowScreenSize();
                    return true;
                }
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // Up starts a fresh SettingsActivity instead of finishing, which puts the header list
            // on top of the back stack.
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Builds parallel lists from the storage volumes, so entry i shows label i and stores path
         * i.
         */
        public void setListPreferenceData(ListPreference lp) {
            List<String> arr = new ArrayList<String>();
            List<String> values = new ArrayList<>();
            List<Storage> storageDirectories = getStorageDirectories(getActivity());
            if (storageDirectories != null) {
                for (int i = 0; i < storageDirectories.size(); i++) {
                    arr.add(storageDirectories.get(i).getLabel());
                    values.add(storageDirectories.get(i).getPath());
                }
            }
            CharSequence[] entries = arr.toArray(new CharSequence[arr.size()]);
            CharSequence[] entryValues = values.toArray(new CharSequence[values.size()]);
            lp.setEntries(entries);
            lp.setDefaultValue(arr.get(0));
            lp.setEntryValues(entryValues);
        }

        /**
         * First step of changing the password. The entry must match the stored parental password
         * or the master value from application settings before ShowDialogNewPassword opens; a
         * mismatch only shows a warning.
         */
        public void ShowDialogCurrentPassword() {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setTitle("Введите текущий пароль");
            final View viewInflated = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password, null);
            final EditText userInput = (EditText) viewInflated.findViewById(R.id.tvDialogPassword);
            alert.setView(viewInflated);

            alert.setNegativeButton("Ок", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Read at click time, so a password saved earlier by ShowDialogNewPassword is
                    // the one compared.
                    String parentalpassword = sharedPref.getString("parentcontrol_password", "0000");
                    String parentalmasterpassword = AdrenalineApplication.getSetting("parentcontrol_masterpassword", R.string.parentcontrol_masterpassword);
                    String value = userInput.getText().toString();
                    if (parentalpassword.equals(value) || parentalmasterpassword.equals(value)) {
                        ShowDialogNewPassword();
                    } else {
                        toast.Warning(getString(R.string.password_error),Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                    }
                }
            });

            alert.setPositiveButton("Отмена", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.setCancelable(true);
            alert.show();
        }


        /**
         * Second step, reached only through ShowDialogCurrentPassword; it stores non-empty input
         * as the new parental password.
         */
        public void ShowDialogNewPassword() {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setTitle("Введите новый пароль");
            final View viewInflated = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password, null);
            final EditText userInput = (EditText) viewInflated.findViewById(R.id.tvDialogPassword);
            alert.setView(viewInflated);

            alert.setNegativeButton("Ок", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String value = userInput.getText().toString();
                    if (!value.isEmpty()) {
                        // commit writes synchronously before the info toast appears, so the next
                        // check in ShowDialogCurrentPassword sees the new value.
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("parentcontrol_password", value).commit();
                        toast.Info("Пароль сохранен",Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                    } else {
                        toast.Warning("Пароль не может быть пустым",Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                    }
                }
            });
            alert.setPositiveButton("Отмена", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.setCancelable(true);
            alert.show();
        }


        /**
         * Gathers pixel size, density and layout class from the window metrics and resources, then
         * shows them in one non-cancellable dialog.
         */
        public void ShowScreenSize() {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = (metrics.widthPixels);
            int height = (metrics.heightPixels);
            int densityDpi = (metrics.densityDpi);
            float density = (metrics.density);

            String type = "";
            // Only the listed density buckets get a name; any other densityDpi leaves type empty,
            // and the report then shows only the numbers.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    type = "ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    type = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_TV:
                    type = "tv";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    type = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    type = "xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    type = "xxhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    type = "xxxhdpi";
                    break;
            }

            // Uses the same mask as isXLargeTablet; an unknown or undefined size is shown with its
            // raw number, for example "undefined 0".
            int screen = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            String sType;
            switch (screen) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    sType = "small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    sType = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    sType = "large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    sType = "xlarge";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                default:
                    sType = "undefined " + screen;
                    break;
            }
            // Television is tested first, so a TV that reports a large screen is still shown as a
            // TV.
            String sDevice = isTelevision(getActivity()) ? "Телевизор" : isTablet(getActivity()) ? "Планшет" : "Телефон";
            // The dp values divide pixels by density, so 1920x1080 px at density 2.0 give
            // 960.0x540.0 dp. The last line converts the sizedimens dimension from pixels back to
            // dp and truncates it to an int.
            String status = "Разрешение: " + width + "x" + height + " px" +
                    "\n" +
                    "Разрешение: " + (width / density) + "x" + (height / density) + " dp" +
                    "\n" +
                    "Плотность: " + type + " " + densityDpi + "x" + density + " dpi" +
                    "\n" +
                    "Размер: " + sType +
                    "\n" +
                    "Устройство: " + sDevice +
                    "\n" +
                    "Служебный параметр: " + (int) (getResources().getDimension(R.dimen.sizedimens) / density);

            // The dialog cannot be cancelled by back or an outside touch; only OK closes it.
            new android.app.AlertDialog.Builder(getActivity())
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.app_name)
                    .setMessage(status)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();
        }

        public static boolean isTablet(Context context) {
            // Treats both LARGE and XLARGE size classes as a tablet.
            boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
            boolean large = ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
            return (xlarge || large);
        }

        private boolean isTelevision(Context context) {
            // True only when the UI mode type bits equal the television type.
            return ((context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION);

        }

        /**
         * Turns each app-specific external directory into its volume root with a label for device
         * memory or memory card.
         */
        public List<Storage> getStorageDirectories(Context context) {

            List<Storage> result = new ArrayList<>();
            // Returns one app-specific directory per shared storage volume; an entry is null when
            // that volume is unavailable, and the loop skips it.
            File[] fs = ContextCompat.getExternalFilesDirs(context, null);
            for (int i = 0; i < fs.length; i++) {
                if (fs[i] == null) continue;
                String path = fs[i].getAbsolutePath();
                // Cuts off the app-specific tail to get the volume root:
                // /storage/emulated/0/Android/data/<package>/files becomes /storage/emulated/0.
                // Paths without that segment are skipped.
                int start = path.indexOf("/Android/data/");
                if (start >= 0 && start <= path.length()) {
                    path = path.substring(0, start);
                } else continue;

                Log.d(TAG, "STORAGE" + path);
                // A root containing "emulated" is labelled device memory, and every other root is
                // labelled memory card.
                if (path.contains("emulated")) {
                    result.add(new Storage("Память устройства", path));
                } else {
                    result.add(new Storage("Карта памяти", path));
                }
            }
            return result;
        }


        public void setDefaultLauncher(Boolean checked) {
            if (!checked) {
                // clearPackagePreferredActivities acts only on the caller's own package, so this
                // drops this app's default choices, such as being the home app.
                getActivity().getPackageManager().clearPackagePreferredActivities(getActivity().getPackageName());
            } else {
                // When checked, it opens the system home-app settings so the user picks the
                // default there.
                startActivityForResult(new Intent(Settings.ACTION_HOME_SETTINGS), 0);
            }
        }

        private void launchAppChooser() {
            Log.d(TAG, "launchAppChooser()");
            // A home intent with a new-task flag; the system shows a chooser when no default home
            // app is set.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        public static void resetPreferredLauncherAndOpenChooser(Context context) {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, MainActivity.class);
            // Enabling MainActivity first makes it a candidate when the home intent resolves;
            // DONT_KILL_APP keeps this process alive through the component change.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            Intent selector = new Intent(Intent.ACTION_MAIN);
            selector.addCategory(Intent.CATEGORY_HOME);
            selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(selector);

            // Returns MainActivity to its manifest-declared enabled state once the intent has been
            // sent.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * This fragment shows player preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class PlayerPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be inflated from pref_player before the findPreference calls
            // below.
            addPreferencesFromResource(R.xml.pref_player);
            setHasOptionsMenu(true);

            // Before Android N, or without the system feature, the picture-in-picture switch is
            // disabled.
            if (!checkSupportPictureInPictureMode())
                findPreference("pip").setEnabled(false);

            // The external player's own settings entry is disabled while its package is not
            // installed.
            if (!CheckInstallMXPlayer()) {
                findPreference("mxplayer_settings").setEnabled(false);
            }

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("player_tv"));
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("player_vc"));
            // The decoder preferences keep the shared listener, so their summaries keep following
            // later changes.
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("decoder_tv"));
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("decoder_vc"));

            // Replaces the listener that bind installed on player_tv, so from here this handler
            // alone keeps its summary. On every change it also refreshes whether the external
            // player settings are enabled.
            findPreference("player_tv").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    if (!CheckInstallMXPlayer()) {
                        findPreference("mxplayer_settings").setEnabled(false);
                    }else findPreference("mxplayer_settings").setEnabled(true);

                    if (value.toString().equals("mxplayer")) {
                        // Choosing the external player while its package is absent is refused: the
                        // summary is reset from the stored value (or the default player value if
                        // none is stored), the install dialog opens, and returning false leaves
                        // the stored value unchanged.
                        if (!CheckInstallMXPlayer()) {
                            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String pref = sPref.getString("player_tv", "libvlc");
                            ListPreference listPref = (ListPreference) preference;
                            preference.setSummary(listPref.getEntries()[listPref.findIndexOfValue(pref)].toString());
                            ShowDialogLoadMXPlayer();
                            return false;
                        }
                    }
                    // An accepted choice shows its entry, and returning true lets the framework
                    // store it.
                    ListPreference listPref = (ListPreference) preference;
                    preference.setSummary(listPref.getEntries()[listPref.findIndexOfValue(value.toString())].toString());
                    return true;
                }
            });

            // Same rules as player_tv, applied to player_vc and its own stored value.
            findPreference("player_vc").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {


                    if (!CheckInstallMXPlayer()) {
                        findPreference("mxplayer_settings").setEnabled(false);
                    }else findPreference("mxplayer_settings").setEnabled(true);

                    if (value.toString().equals("mxplayer")) {
                        if (!CheckInstallMXPlayer()) {
                            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String pref = sPref.getString("player_vc", "libvlc");
                            ListPreference listPref = (ListPreference) preference;
                            preference.setSummary(listPref.getEntries()[listPref.findIndexOfValue(pref)].toString());
                            ShowDialogLoadMXPlayer();
                            return false;
                        }
                    }
                    ListPreference listPref = (ListPreference) preference;
                    preference.setSummary(listPref.getEntries()[listPref.findIndexOfValue(value.toString())].toString());
                    return true;
                }
            });




            SwitchPreference pref = (SwitchPreference) findPreference("pip");
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The switch has already toggled and stored its new state when this listener
                    // runs, so true here means the user just turned it on.
                    Boolean value_pip = sPref.getBoolean("pip", false);
                    if (value_pip) {
                        try {
                            // Opens the system picture-in-picture setting for this package;
                            // whether it was actually allowed is checked again in onResume.
                            startActivity(new Intent(
                                    "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                    Uri.parse("package:" + getActivity().getPackageName())));
                            return true;
                        } catch (Exception e) {
                            // With no activity for that action, it reports this and writes false
                            // straight to the preferences.
                            toast.Info("Ваше устройство не поддеживает данный функционал",Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                            sPref.edit().putBoolean("pip", false).commit();
                            return false;
                        }
                    }
                    // Turning the switch off needs no system screen; only the stored false
                    // remains.
                    return false;
                }
            });


            findPreference("download_codec").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When either permission is missing, this click only asks for both and
                        // returns. The download starts only on a click made while both are
                        // granted.
                        if (!isPermissionGranted(getActivity(), PERMISSIONS_STORAGE[0]) || !isPermissionGranted(getActivity(), PERMISSIONS_STORAGE[1])) {
                            requestMultiplePermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            LoadCODECS(CODECSLINK[0], CODECSFILE[0]);
                        }

                    } else {
                        // Before Android M, storage permissions are granted at install, so the
                        // download starts at once.
                        LoadCODECS(CODECSLINK[0], CODECSFILE[0]);
                    }
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            // Runs on every return, including from the system picture-in-picture screen, so the
            // switch follows the real app-op state.
            Log.d(TAG, "onResume: " + checkEnablePictureInPictureMode());
            if (!checkEnablePictureInPictureMode()) {
                // setChecked saves the value and turns the switch off too.
                ((SwitchPreference) findPreference("pip")).setChecked(false);
            }
            super.onResume();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            Log.d(TAG, "onOptionsItemSelected");
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }


        public Boolean checkSupportPictureInPictureMode() {
            // Returns false before Android N; from N on, it reports whether the system feature is
            // present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
            else
                return false;
        }

        public Boolean checkEnablePictureInPictureMode() {
            try {
                // Looks up this package's uid and asks AppOps whether the picture-in-picture op is
                // allowed. Any other mode, or any exception, counts as off.
                ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), 0);
                AppOpsManager aom = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                return (aom.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, info.uid, info.packageName) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                return false;
            }
        }

        //Detect is MXPlayer install
        public Boolean CheckInstallMXPlayer() {
            // The package counts as installed whenever MXPackageUtil returns package info, and as
            // absent when it returns null.
            if (MXPackageUtil.getMXPackageInfo(getActivity().getApplicationContext()) == null) {
                return false;
            } else return true;
        }

        /**
         * Offers the store page for the external player; if the store cannot be opened, it shows a
         * warning instead.
         */
        public void ShowDialogLoadMXPlayer() {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Предупреждение!");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("На вашем устройстве не обнаружен MX Player перейти в Google Play для загрузки?");
            builder.setNegativeButton("Перейти",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            try {
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                                startActivity(intent);
                            } catch (final Exception e) {
                                toast.Warning(getString(R.string.can_not_open_google_play),Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setPositiveButton("Отмена", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            builder.setCancelable(true);
            builder.show();
        }

        private void LoadCODECS(final String url, final String fileName) {
            // Created before the task so that its callbacks share the same dialog.
            final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
            final AsyncTask<String, Integer, File> downloadTask = new AsyncTask<String, Integer, File>() {
                private Exception m_error = null;
                private PowerManager.WakeLock mWakeLock;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the UI thread. A partial wake lock keeps the CPU
                    // running while the screen may turn off, and the non-cancellable dialog blocks
                    // the settings UI until onPostExecute dismisses it.
                    PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                    mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                    mWakeLock.acquire();
                    mProgressDialog.setMessage("Загрузка ...");
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.show();

                }

                protected File doInBackground(String... params) {
                    try {
                        // Parameters arrive in the order given to execute: index 0 is the link and
                        // index 1 the file name.
                        String link = params[0];
                        String fileName = params[1];
                        InputStream input;
                        FileOutputStream output;
                        HttpURLConnection connection = urlConnectionCreate(link);
                        connection.connect();
                        // A null file means external storage is not mounted. It returns null with
                        // no error, which onPostExecute reports as missing storage.
                        File file = getExternalSDFile(fileName);
                        if (file != null) {
                            // Deletes any earlier download with the same name before writing a
                            // fresh copy.
                            if (file.exists()) {
                                file.delete();
                            }
                            output = new FileOutputStream(file);
                            input = connection.getInputStream();
                            // Content length is -1 when the server does not send one.
                            int fileLength = connection.getContentLength();
                            byte data[] = new byte[1024];
                            int readBytes;
                            int total = 0;
                            // Copies in 1024-byte chunks and publishes the running total with the
                            // expected length after each one. For example, a 2048-byte file
                            // reports 1024 of 2048 and then 2048 of 2048.
                            while ((readBytes = input.read(data)) > 0) {
                                output.write(data, 0, readBytes);
                                total += readBytes;
                                publishProgress(total, fileLength);
                            }
                            output.close();
                            input.close();
                            return file;
                        } else {
                            return null;
                        }
                    } catch (MalformedURLException e) {
                        // Errors are kept in m_error so onPostExecute can report them on the UI
                        // thread; only these two exception types are caught.
                        e.printStackTrace();
                        m_error = e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        m_error = e;
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... progress) {
                    // With no content length (-1) the bar runs without a percentage.
                    mProgressDialog.setIndeterminate(progress[1] <= 0);
                    // Percent is total divided by length times 100, so 1024 of 2048 gives 50.
                    mProgressDialog.setProgress((int) ((float) progress[0] / (float) progress[1] * 100f));
                }

                @Override
                protected void onPostExecute(File result) {
                    // Dismisses the dialog and releases the wake lock on every outcome. A stored
                    // error takes precedence over a null result, which on its own means no mounted
                    // storage.
                    mProgressDialog.dismiss();
                    mWakeLock.release();
                    String errMsg = "";
                    if (m_error != null) {
                        errMsg = "Ошибка загрузки кодеков: " + m_error.getMessage();
                        toast.Info(errMsg,Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                    } else if (result == null) {
                        errMsg = "Ошибка загрузки кодеков: не найдена SD память";
                        toast.Info(errMsg,Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                    } else {
                        errMsg = "Кодеки загружены в каталог: " + result.getAbsolutePath();
                        toast.Info(errMsg,Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
                    }
                }
            };
            // Arguments are passed as link then file name, matching params[0] and params[1].
            downloadTask.execute(url, fileName);
        }

        private File getExternalSDFile(String FileName) {
            File LoadFile = null;
            // A File is returned only when external storage is mounted; otherwise the result is
            // null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!path.exists()) {
                    // Creates the public Downloads folder if it is absent, so the FileOutputStream
                    // can open inside it.
                    path.mkdirs();
                }
                LoadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + FileName);
            }
            return LoadFile;
        }

        /**
         * Only configures the connection; the caller must call connect, as doInBackground does,
         * before reading.
         */
        public static HttpURLConnection urlConnectionCreate(String link) throws IOException {
            URL url = new URL(link);
            Log.d(TAG, "URL LINK=" + url.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // empty user-agent
            urlConnection.setRequestProperty("User-Agent", "");
            // Read timeout of 10000 ms: a read that waits longer than 10 seconds fails with an
            // IOException, which doInBackground catches.
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            return urlConnection;
        }
    }
}
