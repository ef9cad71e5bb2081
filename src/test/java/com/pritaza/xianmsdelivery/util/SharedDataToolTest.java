/*
 * Checks SharedDataTool's saved login and its text settings under Robolectric, whose shared
 * preferences last for the whole test. forgetInstance drops the held singleton, so the next
 * getInstance must read the saved values back as after a restart. The login is saved, read back
 * through a new instance, then cleared and checked gone through another new instance.
 */
package com.pritaza.xianmsdelivery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritaza.xianmsdelivery.entity.UserBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedDataToolTest {

	/** Drops the held instance, as a restart of the app would. */
	private static void forgetInstance() throws Exception {
		// The helper reaches the private static field by the name instance, so it breaks if that
		// field is renamed.
		Field instance = SharedDataTool.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void keepsTheLoginWithItsPlainPasswordAcrossANewInstance() throws Exception {
		assertFalse(SharedDataTool.getInstance().hasLoginInfo());
		assertNull(SharedDataTool.getInstance().getLoginUser());

		UserBase user = new UserBase();
		user.setAccount("rider1");
		user.setPassword("secret");
		user.setOrgId(1);
		SharedDataTool.getInstance().saveLoginInfo(user);

		forgetInstance();
		// A new instance finds the login in storage, not in memory.
		assertTrue(SharedDataTool.getInstance().hasLoginInfo());
		UserBase saved = SharedDataTool.getInstance().getLoginUser();
		assertEquals("rider1", saved.getAccount());
		// The password comes back exactly as it was given.
		assertEquals("secret", saved.getPassword());
		assertEquals(Integer.valueOf(1), saved.getOrgId());

		SharedDataTool.getInstance().clearLoginInfo();
		forgetInstance();
		// After clearLoginInfo a fresh instance finds nothing, so the stored copy was removed as
		// well.
		assertFalse(SharedDataTool.getInstance().hasLoginInfo());
		assertNull(SharedDataTool.getInstance().getLoginUser());
	}

	@Test
	public void textSettingsAreNeverNull() {
		// An unset text setting reads as an empty string, not null.
		assertEquals("", SharedDataTool.getInstance().getIsShowDeliveryFee());
		assertNotNull(SharedDataTool.getInstance().getLocalHeadUser());
		SharedDataTool.getInstance().setLocalHeadImg("/sdcard/phone/head.jpg");
		// Setting a head image path still leaves getLocalHeadUser non-null.
		assertNotNull(SharedDataTool.getInstance().getLocalHeadUser());
	}
}
