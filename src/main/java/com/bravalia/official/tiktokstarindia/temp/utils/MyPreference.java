/*
 * Stores and reads typed values under string keys. Each put edits and commits before returning,
 * and throws NullPointerException if initPref has not run. Each get instead returns null in that
 * case, and otherwise returns the stored value or the given default. Key names live in mutable
 * fields with setters, so changing one makes later reads and writes use a different key.
 */
package com.bravalia.official.tiktokstarindia.temp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps one SharedPreferences file named "VID_KING_PREF", opened in private mode, behind a
 * single shared instance from Companion.Instance(). initPref must run before any write.
 */
public final class MyPreference {
    /**
     * Volatile so a thread that sees a non-null reference also sees a fully built instance, as the
     * double-checked locking in Companion requires.
     */
    public static volatile MyPreference _instance;
    public static final Companion Companion = new Companion();

    /**
     * These hold key names, not values; they are meant to be passed to the put and get methods.
     */
    public String PREF_DEVICE_ID = "pref_device_id";
    public String PREF_IS_INSTALLED = "pref_is_installed";
    public String PREF_SELECTED_COUNTY_CODE = "pref_selected_county_code";
    public String PREF_AUTO_NEXT = "pref_auto_next";
    /**
     * Null until initPref runs; every put and get checks it first.
     */
    private SharedPreferences sharedPref;

    /**
     * Calling this again just reopens the same named file and keeps it for all later calls.
     */
    public final void initPref(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.sharedPref = context.getSharedPreferences("VID_KING_PREF", Context.MODE_PRIVATE);
    }

    public final void putBooleanPref(String key, boolean value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            // commit() writes before returning. Its true or false result is dropped, so a failed
            // write is not reported to the caller.
            editor.commit();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void putStringPref(String key, String str) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(str, "value");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, str);
            editor.commit();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void putIntPref(String key, int value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void putLongPref(String key, long value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Example: with nothing stored under the key, getBooleanvalue(k, true) returns true. Before
     * initPref it returns null, which throws if unboxed into a boolean.
     */
    public final Boolean getBooleanvalue(String key, boolean defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, defaultValue));
        }
        return null;
    }

    /**
     * Unlike the other getters, the default is not null-checked and is passed through as is.
     */
    public final String getStringvalue(String key, String str) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, str);
        }
        return null;
    }

    public final Integer getIntvalue(String key, int defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            return Integer.valueOf(sharedPreferences.getInt(key, defaultValue));
        }
        return null;
    }

    public final Long getLongvalue(String key, long defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            return Long.valueOf(sharedPreferences.getLong(key, defaultValue));
        }
        return null;
    }

    public final String getPREF_DEVICE_ID() {
        return this.PREF_DEVICE_ID;
    }

    /**
     * Renames the key only. Values already stored under the old name stay in the file but are no
     * longer reached through this field.
     */
    public final void setPREF_DEVICE_ID(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.PREF_DEVICE_ID = str;
    }

    public final String getPREF_IS_INSTALLED() {
        return this.PREF_IS_INSTALLED;
    }

    public final void setPREF_IS_INSTALLED(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.PREF_IS_INSTALLED = str;
    }

    public final String getPREF_SELECTED_COUNTY_CODE() {
        return this.PREF_SELECTED_COUNTY_CODE;
    }

    public final void setPREF_SELECTED_COUNTY_CODE(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.PREF_SELECTED_COUNTY_CODE = str;
    }

    public final String getPREF_AUTO_NEXT() {
        return this.PREF_AUTO_NEXT;
    }

    public final void setPREF_AUTO_NEXT(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.PREF_AUTO_NEXT = str;
    }

    /**
     * Static shortcut to Companion.Instance() for callers that do not go through the Companion
     * field.
     */
    public static MyPreference Instance() {
        return Companion.Instance();
    }

    public static final class Companion {
        /**
         * The unsynchronized check skips the lock once the instance is built. The second check
         * inside the lock stops two threads that both saw null from creating two instances.
         */
        public final MyPreference Instance() {
            if (MyPreference._instance == null) {
                synchronized (MyPreference.class) {
                    if (MyPreference._instance == null) MyPreference._instance = new MyPreference();
                }
            }
            return MyPreference._instance;
        }

        /**
         * Private, so the static Companion field is the only Companion.
         */
        private Companion() {
        }
    }
}
