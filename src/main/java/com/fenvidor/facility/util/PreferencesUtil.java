/*
 * Static helpers over the app's default SharedPreferences for saving, reading and removing single
 * string or boolean entries. Each call looks up the preferences from the given Context. Writes use
 * commit, so they finish synchronously before returning.
 */
package com.fenvidor.facility.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {
    public static void saveToPrefs(Context context, String key, String data)
    {
        // A null context turns the save into a no-op with no error.
        if(context!=null)
        {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(key, data);
            prefsEditor.commit();
        }
    }

    public static String getFromPrefs(Context context, String key,
                                      String defaultValue)
    {
        try
        {
            SharedPreferences sharedPrefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // getString throws ClassCastException when the key holds a non-string value. That is
            // caught here, and the default is returned instead.
            return sharedPrefs.getString(key, defaultValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static Boolean getBoolFromPrefs(Context context, String key,
                                           Boolean defaultValue)
    {
        // This lookup sits outside the try, so a failure while getting the preferences propagates.
        // Only errors from getBoolean fall back to the default.
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        try
        {
            return sharedPrefs.getBoolean(key, defaultValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean removePrefs(Context context, String key)
    {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        try
        {
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.remove(key);
            prefsEditor.commit();
            // Returns true whenever no exception occurs, including when the key was absent. The
            // commit result itself is not checked.
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
