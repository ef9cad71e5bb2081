/*
 * Tests the me page on MainActivity for a crowd rider and a full-time rider: the details and
 * balance the backend sends, the head picture, the rows that open other screens, and logout.
 * picture() reports a shown picture as width x height, or "" while the view holds no bitmap, so
 * the tests can wait for one particular picture.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.mePage;
import static com.pritaza.xianmsdelivery.AppDriver.nextActivity;
import static com.pritaza.xianmsdelivery.AppDriver.open;
import static com.pritaza.xianmsdelivery.AppDriver.runUntil;
import static com.pritaza.xianmsdelivery.AppDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.util.SharedDataTool;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The me page (MainFragment2): the rider's details, its rows, and logout. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	/** The width x height of the picture the view shows, once it is a bitmap. */
	private static String picture(ImageView view) {
		Drawable d = view.getDrawable();
		// A placeholder that is not a bitmap, or a bitmap drawable with no bitmap, gives "", which
		// never equals a size being waited for.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
				? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight() : "";
	}

	@Test
	public void crowdRiderSeesNameRoleAndBalance() {
		MainActivity main = mePage("13800000002");
		// The balance arrives after the page opens, so the other checks wait for it.
		runUntil("the balance", () -> screen(main).contains("余额86.5元"));
		String screen = screen(main);
		assertTrue(screen, screen.contains("李众包") && screen.contains("13800000002") && screen.contains("众包配送员"));
		main.findViewById(R.id.rlPublicPraise).performClick();
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullTimeRiderSeesTheBackendsHeadPictureAndDialsTheBranch() {
		MainActivity main = mePage("13800000001");
		assertTrue(screen(main), screen(main).contains("专职配送员"));
		ImageView head = main.findViewById(R.id.personal_touxiang);
		// The backend's head picture is 24x24, so this size shows it replaced whatever placeholder
		// the view held.
		runUntil("the backend's head picture", () -> picture(head).equals("24x24"));
		MainFragment2 me = (MainFragment2) main.getSupportFragmentManager().findFragmentByTag("page2");
		// Dialling needs the branch's number, which the fragment only holds once its answer has
		// come.
		runUntil("the branch's number", () -> me.branchTel != null);

		main.findViewById(R.id.personal_tel).performClick();
		Intent dial = nextActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialler with the number filled in but does not
		// place the call.
		assertEquals("tel:029-88886666", dial.getData().toString());
	}

	@Test
	public void aHeadPictureChosenInAccountShowsOnTheMePage() throws Exception {
		MainActivity main = mePage("13800000002");
		main.findViewById(R.id.ry_about_us).performClick();
		assertTrue(screen(open(AboutUsActivity.class, nextActivity())).contains("当前版本：V1.0"));
		main.findViewById(R.id.rl_updateaccout).performClick();
		AccountActivity account = open(AccountActivity.class, nextActivity());

		File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
		// A 30x20 PNG written to the cache directory stands as the picture the gallery returns,
		// its size differing from the backend's 24x24.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", chosen);
		account.findViewById(R.id.iv_head).performClick();
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker's result carries the file's Uri, and the me page must then show the chosen
		// 30x20 picture.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

		ImageView head = main.findViewById(R.id.personal_touxiang);
		runUntil("the chosen head picture", () -> picture(head).equals("30x20"));
	}

	@Test
	public void logoutClearsTheLoginAndTheNextStartLandsOnLogin() {
		MainActivity main = mePage("13800000001");
		Order assigned = new Order();
		assigned.setId("O4");
		// An order saved as the current pending one gives logout something to clear.
		new DBWrapper(main).saveOrder(assigned);
		SharedDataTool.getInstance().setOrderId("O4");

		main.findViewById(R.id.personal_btn_tuichu).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertFalse(SharedDataTool.getInstance().hasLoginInfo());
		// Logout removes the pending order, the stored login and push, and the next start goes to
		// the login screen.
		assertFalse(new DBWrapper(main).isOrderPending("O4"));
		assertTrue(JPushInterface.isPushStopped(main));

		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
