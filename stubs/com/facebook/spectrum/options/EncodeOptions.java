// Stand-in for Facebook Spectrum, whose core is native code for Android devices and cannot run here:
// a small working replacement of the members that the app calls, encoding with Bitmap.compress.
package com.facebook.spectrum.options;

import com.facebook.spectrum.requirements.EncodeRequirement;

public final class EncodeOptions {

    public final EncodeRequirement requirement;

    private EncodeOptions(EncodeRequirement requirement) {
        this.requirement = requirement;
    }

    public static Builder Builder(EncodeRequirement requirement) {
        return new Builder(requirement);
    }

    public static final class Builder {

        private final EncodeRequirement requirement;

        Builder(EncodeRequirement requirement) {
            this.requirement = requirement;
        }

        public EncodeOptions build() {
            return new EncodeOptions(requirement);
        }
    }
}
