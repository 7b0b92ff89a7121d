// Not part of the Baidu SDK: the setting that stands in for the location device and the address
// server, read by the LocationClient and GeoCoder stand-ins. System property "baidu.location", else
// the first line of the file "baidu_location" in the app's files dir, as
// "lat,lng,province,city,district".
package com.baidu.location;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public final class LocationSetting {
    /** The application context, set by the first LocationClient. */
    static Context context;

    /** The five parts (missing ones null), or null when nothing is set. */
    public static String[] read() {
        String value = System.getProperty("baidu.location");
        if (value == null && context != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(context.getFilesDir(), "baidu_location")))) {
                value = reader.readLine();
            } catch (IOException e) {
                // no file: no position
            }
        }
        return value == null ? null : Arrays.copyOf(value.trim().split("\\s*,\\s*"), 5);
    }
}
