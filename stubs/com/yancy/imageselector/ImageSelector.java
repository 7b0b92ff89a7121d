// Stand-in for the ImageSelector library's entry point: opens ImageSelectorActivity for a result.
// The result (RESULT_OK, request code IMAGE_REQUEST_CODE) holds the picked path as a one-item
// string list under EXTRA_RESULT.
package com.yancy.imageselector;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    public static final int IMAGE_REQUEST_CODE = 1005;

    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImageSelectorActivity.class)
                .putExtra("config", config), IMAGE_REQUEST_CODE);
    }
}
