/*
 * Returns the device's ANDROID_ID setting, upper-cased and trimmed, cached in a static field after
 * the first lookup.
 */
package com.bravoria.actadigital.utils;

import android.content.Context;
import android.provider.Settings;

public class DispositiuFisic {
    private static String _instance = "";


    public static String getID(Context context) {
        // An empty cache means the value hasn't been read yet, so the context is used only until a
        // non-empty value is stored.
        if ( _instance.length() <= 0 ) {
            // Obtenim algún valor que sigue único para el dispositivo
            String deviceID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID).toUpperCase().trim();
            _instance = deviceID;
        }

        return _instance;
    }

}
