package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The one preference store of the app: its default preferences file. Every value is read and
 * written as (key, value, Context). The callers reach the one instance under several names, and
 * some methods under several names.
 */
public class PrefsHelper {
    public static final PrefsHelper INSTANCE = new PrefsHelper();
    public static final PrefsHelper instance = INSTANCE;
    public static final PrefsHelper Companion = INSTANCE;
    public static final PrefsHelper prefs = INSTANCE;
    public static final PrefsHelper prefInstance = INSTANCE;
    public static final PrefsHelper sharedPref = INSTANCE;

    private PrefsHelper() {
    }

    private static SharedPreferences store(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue, Context context) {
        return store(context).getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value, Context context) {
        store(context).edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    public void saveBoolean(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    public void setValue(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    public void saveValue(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    public String getString(String key, String defaultValue, Context context) {
        return store(context).getString(key, defaultValue);
    }

    public void putString(String key, String value, Context context) {
        store(context).edit().putString(key, value).apply();
    }

    public void saveString(String key, String value, Context context) {
        putString(key, value, context);
    }

    public int getInt(String key, int defaultValue, Context context) {
        return store(context).getInt(key, defaultValue);
    }

    public void putInt(String key, int value, Context context) {
        store(context).edit().putInt(key, value).apply();
    }

    public void putPosition(String key, int value, Context context) {
        putInt(key, value, context);
    }

    /**
     * A counter, e.g. the interstitial frequency cap of one place. It is kept as an int, since
     * the viewers read the same keys with getInt.
     */
    public long getCount(String key, long defaultValue, Context context) {
        return getInt(key, (int) defaultValue, context);
    }

    public void setCount(String key, long value, Context context) {
        putInt(key, (int) value, context);
    }
}
