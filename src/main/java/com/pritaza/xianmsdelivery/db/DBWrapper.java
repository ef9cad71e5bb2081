/*
 * saveOrder adds an order's id, and the delete methods remove an id. isOrderAbsent and
 * isOrderPending both end in the private contains query. Writes skip a null order or id, and reads
 * treat them as absent.
 */
package com.pritaza.xianmsdelivery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritaza.xianmsdelivery.entity.Order;

/**
 * 提醒表：保存待接的指派订单。订单仍在表中时语音线程循环报单，删除后停止。
 * 语音线程与界面线程同时使用，所有实例共用一个数据库连接并同步访问。
 */
public class DBWrapper {
	private static final String DB_NAME = "remind.db";
	private static final String TABLE = "remind_order";
	private static final Object LOCK = new Object();
	private static Context helperContext;
	private static SQLiteOpenHelper helper;

	public DBWrapper(Context context) {
		Context appContext = context.getApplicationContext();
		synchronized (LOCK) {
			// The helper is rebuilt only when none exists yet or the application Context differs
			// from the one it was built with; otherwise later wrappers reuse it.
			if (helper == null || helperContext != appContext) {
				helperContext = appContext;
				helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						// id is the primary key, so an order appears at most once in the table.
						db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY NOT NULL)");
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
		}
	}

	/** 表中没有该订单（订单或其 id 为 null 时视为没有） */
	public boolean isOrderAbsent(Order order) {
		return order == null || order.getId() == null || !contains(order.getId());
	}

	public void saveOrder(Order order) {
		if (order == null || order.getId() == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("id", order.getId());
		// CONFLICT_REPLACE overwrites an existing row with the same id instead of failing, so
		// saving the same order twice still leaves one row.
		synchronized (LOCK) {
			helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 订单仍在提醒表中时为 true（即尚未被处理，语音继续播报） */
	public boolean isOrderPending(String orderId) {
		return contains(orderId);
	}

	public void deleteOrderById(String orderId) {
		if (orderId == null) {
			return;
		}
		synchronized (LOCK) {
			helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] { orderId });
		}
	}

	/** 改派：删除该订单 */
	public void deleteOrder(String orderId) {
		deleteOrderById(orderId);
	}

	public void deleteCancelledOrder(String orderId) {
		deleteOrderById(orderId);
	}

	private boolean contains(String orderId) {
		if (orderId == null) {
			return false;
		}
		synchronized (LOCK) {
			Cursor cursor = helper.getReadableDatabase().rawQuery(
					"SELECT id FROM " + TABLE + " WHERE id = ?", new String[] { orderId });
			try {
				// moveToFirst is true only when a row matched; the finally block closes the cursor
				// on both the return and the exception path.
				return cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}
	}
}
