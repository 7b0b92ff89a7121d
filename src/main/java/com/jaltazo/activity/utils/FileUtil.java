package com.jaltazo.activity.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class FileUtil {
    private static final FileUtil instance = new FileUtil();

    public static FileUtil getInstance() {
        return instance;
    }

    /** Lets the media store (and so the gallery) see the file at path. */
    public void updateSystemMediaData(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
