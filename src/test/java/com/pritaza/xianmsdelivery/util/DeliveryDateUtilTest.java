package com.pritaza.xianmsdelivery.util;

import static org.junit.Assert.assertEquals;

import com.pritaza.xianmsdelivery.entity.Order;

import org.junit.Test;

/** A periodic order's deadline comes from its slot (timeStatus, a number), as the delivered order's page shows it. */
public class DeliveryDateUtilTest {

	/**
	 * Pickup is given in the US date format the backend sends ("MMM d, yyyy h:mm:ss a").
	 */
	private static String finishGap(int timeStatus, String pickup, String finished) {
		Order order = new Order();
		order.productType = "1";
		order.timeStatus = timeStatus;
		order.setOrderType(0);
		order.setDeliveryTime(pickup);
		order.finishTime = finished;
		return DeliveryDateUtil.describeFinishGap(order);
	}

	@Test
	public void theSlotSetsTheDeadline() {
		// 半日达 picked up from 14:00 is due at 18:00; 隔日达 at 20:00 the next day
		assertEquals("剩30分", finishGap(1, "Jun 18, 2025 2:00:00 PM", "Jun 18, 2025 5:30:00 PM"));
		// A 9:00 pickup in slot 3 is due at 20:00 the next day, so finishing at 21:05 is 1 h 5 min
		// late. In slot 1, a 14:00 pickup is due at 18:00, so 17:30 leaves 30 min.
		assertEquals("超时1时5分", finishGap(3, "Jun 18, 2025 9:00:00 AM", "Jun 19, 2025 9:05:00 PM"));
	}
}
