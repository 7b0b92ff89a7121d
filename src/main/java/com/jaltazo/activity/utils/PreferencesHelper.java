/*
 * One shared helper over a single private preferences file: the first use without init binds it to
 * the application context, string values go straight in, and objects go through Java serialisation
 * and Base64 so they fit in a string entry.
 */
package com.jaltazo.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.beltelix.networksdk.utils.AppContext;
import com.jaltazo.activity.constact.KeyConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 功能描述：SharedPreferences（KeyConstants.SHARE_PREFERENCE）的读写。字符串未设置时为""；
 * 对象以Java序列化后的Base64保存，须实现Serializable。未调用init时用AppContext的Context。
 */
public class PreferencesHelper {
    private static final PreferencesHelper instance = new PreferencesHelper();
    private SharedPreferences preferences;

    public static PreferencesHelper getInstance() {
        return instance;
    }

    public PreferencesHelper init(Context context) {
        // Taking the application context keeps the singleton from holding on to an activity;
        // calling init again reopens the same file.
        preferences = context.getApplicationContext().getSharedPreferences(KeyConstants.SHARE_PREFERENCE, Context.MODE_PRIVATE);
        return this;
    }

    private SharedPreferences preferences() {
        if (preferences == null) {
            init(AppContext.getContext());
        }
        return preferences;
    }

    public String getValue(String key) {
        return preferences().getString(key, "");
    }

    public void setValue(String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once.
        preferences().edit().putString(key, value).apply();
    }

    public float getValueFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    /**
     * value为null时删除该项
     */
    public void setValueObject(String key, Object value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A value that cannot be serialised fails here, with the key as the message, and
            // nothing is written.
            throw new IllegalArgumentException(key, e);
        }
        // NO_WRAP keeps the encoded text on one line and matches the decode flag in
        // getValueObject.
        setValue(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * 未保存或无法还原时为null
     */
    public Object getValueObject(String key) {
        String value = getValue(key);
        if (value.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Unreadable data or a class that no longer loads reads back as null, the same as a
            // missing key.
            return null;
        }
    }
}
