/*
 * Opens WebResearchActivity and checks its WebView: the page loaded first, a link that the view's
 * WebViewClient loads into the same view, and the back button, which reloads the view once and
 * finishes the activity.
 */
package com.pritaza.xianmsdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pritaza.xianmsdelivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebResearchActivityTest {

	@Test
	public void theResearchPageOpensInItsWebViewAndBackReloadsAndCloses() {
		WebResearchActivity activity = Robolectric.buildActivity(WebResearchActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		assertEquals("http://www.rabbitpre.com/m/MJbUbic?from=singlemessage&isappinstalled=0#from=share",
				shadowOf(web).getLastLoadedUrl());
		// a link on the page opens in the same view
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.rabbitpre.com/m/next");
		// The client loaded the link itself in this view, so it is now the last loaded URL.
		assertEquals("http://www.rabbitpre.com/m/next", shadowOf(web).getLastLoadedUrl());

		activity.findViewById(R.id.tv_webresearch_back).performClick();
		// Exactly one reload comes before the activity finishes.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(activity.isFinishing());
	}
}
