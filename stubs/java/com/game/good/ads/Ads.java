// Stand-in for the ad service (not rebuilt): see the class comment and the README.
package com.game.good.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad service (not rebuilt): the banner is a plain placeholder view and the
 * interstitial is only loaded and consumed, nothing is fetched or shown.
 */
public class Ads {
	TextView banner;
	boolean interstitialLoaded;
	int interstitialShown;

	public Ads(Context context) {
		banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public View getBanner() {
		return banner;
	}

	public void showBanner(boolean show) {
		banner.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void loadInterstitial() {
		interstitialLoaded = true;
	}

	public void showInterstitial() {
		if (!interstitialLoaded) return;
		interstitialLoaded = false;
		interstitialShown++;
	}
}
