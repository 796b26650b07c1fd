/*
 * Keeps one random UUID per app install in a private SharedPreferences file and caches it in a
 * static field that every instance shares. GetUUID loads the saved value, or on first use creates
 * and saves a new one. ChangeUUID replaces both the cached and the saved value. Both methods lock
 * on the class, so concurrent callers get one consistent value.
 */
package com.garreren.gsdk.core.account.WXLogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * 设备唯一标识码生成类
 */

public class DeviceUuidFactory {

    protected static final String PREFS_DEVICE_ID = "UUID_id";
    protected static final String PREFS_FILE = "UUID_id.xml";
    /**
     * This field is static, so every instance uses the context from the most recent construction.
     */
    private static Context m_context;
    /**
     * This stays null until the first GetUUID or ChangeUUID call, and other classes in the package
     * read it directly.
     */
    protected static UUID uuid;

    public DeviceUuidFactory(Context context) {
        m_context = context;
    }

    public String GetUUID() {
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                final SharedPreferences prefs = m_context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                // The null default tells a file that has never been written apart from one with a
                // saved id.
                final String id = prefs.getString(PREFS_DEVICE_ID, null);

                if (id != null) {
                    // Use the ids previously computed and stored in the prefs file
                    uuid = UUID.fromString(id);
                    Log.i("DeviceUuidFactory", "DeviceUuidFactory:SharedPreferences: " + uuid.toString());

                } else {

                    try {
                        uuid = UUID.randomUUID();
                        Log.i("DeviceUuidFactory", "randomUUID:" + uuid.toString());
                    } catch (Exception e) {
                        Log.e("DeviceUuidFactory", "DeviceUuidFactory: error");
                        throw new RuntimeException(e);
                    }

                    // Write the value out to the prefs file
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                }
            }
            // After the first load, calls return the cached value without reading the preferences
            // again.
            return uuid.toString();
        }
    }

    //需要重新生成uuid的时候 调用该方法
    public String ChangeUUID() {
        // Any cached value is ignored here; the new UUID is written with commit, which saves it
        // synchronously before the method returns.
        synchronized (DeviceUuidFactory.class) {
            final SharedPreferences prefs = m_context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

            try {
                uuid = UUID.randomUUID();
                Log.i("DeviceUuidFactory", "ChangeUUID:" + uuid.toString());
            } catch (Exception e) {
                Log.e("DeviceUuidFactory", "ChangeUUID: error");
                throw new RuntimeException(e);
            }

            // Write the value out to the prefs file
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();

            return uuid.toString();
        }
    }


}
