// Stand-in for the Google Mobile Ads SDK (no ad server here: ads never fill).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    public final int mWidth;
    public final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
