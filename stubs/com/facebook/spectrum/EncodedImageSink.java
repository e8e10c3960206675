// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum;

/**
 * The file an encoded image is written to.
 */
public final class EncodedImageSink {

    final String path;

    private EncodedImageSink(String path) {
        this.path = path;
    }

    public static EncodedImageSink from(String path) {
        return new EncodedImageSink(path);
    }
}
