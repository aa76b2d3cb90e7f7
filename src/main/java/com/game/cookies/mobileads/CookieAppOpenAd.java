/*
 * Holds at most one loaded app-open ad, plus two flags that keep loads and shows from overlapping.
 * Unless an ad is already showing, showAdIfAvailable either shows the held ad or, with none held,
 * calls the listener at once. Either way the listener is called when it finishes and a new load
 * starts for the next call. loadAd returns early while a load is running or an ad is held.
 */
package com.game.cookies.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.game.cookies.R;
import com.game.cookies.publics.utils.CookieLogUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

// 开屏广告：回到前台时展示已加载的广告，没有则加载一个留到下次。
public class CookieAppOpenAd {

    /**
     * The loaded ad: set in onAdLoaded and cleared after it has been shown once.
     */
    public AppOpenAd mAppOpenAd;
    public boolean isLoadingAd = false;
    /**
     * True from show until dismissal or a failed show; while it is set, showAdIfAvailable does
     * nothing.
     */
    public boolean isShowingAd = false;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public final void loadAd(Context context) {
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, context.getString(R.string.cookie_ad_unit_id), request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        mAppOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoadingAd = false;
                        CookieLogUtils.e("CookieAppOpenAd-->onAdFailedToLoad-->" + loadAdError);
                    }
                });
    }

    public final boolean isAdAvailable() {
        return mAppOpenAd != null;
    }

    public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (isShowingAd) {
            return;
        }
        // The callbacks capture the application context, not the activity, for the load that
        // follows dismissal.
        Context context = activity.getApplicationContext();
        if (!isAdAvailable()) {
            // 没有广告：直接回调，并加载下一次用的广告
            listener.onShowAdComplete();
            loadAd(context);
            return;
        }
        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad makes isAdAvailable false, so the loadAd call below is not
                // skipped.
                mAppOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd(context);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                CookieLogUtils.e("CookieAppOpenAd-->onAdFailedToShow-->" + adError);
                // A failed show is treated as a dismissal: the ad is dropped, the listener runs
                // and another load starts.
                onAdDismissedFullScreenContent();
            }
        });
        // This is set before show, so a second call during the ad returns early.
        isShowingAd = true;
        mAppOpenAd.show(activity);
    }
}
