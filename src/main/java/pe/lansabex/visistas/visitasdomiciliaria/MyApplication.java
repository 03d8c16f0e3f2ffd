/*
 * Keeps a static handle on the Application object and offers static helpers that read and write
 * string and boolean values in the app's default SharedPreferences. The helpers take any Context
 * but resolve its application context first, so every component shares one store.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyApplication extends Application {

    public static final String TAG = "MyApplication";

    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate; before the system calls onCreate, getInstance returns
        // null.
        sInstance = this;
    }

    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value but a failed write is not reported.
        editor.apply();
    }

    public static void saveToPreferences(Context context, String preferenceName, boolean preferenceValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns defaultValue when the key is absent; a key saved through the boolean overload
        // makes getString throw ClassCastException, so each key must keep one type.
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    public static boolean readFromPreferences(Context context, String preferenceName, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getBoolean(preferenceName, defaultValue);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }
}
