/*
 * Checks the subscription screen against the test server. Topics load with their flags. Save
 * reports failure when nothing has changed and success after a change, and a reopened screen shows
 * the saved flag.
 */
package com.zt.e2g.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.zt.e2g.dev.ServerTest;
import com.zt.e2g.gb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscribeActivityTest extends ServerTest {

	/**
	 * The list's adapter appears once the topics reply has been handled.
	 */
	private SubscribeActivity open() throws Exception {
		SubscribeActivity activity = Robolectric.setupActivity(SubscribeActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listview_subscribe);
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	private static CheckBox row(SubscribeActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listview_subscribe);
		return (CheckBox) list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsTopicsAndKeepsTheFlagThatIsSet() throws Exception {
		SubscribeActivity activity = open();
		assertEquals(3, ((ListView) activity.findViewById(R.id.listview_subscribe)).getAdapter().getCount());
		assertEquals("税收政策", row(activity, 0).getText().toString());
		assertEquals(false, row(activity, 0).isChecked());
		assertEquals(true, row(activity, 1).isChecked());

		// No box has been touched, so infoTopicId and state are unset, and save is expected to
		// fail.
		activity.findViewById(R.id.setting_subcribe).performClick();
		waitForToast("设置失败");

		// Ticking row 0 stores its id and flag "1" in preferences, which save then sends.
		row(activity, 0).performClick();
		activity.findViewById(R.id.setting_subcribe).performClick();
		waitForToast("设置成功");
		// A reopened screen gets its flags from the server again, so row 0 now comes up ticked.
		assertEquals(true, row(open(), 0).isChecked());

		activity.findViewById(R.id.setting_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
