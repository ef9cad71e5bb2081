/*
 * Runs the update check behind the me page's ry_refresh row against the release held in
 * ReplacementBackend.state. When the release is newer, a MyDialog shows the app name, the version
 * step and the change log. Its update button then downloads the package, fills the progress bar
 * and starts an installer intent. When versionCode is lowered to 1, a toast says the app is
 * already newest instead.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.nextActivity;
import static com.pritaza.xianmsdelivery.AppDriver.runUntil;
import static com.pritaza.xianmsdelivery.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.view.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;

/** The update check from the me page's ry_refresh row, against the backend's newest release. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	@Test
	public void aNewerReleaseShowsTheDialogAndDownloads() {
		MainActivity main = AppDriver.mePage("13800000001");
		main.findViewById(R.id.ry_refresh).performClick();
		// The dialog appears only once the reply is in, so the looper runs until the latest dialog
		// is a MyDialog.
		runUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		// texts collects every text under the dialog's window, joined so one contains() check
		// covers them all.
		String shown = String.join("\n", texts(update.getWindow().getDecorView()));
		assertTrue(shown, shown.contains("示例配送") && shown.contains("1.0----->1.1") && shown.contains("修复已知问题，优化抢单体验"));

		update.findViewById(R.id.btn_update_update).performClick();
		ProgressBar progress = update.findViewById(R.id.sb_update_jindu);
		// The progress bar is shown as soon as the download starts.
		assertEquals(View.VISIBLE, progress.getVisibility());
		// By the time the install intent is started the download has ended, which is why the
		// progress reads 100.
		Intent install = nextActivity();
		assertEquals(100, progress.getProgress());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void theCurrentReleaseIsSaidToBeNewest() {
		// The lock is the one the backend's handler holds, so the change cannot overlap a request.
		synchronized (ReplacementBackend.class) {
			ReplacementBackend.state.release.versionCode = 1;
		}
		MainActivity main = AppDriver.mePage("13800000001");
		main.findViewById(R.id.ry_refresh).performClick();
		runUntil("the answer", () -> "当前版本已经最新".equals(ShadowToast.getTextOfLatestToast()));
	}
}
