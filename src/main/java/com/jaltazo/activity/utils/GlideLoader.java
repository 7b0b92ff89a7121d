/*
 * Adapts the image picker's loading callback to GlideUtil, so each picked file is centre-cropped
 * into its view with no placeholder.
 */
package com.jaltazo.activity.utils;

import android.content.Context;
import android.widget.ImageView;

import com.yancy.imageselector.ImageLoader;

/** Draws the image picker's files with Glide. */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        GlideUtil.getInstance().showReactImageNoPlace(context, path, imageView);
    }
}
