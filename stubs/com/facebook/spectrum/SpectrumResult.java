// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum;

public final class SpectrumResult {

    private final boolean successful;

    SpectrumResult(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
