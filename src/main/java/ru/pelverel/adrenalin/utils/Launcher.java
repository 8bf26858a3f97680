package ru.pelverel.adrenalin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

/**
 * Compares this app's package with the package of the activity that currently handles the HOME
 * intent.
 */
public class Launcher {
    private Context context;

    public Launcher(Context context){
        this.context = context;
    }
    public Boolean myAppIsDefaultLauncher(){
        // return true, если это приложения является лаунчером по умолчанию
        return getPackageName().equals(getCurrentLauncher());
    }

    /**
     * Получение имени пакета приложения
     * @return String имя пакета приложения
     */
    public String getPackageName(){
        // return the name of this app's package
        String packageName = context.getPackageName();
        Log.d("LAUNCHER", "packageName = " + packageName);
        return packageName;
    }

    public String getCurrentLauncher(){
        // return the current launcher app package
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to the user's default home app. With no default set, the
        // result may be the system chooser rather than a launcher.
        ResolveInfo res = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = res.activityInfo.packageName;
        Log.d("LAUNCHER", "currentHomePackage = " + currentHomePackage);
        return currentHomePackage;
    }
}
