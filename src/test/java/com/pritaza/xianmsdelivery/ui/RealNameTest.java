/*
 * Robolectric tests of the real-name page, opened with the JSON user that registering passes for
 * rider 1002. setUp registers a small media provider under the MediaStore authority, so the camera
 * intent gets a file Uri the test can write a real image to. fill then enters name, ID number,
 * vehicle and both pictures, a camera shot and a gallery file. The tests check that a submit
 * updates the backend user and returns to login, that a cancelled retake keeps the earlier shot,
 * that a non-JSON answer is shown, and that a wrong ID number never leaves the page.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.nextActivity;
import static com.pritaza.xianmsdelivery.AppDriver.open;
import static com.pritaza.xianmsdelivery.AppDriver.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.UserBase;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;

/** Real-name review (RealNameAuthenticationActivity), as registering opens it for the new rider. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	/**
	 * Opened in setUp; every helper and test works on it.
	 */
	private RealNameAuthenticationActivity page;

	/**
	 * The device's media provider, which the host lacks: a camera intent for a file:// output (target SDK under 30)
	 * has the file scanned first and gets the Uri to write to; this one gives the file's own Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// Any path gets its own file Uri, so the camera's output Uri points at a host file
			// that fill can write.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider ready for requests.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each other operation answers null or 0.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		AppDriver.backend();
		// Registered under MediaStore.AUTHORITY so the content resolver sends the media calls
		// here.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class);
		// The user arrives as a JSON string extra, as registering passes it.
		intent.putExtra("object", "{\"id\":\"1002\",\"account\":\"13800000002\",\"type\":6}");
		page = open(RealNameAuthenticationActivity.class, intent);
	}

	/** Clicks the picture's view and, in its dialog, the camera or the gallery; returns the intent started. */
	private Intent choose(int picture, int source) {
		page.findViewById(picture).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		// The picture's dialog starts the camera or gallery from the page, so the page's shadow
		// holds the intent.
		return shadowOf(page).getNextStartedActivity();
	}

	/** Fills the page as the rider would: name, ID number, the vehicle picked one row down, both pictures. */
	private void fill(String idNumber) throws Exception {
		((TextView) page.findViewById(R.id.et_real_name_name)).setText("李众包");
		((TextView) page.findViewById(R.id.et_real_name_id_card)).setText(idNumber);
		page.findViewById(R.id.et_real_name_gongju).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// One row down in the vehicle picker gives vehicleType 1, as the submit test checks.
		AppDriver.pickNextRow(popup.getContentView().findViewById(R.id.pv_pickerview));
		popup.getContentView().findViewById(R.id.tv_confirm).performClick();

		Intent camera = choose(R.id.iv_chuan_zheng_mian, R.id.dialog_open_camera);
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real 64 by 48 JPEG must be at the output path, since the camera result carries no data
		// and the page reads the file.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(shot.getPath()));
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		Intent gallery = choose(R.id.iv_chuan_shouchi, R.id.dialog_photo_album);
		File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "png", album);
		// The gallery answers with the chosen file's Uri as the result data.
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
	}

	@Test
	public void submitsTheReviewWithBothPicturesAndReturnsToLogin() throws Exception {
		// Login info is stored first, so the later check proves submitting clears it.
		SharedDataTool.getInstance().saveLoginInfo(new UserBase());
		fill("11010519491231002X");
		page.findViewById(R.id.btn_real_name_register).performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals("实名认证信息提交成功，请等候审核", ShadowToast.getTextOfLatestToast());
		ReplacementBackend.User rider = ReplacementBackend.user("1002");
		// Status 4 is what a submitted verification leaves on the user.
		assertEquals(Integer.valueOf(4), rider.status);
		assertEquals("11010519491231002X", rider.IDNumber);
		assertEquals(Integer.valueOf(1), rider.vehicleType); // 自行车
		// Both pictures reached the backend under the keys stored on the user.
		assertNotNull(ReplacementBackend.state.images.get(rider.half));
		assertNotNull(ReplacementBackend.state.images.get(rider.holdHalf));
		assertFalse(SharedDataTool.getInstance().hasLoginInfo());
	}

	@Test
	public void aCancelledShotKeepsThePictureTakenBefore() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: the empty file a cancelled shot leaves is no picture
		SharedDataTool.getInstance().saveLoginInfo(new UserBase());
		fill("11010519491231002X");
		run(1000); // a later second: the new shot's file gets a name of its own
		Intent again = choose(R.id.iv_chuan_zheng_mian, R.id.dialog_open_camera);
		// The cancelled shot returns no data and leaves an empty file under the new name.
		shadowOf(page).receiveResult(again, Activity.RESULT_CANCELED, null);
		page.findViewById(R.id.btn_real_name_register).performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		// The submit still succeeds with the picture taken before.
		assertEquals(Integer.valueOf(4), ReplacementBackend.user("1002").status);
	}

	@Test
	public void anAnswerThatIsNotJsonIsShownAndTheButtonWorksAgain() throws Exception {
		fill("11010519491231002X");
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.state.users = null; // the server fails: it answers with an error text, not JSON
		}
		page.findViewById(R.id.btn_real_name_register).performClick();
		// The button turns clickable again once the answer is handled, so it marks the end of the
		// request.
		AppDriver.runUntil("the answer", () -> page.findViewById(R.id.btn_real_name_register).isClickable());
		// The shown text starts with the exception's class name.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
	}

	@Test
	public void refusesAWrongIdNumber() throws Exception {
		// The page's own check turns this number away before any request.
		fill("110105194912310021");
		page.findViewById(R.id.btn_real_name_register).performClick();
		assertEquals("请检查身份证号码是否正确", ShadowToast.getTextOfLatestToast());
		// The half second gives any request time to reach the backend before the check below.
		run(500);
		// The ID number is still unset, so nothing was sent.
		assertNull(ReplacementBackend.user("1002").IDNumber);
	}
}
