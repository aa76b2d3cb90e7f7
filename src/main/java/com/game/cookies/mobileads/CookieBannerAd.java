/*
 * Builds a standard-size AdView for the given unit id, puts it in the caller's container and
 * starts a load. The container is made visible when an ad arrives and hidden when loading fails.
 * loadHomeTopBanner only supplies the home banner unit id from resources.
 */
package com.game.cookies.mobileads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.game.cookies.R;
import com.game.cookies.publics.utils.CookieLogUtils;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

// 横幅广告：在容器里放一个 AdView 并加载。
public class CookieBannerAd {

    // 首页顶部横幅
    public static void loadHomeTopBanner(Activity activity, FrameLayout container) {
        loadBanner(activity, container, activity.getString(R.string.cookie_ad_home_banner_unit_id));
    }

    public static void loadBanner(Activity activity, FrameLayout container, String unitId) {
        // Nothing is built for a null container, or when CookieSystemUtils.isDestroy reports true
        // for the activity.
        if (container == null || CookieSystemUtils.isDestroy(activity)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // 没有广告时隐藏容器
                CookieLogUtils.e("CookieBannerAd-->onAdFailedToLoad-->" + loadAdError);
                container.setVisibility(View.GONE);
            }
        });
        // Any earlier banner in the container is removed, so calling again replaces it instead of
        // adding a second one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
