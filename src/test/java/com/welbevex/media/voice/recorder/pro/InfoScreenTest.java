/*
 * Tests the info screen by clicking its rows and reading the intents that the shadow activity
 * records. The feedback and mail rows must each start a chooser that wraps an ACTION_SENDTO
 * intent. The privacy row must start nothing until the package manager knows an activity for https
 * VIEW intents. The back button must finish the screen.
 */
package com.welbevex.media.voice.recorder.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7 on the info screen: back, feedback, mail and the privacy policy page. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

    /**
     * setup() takes the screen to resumed, so the listeners set at creation are attached.
     */
    private InfoActivity openInfo() {
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    /**
     * Checks the chooser wrapper, unwraps the intent from EXTRA_INTENT, and checks that it is
     * ACTION_SENDTO before returning it.
     */
    private static Intent mailInside(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        return mail;
    }

    @Test
    public void feedbackAndMailRowsSendMailChoosers() {
        InfoActivity info = openInfo();
        info.findViewById(R.id.ll_feedback).performClick();
        // getNextStartedActivity consumes the intent, so the second click's intent is read fresh
        // below.
        Intent feedback = mailInside(shadowOf(info).getNextStartedActivity());
        assertEquals("mailto:support@mail.example", feedback.getDataString());

        info.findViewById(R.id.ll_mail).performClick();
        Intent mail = mailInside(shadowOf(info).getNextStartedActivity());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals(info.getString(R.string.title_mail), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyPolicyOpensThePageOnlyWhenSomethingCanShowIt() {
        InfoActivity info = openInfo();
        info.findViewById(R.id.ll_privacy_policy).performClick();
        // With nothing installed that can show an https page, the click starts no activity.
        assertNull(shadowOf(info).getNextStartedActivity());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registers an activity whose filter takes VIEW with the DEFAULT category and the https
        // scheme; implicit starts require the DEFAULT category.
        ComponentName browser = new ComponentName("example.browser", "example.browser.Main");
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(info.getPackageManager()).addIntentFilterForActivity(browser, filter);
        info.findViewById(R.id.ll_privacy_policy).performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy.example/", page.getDataString());
    }

    @Test
    public void backClosesTheScreenAndTheBannerStaysHiddenWithoutAds() {
        InfoActivity info = openInfo();
        assertEquals(View.GONE, InfoActivity.getAdView(info).getVisibility());
        info.findViewById(R.id.btn_back).performClick();
        assertTrue(info.isFinishing());
    }
}
