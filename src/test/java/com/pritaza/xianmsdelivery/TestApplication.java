package com.pritaza.xianmsdelivery;

import com.pritaza.xianmsdelivery.application.MyApplication;

/**
 * The app's MyApplication as the host runs it for the tests (robolectric.properties names it). When the host ends
 * a test it lets the app's requests in flight end first: an answer that came after the host had cleared the main
 * looper would be handled at the next test's start, against this test's screens.
 */
public class TestApplication extends MyApplication {

	@Override
	public void onTerminate() {
		// This waits before the app ends, so late answers are handled while this test's state
		// still stands.
		AppDriver.settle();
		super.onTerminate();
	}
}
