// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum;

public class SpectrumException extends Exception {

    public SpectrumException(String message, Throwable cause) {
        super(message, cause);
    }
}
