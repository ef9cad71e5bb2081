/*
 * Drives the rider sign-up screens under Robolectric against ReplacementBackend, which
 * AppDriver.backend() readies before each test. Most tests build RegisterActivity with the orgId
 * and code extras the city picker sends. They keep its controller in the static shown so
 * closeRegister can tear it down, and read outcomes from the latest toast and from the backend's
 * smsCodes, users and action log. requestCode has to come before registering, since
 * mg_registerByJson only accepts the code it stored for that number. fill and toastAfterRegister
 * let one screen be submitted several times in a row.
 */
package com.pritaza.xianmsdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;

/** Registering a crowd rider: LoginActivity, CheckCityActivity, RegisterActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * The number has to match 1 plus ten digits and belong to no seeded user, or
	 * android_getPhoneVerifyByTel refuses to send a code.
	 */
	private static final String TEL = "13900000009";
	/**
	 * Stays null when a test opens RegisterActivity through AppDriver.open, and closeRegister then
	 * leaves that screen alone.
	 */
	private static ActivityController<RegisterActivity> shown;

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	private static RegisterActivity register() {
		// These are the extras the city picker puts on its intent for its second city, 北京, as the
		// first test asserts.
		Intent intent = new Intent().putExtra("orgId", "2").putExtra("code", "131");
		// setup() carries the activity through create, start and resume; the controller is kept so
		// the @After can undo each step.
		shown = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		return shown.get();
	}

	/**
	 * Closes the test's register screen: the 60 s count-down thread that 获取验证码 starts outlives the test, and
	 * its tick must find no window to lay out when it comes while the host sets up a later test.
	 */
	@After
	public void closeRegister() {
		if (shown != null) {
			// The resumed screen is taken down in lifecycle order, pause before stop before
			// destroy.
			shown.pause().stop().destroy();
			// Cleared so the next test's @After cannot destroy the same controller a second time.
			shown = null;
		}
	}

	private static void fill(RegisterActivity register, String tel, String code, String password) {
		((TextView) register.findViewById(R.id.registe_et_count)).setText(tel);
		((TextView) register.findViewById(R.id.registe_et_yzm)).setText(code);
		((TextView) register.findViewById(R.id.registe_et_pwd)).setText(password);
	}

	/** Clicks 获取验证码 and runs until the code has come back; returns the code the SMS carried. */
	private static String requestCode(RegisterActivity register) {
		// Only the number is filled, since the code and password fields play no part in asking for
		// a code.
		fill(register, TEL, "", "");
		register.findViewById(R.id.register_get_yanzhengma).performClick();
		// The code request answers asynchronously, so the looper is run until the success toast
		// shows; "the code" names what was awaited.
		AppDriver.runUntil("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The backend stored the six-digit code it generated under TEL, which is the only way the
		// test learns what the SMS carried.
		return ReplacementBackend.state.smsCodes.get(TEL);
	}

	private static String toastAfterRegister(RegisterActivity register) {
		// The toast is read straight after the click with nothing further run, so only refusals
		// that show at the click come back here.
		register.findViewById(R.id.register_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aCityChosenFromLoginOpensRegisterWhoseLinkOpensTheAgreement() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		// nextActivity gives the intent the register link started, and open builds
		// CheckCityActivity from it.
		CheckCityActivity cities = AppDriver.open(CheckCityActivity.class, AppDriver.nextActivity());
		GridView grid = cities.findViewById(R.id.gv_city);
		// The grid lists the cities in this order, so child 1 below is 北京.
		assertEquals(Arrays.asList("西安", "北京"), AppDriver.texts(grid));
		grid.getChildAt(1).findViewById(R.id.btnCity).performClick();

		Intent next = AppDriver.nextActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("orgId"));
		assertEquals("131", next.getStringExtra("code"));
		RegisterActivity register = AppDriver.open(RegisterActivity.class, next);
		register.findViewById(R.id.register_xieyi_text).performClick();
		// Only the intent the agreement link starts is checked; AgreementActivity itself is not
		// opened.
		assertEquals(AgreementActivity.class.getName(), AppDriver.nextActivity().getComponent().getClassName());
	}

	@Test
	public void theCodeComesBackAndRegisteringMakesACrowdRiderWhoCanLogIn() {
		RegisterActivity register = register();
		String code = requestCode(register);
		// Exactly one action reached the backend so far: the code request.
		assertEquals(Arrays.asList("android_getPhoneVerifyByTel"), AppDriver.sent());
		TextView getCode = register.findViewById(R.id.register_get_yanzhengma);
		// The button counts down from 60 s, and a text of 剩余：50 to 59 shows the timer is running.
		AppDriver.runUntil("the count-down", () -> getCode.getText().toString().matches("剩余：5\\d"));

		fill(register, TEL, code, "abc123");
		register.findViewById(R.id.register_login).performClick();
		Intent next = AppDriver.nextActivity();
		assertEquals(RealNameAuthenticationActivity.class.getName(), next.getComponent().getClassName());
		// The backend's new user comes back as JSON in the "object" extra, and its id finds the
		// stored record.
		UserBase rider = JsonUtil.fromJson2(next.getStringExtra("object"), UserBase.class);
		ReplacementBackend.User held = ReplacementBackend.user(rider.getId());
		assertEquals(TEL, held.account);
		// Type 6 is the backend's crowd rider, and orgId 2 comes from the extra the screen was
		// opened with.
		assertEquals(Integer.valueOf(6), held.type);
		assertEquals(Integer.valueOf(2), held.orgId);

		// The new account must then log in with the password it registered.
		AppDriver.login(TEL, "abc123");
	}

	@Test
	public void theServerRefusesTheCodeOfAnotherNumber() {
		RegisterActivity register = register();
		String code = requestCode(register);
		String other = "13900000008";
		// Locked on the monitor the backend's handler holds while it changes state, so this put
		// cannot interleave with a request.
		synchronized (ReplacementBackend.class) { // that number has a code of its own, from an earlier visit
			// The stored code is chosen to differ from the one sent, so the two can never match by
			// chance.
			ReplacementBackend.state.smsCodes.put(other, code.equals("000000") ? "111111" : "000000");
		}
		fill(register, other, code, "abc123"); // the number changed after this code came
		register.findViewById(R.id.register_login).performClick();
		// The test takes the register button being enabled again as the sign that the reply has
		// been handled.
		AppDriver.runUntil("the answer", () -> register.findViewById(R.id.register_login).isEnabled());
		assertEquals("验证码验证失败,请重试", ShadowToast.getTextOfLatestToast());
		// A refused code creates no user for that number.
		assertFalse(ReplacementBackend.state.users.stream().anyMatch(u -> other.equals(u.account)));
	}

	@Test
	public void aWrongCodeAnEmptyFieldOrTheAgreementUntickedAreRefusedAndSendNothing() {
		RegisterActivity register = register();
		// With the number empty the click only toasts, and the later check on sent() shows no
		// request left.
		register.findViewById(R.id.register_get_yanzhengma).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		String code = requestCode(register);
		// This six-digit code is sure to differ from the real one.
		String wrong = code.equals("000000") ? "111111" : "000000";

		fill(register, TEL, wrong, "abc123");
		assertEquals("验证码验证失败,请重试", toastAfterRegister(register));
		// Each row leaves exactly one of number, code and password empty.
		for (String[] missing : new String[][] { { "", code, "abc123" }, { TEL, "", "abc123" }, { TEL, code, "" } }) {
			fill(register, missing[0], missing[1], missing[2]);
			assertEquals("请完善注册信息", toastAfterRegister(register));
		}
		fill(register, TEL, code, "abc123");
		// The click unticks the agreement box, which the refusal below shows was ticked when the
		// screen opened.
		register.findViewById(R.id.check_box).performClick();
		assertEquals("请阅读并同意平台服务协议", toastAfterRegister(register));

		// Pending work is run here so that any request a refused click had started would have
		// reached the backend before the checks below.
		AppDriver.run(300);
		assertEquals(Collections.singletonList("android_getPhoneVerifyByTel"), AppDriver.sent());
		assertFalse(ReplacementBackend.state.users.stream().anyMatch(u -> TEL.equals(u.account)));
		assertTrue(register.findViewById(R.id.register_login).isEnabled());
	}
}
