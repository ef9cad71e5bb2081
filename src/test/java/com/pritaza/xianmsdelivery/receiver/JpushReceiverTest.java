/*
 * Sends JPush custom-message broadcasts carrying an order as JSON and checks three effects: which
 * raw sound resources get media players, which refresh broadcasts go out, and which reminder rows
 * are kept. Each test starts from AppDriver.backend, so the reminder table is empty and every
 * voice flag allows a start; the create listener then records each player the app makes.
 */
package com.pritaza.xianmsdelivery.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.config.AppConfig;
import com.pritaza.xianmsdelivery.db.DBWrapper;
import com.pritaza.xianmsdelivery.entity.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Push messages as JPush delivers them: each order status has its reminder row and voice. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
	/**
	 * Players can be created off the main thread, by a reminder's voice loop, so every access to
	 * the list holds its lock.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	/**
	 * Reads and writes the same reminder rows as the receiver, as the wrapper test shows two
	 * wrappers do.
	 */
	private DBWrapper reminders;

	@Before
	public void setUp() {
		AppDriver.backend(); // no voice of an earlier test still playing, each kind free to start
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			synchronized (players) {
				players.add(shadow);
			}
		});
		reminders = new DBWrapper(RuntimeEnvironment.getApplication());
	}

	private void push(String order) {
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		// The category is the app's package name, which the receiver's filter needs in order to
		// match.
		intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, order);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// 100 ms of looper time let the receiver handle the broadcast before the test looks at its
		// effects.
		AppDriver.run(100);
	}

	/** The voices created so far, in order. */
	private List<Integer> voices() {
		// Players made without a raw resource, with id 0, are left out, so only the app's voices
		// are counted.
		List<Integer> voices = new ArrayList<Integer>();
		synchronized (players) {
			for (ShadowMediaPlayer player : players)
				if (player.getSourceResId() != 0)
					voices.add(player.getSourceResId());
		}
		return voices;
	}

	private void remind(String id) {
		Order order = new Order();
		order.setId(id);
		reminders.saveOrder(order);
	}

	@Test
	public void aNewOrderPlaysTheNewOrderVoiceOnceAndRefreshesTheThreeLists() {
		// Statuses 0 and 1 both count as new orders here: two pushes, yet one voice.
		push("{\"id\":\"9001\",\"orderStatus\":0}");
		push("{\"id\":\"9002\",\"orderStatus\":1}");
		AppDriver.runUntil("the new-order voice", () -> !voices().isEmpty());
		// A further 200 ms show that no second voice starts after the first.
		AppDriver.run(200);
		assertEquals(Arrays.asList(R.raw.fmbz), voices());
		List<String> sent = new ArrayList<String>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			sent.add(intent.getAction());
		// Each of the two pushes sends each of the three refresh actions once, hence 2 apiece.
		assertEquals(2, sent.stream().filter("com.refresh.orderFragment"::equals).count());
		assertEquals(2, sent.stream().filter("com.refresh.orderFragment1"::equals).count());
		assertEquals(2, sent.stream().filter("com.refresh.orderFragment2"::equals).count());
	}

	@Test
	public void anAssignedOrderIsRemindedUntilItsRowIsRemoved() {
		push("{\"id\":\"9003\",\"orderStatus\":14}");
		// A second push of the same assigned order still leaves a single reminder.
		push("{\"id\":\"9003\",\"orderStatus\":14}");
		assertTrue(reminders.isOrderPending("9003"));
		AppDriver.runUntil("the reminder voice", () -> !voices().isEmpty());
		// While the loop runs, its flag stays false, so no second station voice can start.
		assertFalse(AppConfig.canPlayStationVoice);

		// Status 16 removes the row, and the loop, finding it gone, ends and sets the flag back to
		// true.
		push("{\"id\":\"9003\",\"orderStatus\":16}");
		assertFalse(reminders.isOrderPending("9003"));
		AppDriver.runUntil("the reminder loop to end", () -> AppConfig.canPlayStationVoice);
		// Only one voice was made over the whole reminder, for the two pushes.
		assertEquals(Arrays.asList(R.raw.zpdd), voices());
	}

	@Test
	public void aReassignedOrderLosesItsReminderAndIsAnnouncedOnce() {
		remind("9004");
		// Status 15 deletes the row of 9004; 9005 had none, and its push adds no second voice.
		push("{\"id\":\"9004\",\"orderStatus\":15}");
		push("{\"id\":\"9005\",\"orderStatus\":15}");
		assertFalse(reminders.isOrderPending("9004"));
		AppDriver.runUntil("the reassignment voice", () -> !voices().isEmpty());
		AppDriver.run(200);
		assertEquals(Arrays.asList(R.raw.xgdd), voices());
		AppDriver.runUntil("the voice to end", () -> AppConfig.canPlayReassignVoice);
		// The single player is in END state once the flag is back, so it was released after
		// playing.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState()); // released
	}

	@Test
	public void aCancelledOrderLosesItsReminderWithTheCancelVoice() {
		remind("9006");
		push("{\"id\":\"9006\",\"orderStatus\":5}");
		assertFalse(reminders.isOrderPending("9006"));
		AppDriver.runUntil("the cancel voice", () -> voices().equals(Arrays.asList(R.raw.qxdd)));
	}

	@Test
	public void onlyAnOrderMarkedAsHurriedPlaysTheHurryVoice() {
		// Status 3 plays nothing, and status 4 plays the hurry voice only with reminder set to 1.
		push("{\"id\":\"9007\",\"orderStatus\":3}");
		push("{\"id\":\"9008\",\"orderStatus\":4,\"reminder\":\"1\"}");
		AppDriver.runUntil("the hurry voice", () -> !voices().isEmpty());
		AppDriver.run(200);
		assertEquals(Arrays.asList(R.raw.cdts), voices());
	}
}
