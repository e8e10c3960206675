// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum;

import android.graphics.Bitmap;

import com.facebook.spectrum.logging.SpectrumLogcatLogger;
import com.facebook.spectrum.options.EncodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Spectrum {

    private Spectrum() {
    }

    /**
     * Ignores logger and plugins, unlike real Spectrum, which encodes only with its plugins.
     */
    public static Spectrum make(SpectrumLogcatLogger logger, SpectrumPlugin[] plugins) {
        return new Spectrum();
    }

    /**
     * Writes the bitmap to the sink's file in the requirement's format and quality.
     */
    public SpectrumResult encode(Bitmap bitmap, EncodedImageSink sink, EncodeOptions options,
                                 Object callerContext) throws SpectrumException {
        if (bitmap == null) {
            throw new SpectrumException("No bitmap to encode", null);
        }
        try (OutputStream out = new FileOutputStream(sink.path)) {
            return new SpectrumResult(bitmap.compress(options.requirement.format.compressFormat,
                    options.requirement.quality, out));
        } catch (IOException e) {
            throw new SpectrumException("Cannot write " + sink.path, e);
        }
    }
}
