// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum;

import android.content.Context;

public final class SpectrumSoLoader {

    /**
     * There is no native library to load here.
     */
    public static void init(Context context) {
    }
}
