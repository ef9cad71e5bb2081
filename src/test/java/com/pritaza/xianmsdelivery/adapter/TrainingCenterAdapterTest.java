/*
 * Checks that TrainingCenterAdapter fills each row's text view with the address of the centre at
 * that position, including when a row view is reused.
 */
package com.pritaza.xianmsdelivery.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.TrainingCenter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainingCenterAdapterTest {

	@Test
	public void eachRowShowsTheAddressOfItsTrainingCentre() {
		// A bare Activity is enough as the context the adapter inflates its rows with; no screen
		// of the app is needed.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson builds the entities from JSON that sets only the address, the one field the rows
		// show.
		List<TrainingCenter> centres = new Gson().fromJson(
				"[{\"address\":\"雁塔区小寨东路1号\"},{\"address\":\"碑林区南大街2号\"}]",
				new TypeToken<List<TrainingCenter>>() {}.getType());
		ListView list = new ListView(activity);
		TrainingCenterAdapter adapter = new TrainingCenterAdapter(activity, centres);
		list.setAdapter(adapter);
		assertEquals(2, adapter.getCount());

		// With a null convertView the adapter makes a new row.
		View row = adapter.getView(0, null, list);
		assertEquals("雁塔区小寨东路1号", ((TextView) row.findViewById(R.id.tv_item_training)).getText().toString());
		// a recycled row shows the address of its new position
		assertEquals(row, adapter.getView(1, row, list));
		// The same row object, passed back in for position 1, now holds the second centre's
		// address.
		assertEquals("碑林区南大街2号", ((TextView) row.findViewById(R.id.tv_item_training)).getText().toString());
	}
}
