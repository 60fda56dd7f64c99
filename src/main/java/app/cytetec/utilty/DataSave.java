/*
 * Wraps the one SharedPreferences file named "DataSave"; init must run before getInstance, which
 * returns null until then, and a later init replaces the instance over the same file.
 */
package app.cytetec.utilty;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in SharedPreferences, so that they last across screens and starts.
 */
public class DataSave {
    private static DataSave instance;
    private final SharedPreferences preferences;

    private DataSave(Context context) {
        // The application context is kept, so the singleton holds no closed screen.
        preferences = context.getApplicationContext().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new DataSave(context);
    }

    public static DataSave getInstance() {
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
