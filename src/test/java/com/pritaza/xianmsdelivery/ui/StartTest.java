/*
 * Starts SplashActivity as a launch would and follows where it hands over. With no login saved in
 * SharedDataTool, it starts GetLocation and opens LoginActivity. With a saved login, it logs in
 * again and opens MainActivity, even when that login is refused. saveLogin must run before the
 * activity is built, since the splash reads the saved login as it starts.
 */
package com.pritaza.xianmsdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.service.GetLocation;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: SplashActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	private static void saveLogin(String account, String password) {
		UserBase user = new UserBase();
		user.setAccount(account);
		user.setPassword(password);
		// Only account and password are saved; no id, so an id seen later comes from the backend's
		// reply.
		SharedDataTool.getInstance().saveLoginInfo(user);
	}

	@Test
	public void withoutASavedLoginOpensLoginAndStartsGetLocation() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(GetLocation.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), AppDriver.nextActivity().getComponent().getClassName());
		// The splash finishes itself once it has handed over.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aSavedLoginLogsInAgainAndOpensMainWithItsThreePages() {
		// 123456 is the seed password of rider 1001, 张师傅.
		saveLogin("13800000001", "123456");
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = AppDriver.nextActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The re-login replaced the saved user with the backend's, which carries id 1001.
		assertEquals("1001", SharedDataTool.getInstance().getLoginUser().getId());
		MainActivity main = AppDriver.open(MainActivity.class, next);
		assertTrue(AppDriver.screen(main).contains("待抢单"));
		// showPage switches MainActivity's pager; each page's text is checked on the screen.
		AppDriver.showPage(main, 1);
		assertTrue(AppDriver.screen(main).contains("筛选"));
		AppDriver.showPage(main, 2);
		assertTrue(AppDriver.screen(main).contains("张师傅"));
	}

	@Test
	public void aFailedReLoginWithTheUserStillSavedOpensMainAsWritten() {
		// The wrong password makes the backend answer 账号或密码错误.
		saveLogin("13800000001", "wrong");
		Robolectric.buildActivity(SplashActivity.class).setup();
		// MainActivity still opens after the refusal, and the toast carries the backend's message.
		assertEquals(MainActivity.class.getName(), AppDriver.nextActivity().getComponent().getClassName());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
