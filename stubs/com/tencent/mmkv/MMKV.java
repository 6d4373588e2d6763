// Stand-in for Tencent's MMKV key-value store (its native library cannot load on the JVM host):
// each MMKV id is kept in the SharedPreferences file of that name, with the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context context;
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir() + "/mmkv";
    }

    /**
     * The mode is ignored, so MULTI_PROCESS_MODE gives no sharing between processes here, unlike
     * MMKV, which supports multi-process access in that mode.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(mmapID);
    }

    /** Looked up on each call, so a store follows the Application that initialized MMKV last. */
    private SharedPreferences prefs() {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, boolean value) { return prefs().edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, int value) { return prefs().edit().putInt(key, value).commit(); }
    public boolean encode(String key, long value) { return prefs().edit().putLong(key, value).commit(); }
    public boolean encode(String key, float value) { return prefs().edit().putFloat(key, value).commit(); }
    public boolean encode(String key, String value) { return prefs().edit().putString(key, value).commit(); }
    /**
     * A double is kept as its raw long bits, which decodeDouble turns back into a double, whereas
     * MMKV stores doubles natively.
     */
    public boolean encode(String key, double value) { return encode(key, Double.doubleToRawLongBits(value)); }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return prefs().getBoolean(key, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { return prefs().getInt(key, defaultValue); }
    public long decodeLong(String key, long defaultValue) { return prefs().getLong(key, defaultValue); }
    public double decodeDouble(String key, double defaultValue) { return Double.longBitsToDouble(decodeLong(key, Double.doubleToRawLongBits(defaultValue))); }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return prefs().getString(key, defaultValue); }

    public String getString(String key, String defValue) { return decodeString(key, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    public long getLong(String key, long defValue) { return decodeLong(key, defValue); }

    public void clear() { prefs().edit().clear().commit(); }
}
