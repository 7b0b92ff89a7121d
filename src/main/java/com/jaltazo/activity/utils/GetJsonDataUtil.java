/*
 * Serialises any object to JSON with a fresh default Gson per call.
 */
package com.jaltazo.activity.utils;

import com.google.gson.Gson;

public class GetJsonDataUtil {

    public static String baenToJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
