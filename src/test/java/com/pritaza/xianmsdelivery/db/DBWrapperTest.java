/*
 * Checks the reminder rows that DBWrapper keeps per order id: saving, looking up through a second
 * wrapper on the same application, and deleting by id.
 */
package com.pritaza.xianmsdelivery.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritaza.xianmsdelivery.entity.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBWrapperTest {

	private static Order order(String id) {
		Order order = new Order();
		order.setId(id);
		return order;
	}

	@Test
	public void theReminderRowLastsUntilTheOrderIsDeleted() {
		DBWrapper db = new DBWrapper(RuntimeEnvironment.getApplication());
		// A null order counts as absent rather than failing.
		assertTrue(db.isOrderAbsent(null));
		assertTrue(db.isOrderAbsent(order("o1")));
		assertFalse(db.isOrderPending("o1"));

		db.saveOrder(order("o1"));
		// The same id is saved twice, yet the single delete below is enough to leave no row for
		// it.
		db.saveOrder(order("o1"));
		// a second wrapper, as each voice thread makes, sees the same row
		DBWrapper other = new DBWrapper(RuntimeEnvironment.getApplication());
		assertFalse(other.isOrderAbsent(order("o1")));
		assertTrue(other.isOrderPending("o1"));

		// The delete is made through the second wrapper and checked through the first, so both
		// read one shared store.
		other.deleteCancelledOrder("o1");
		assertFalse(db.isOrderPending("o1"));
		assertTrue(db.isOrderAbsent(order("o1")));
	}

	@Test
	public void eachDeleteRemovesOnlyItsOrder() {
		DBWrapper db = new DBWrapper(RuntimeEnvironment.getApplication());
		db.saveOrder(order("b"));
		db.saveOrder(order("c"));
		db.deleteOrderById("b");
		assertFalse(db.isOrderPending("b"));
		assertTrue(db.isOrderPending("c"));
		// A null id deletes nothing; the row for c stays.
		db.deleteOrderById(null);
		assertTrue(db.isOrderPending("c"));
	}
}
