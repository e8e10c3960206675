// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum.image;

import android.graphics.Bitmap;

public enum EncodedImageFormat {
    JPEG(Bitmap.CompressFormat.JPEG);

    public final Bitmap.CompressFormat compressFormat;

    EncodedImageFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }
}
