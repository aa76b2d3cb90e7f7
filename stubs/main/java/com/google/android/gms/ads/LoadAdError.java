// Stand-in for the Google Mobile Ads SDK (no ad server here: ads never fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
