/*
 * Feeds raw response bodies to SMCallbackListener and records which of the two overridden
 * callbacks it calls, and with what, next to the toast it shows.
 */
package com.pritaza.xianmsdelivery.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMCallbackListenerTest {
	/**
	 * The callbacks append here, so each test can check both which callback ran and how many
	 * times.
	 */
	private final List<String> calls = new ArrayList<>();
	private final SMCallbackListener listener = new SMCallbackListener() {
		@Override
		public void onSuccess(JSONObject jo) {
			calls.add("success " + jo.optString("info"));
		}

		@Override
		public void onFailure2(JSONObject jo) {
			calls.add("failure2 " + jo.optInt("code"));
		}
	};

	@Before
	public void setUp() {
		// The listener needs a context before onResponse, since its failure paths show toasts.
		listener.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void codeZeroIsASuccessWithoutAMessage() {
		listener.onResponse("{\"code\":0,\"info\":\"ok\"}");
		assertEquals(List.of("success ok"), calls);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherCodeShowsTheInfoAndHandsOnTheReply() {
		// The code arrives as the string -11, yet optInt in onFailure2 reads it as the number -11.
		listener.onResponse("{\"code\":\"-11\",\"info\":\"账号未入职\"}");
		assertEquals("账号未入职", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("failure2 -11"), calls);
	}

	@Test
	public void anEmptyOrUnreadableBodyIsAFailure() {
		// An empty body and a body that is not JSON each get their own toast, and neither reaches
		// onSuccess nor onFailure2.
		listener.onResponse("");
		assertEquals("响应文本为空", ShadowToast.getTextOfLatestToast());
		listener.onResponse("<html>502 Bad Gateway</html>");
		assertEquals("响应数据格式错误", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), calls);
	}
}
