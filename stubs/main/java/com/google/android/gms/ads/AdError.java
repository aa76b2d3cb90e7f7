// Stand-in for the Google Mobile Ads SDK (no ad server here: ads never fill).
package com.google.android.gms.ads;

public class AdError {

    public final int mCode;
    public final String mMessage;
    public final String mDomain;

    public AdError(int code, String message, String domain) {
        mCode = code;
        mMessage = message;
        mDomain = domain;
    }

    @Override
    public String toString() {
        return "{Code: " + mCode + ", Message: " + mMessage + ", Domain: " + mDomain + "}";
    }
}
