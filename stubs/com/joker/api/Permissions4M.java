// Stand-in for com.joker.api.Permissions4M: the app registers no request with it, so a result has
// nothing to reach.
package com.joker.api;

import android.app.Activity;

public class Permissions4M {

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
    }
}
