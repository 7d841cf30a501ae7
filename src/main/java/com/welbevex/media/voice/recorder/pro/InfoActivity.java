/*
 * Wires each row of the about screen to its own listener object, which gets the activity, and
 * builds the banner in code. The AdView is created hidden in onCreate, and only when
 * AppUtils.loadLargeBanner accepts it is it attached to the ll_ads container and an ad requested.
 * The lifecycle methods then pass resume, pause and destroy on to it. getAdView hands the view to
 * code holding only the activity.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import unnamed.AppUtils;
import unnamed.BackPressClickListener;
import unnamed.EmptyClickListener;
import unnamed.FeedbackClickListener;
import unnamed.InfoAdListener;
import unnamed.MailClickListener;
import unnamed.PrivacyPolicyClickListener;

/**
 * The about screen: back, feedback, support mail and the privacy policy page, with a banner that
 * stays hidden until an ad loads.
 */
public class InfoActivity extends Activity {

    private AdView adView;

    /**
     * Static accessor taking the activity, so objects built with this activity can reach the
     * private view.
     */
    public static AdView getAdView(InfoActivity activity) {
        return activity.adView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);

        findViewById(R.id.ll_info_root).setOnClickListener(new EmptyClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new BackPressClickListener(this));
        findViewById(R.id.ll_feedback).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.ll_mail).setOnClickListener(new MailClickListener(this));
        findViewById(R.id.ll_privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));

        adView = new AdView(this);
        adView.setVisibility(View.GONE);
        // When this returns false the view is never added or loaded, but the lifecycle methods
        // still resume, pause and destroy it.
        if (AppUtils.loadLargeBanner(this, adView)) {
            adView.setAdListener(new InfoAdListener(this));
            ((LinearLayout) findViewById(R.id.ll_ads)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused and destroyed before the superclass call, the reverse of onResume,
        // which resumes it after.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
