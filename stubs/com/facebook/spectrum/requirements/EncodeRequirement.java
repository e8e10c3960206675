// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum.requirements;

import com.facebook.spectrum.image.EncodedImageFormat;

public final class EncodeRequirement {

    public enum Mode {
        LOSSY
    }

    public final EncodedImageFormat format;
    public final int quality;
    public final Mode mode;

    public EncodeRequirement(EncodedImageFormat format, int quality, Mode mode) {
        this.format = format;
        this.quality = quality;
        this.mode = mode;
    }
}
