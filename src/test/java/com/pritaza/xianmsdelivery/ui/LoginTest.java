/*
 * Tests logging in on LoginActivity against the backend AppDriver sets up, with a fresh
 * LoginActivity built before each test. A successful login is stored by SharedDataTool and used
 * again by SplashActivity, while a refused, backed-out or empty login must leave the screen open
 * and nothing stored.
 */
package com.pritaza.xianmsdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private LoginActivity login;

	@Before
	public void setUp() {
		AppDriver.backend();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void aSeededRiderOpensMainAndIsSavedForTheNextStart() {
		AppDriver.login("13800000002", "123456");
		UserBase saved = SharedDataTool.getInstance().getLoginUser();
		assertEquals("1002", saved.getId());
		assertEquals("123456", saved.getPassword());

		// Clearing the recorded starts makes nextActivity() return the splash screen's start
		// rather than the login's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(MainActivity.class.getName(), AppDriver.nextActivity().getComponent().getClassName());
		// The stored account is sent again when the app starts, so the login request appears
		// twice: once for the login and once for the splash.
		assertEquals(2, Collections.frequency(AppDriver.sent(), "mg_loginByJson"));
	}

	@Test
	public void aWrongPasswordShowsTheBackendsInfoAndStays() {
		AppDriver.submit(login, "13800000001", "654321");
		AppDriver.runUntil("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// A refusal stores no login, so the next start would not skip the login screen.
		assertFalse(SharedDataTool.getInstance().hasLoginInfo());
	}

	@Test
	public void theLoadingDialogClosedByBackShowsAgainOnTheNextTry() {
		AppDriver.submit(login, "13800000001", "654321");
		Dialog first = ShadowDialog.getLatestDialog();
		// Back closes the loading dialog while the request still runs, and the refusal toast still
		// arrives.
		first.onBackPressed();
		AppDriver.runUntil("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.submit(login, "13800000001", "654321");
		// The second try shows a new dialog that is open, not the one closed by back.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anEmptyAccountOrPasswordIsRefusedBeforeAnythingIsSent() {
		AppDriver.submit(login, "", "123456");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		// A password of only a space counts as empty.
		AppDriver.submit(login, "13800000001", " ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Running a further 300 ms gives any request time to be recorded, so an empty list shows
		// that none was sent.
		AppDriver.run(300);
		assertTrue(AppDriver.sent().isEmpty());
	}
}
