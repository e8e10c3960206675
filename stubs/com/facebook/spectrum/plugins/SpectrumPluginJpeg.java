// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum.plugins;

public final class SpectrumPluginJpeg extends SpectrumPlugin {

    public static SpectrumPluginJpeg get() {
        return new SpectrumPluginJpeg();
    }
}
