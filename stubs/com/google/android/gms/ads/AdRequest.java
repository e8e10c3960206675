// Stand-in for Google Mobile Ads, which no reachable registry serves; an ad service is not rebuilt.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
