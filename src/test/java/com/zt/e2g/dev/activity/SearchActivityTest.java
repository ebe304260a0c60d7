/*
 * Drives the search screen against the test server in its business and question modes. The tests
 * cover result lists, opening details, saved history, filtering and error toasts. Each test opens
 * the screen with an intent whose tag picks the mode and whose content, when given, is searched as
 * the screen opens.
 */
package com.zt.e2g.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.e2g.dev.ServerTest;
import com.zt.e2g.dev.adapter.BusinessAdapter;
import com.zt.e2g.dev.adapter.QAAdapter;
import com.zt.e2g.gb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchActivityTest extends ServerTest {

	private static SearchActivity open(String tag, String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("tag", tag).putExtra("action", "getEntItemList").putExtra("content", keyword);
		// setup runs the screen through create, start and resume, so a search from the intent is
		// already under way.
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	private static ListView list(SearchActivity activity) {
		return (ListView) activity.findViewById(R.id.list_view);
	}

	/**
	 * Renders a fresh row, so it works only for adapters whose rows are plain TextViews, as the
	 * result adapters' rows are.
	 */
	private static String text(ListAdapter adapter, int position, ListView list) {
		return ((TextView) adapter.getView(position, null, list)).getText().toString();
	}

	/** Types keyword and taps the search button. */
	private static void search(SearchActivity activity, String keyword) {
		((EditText) activity.findViewById(R.id.zt_all_search_text)).setText(keyword);
		activity.findViewById(R.id.zt_all_search_commite).performClick();
	}

	@Test
	public void businessSearchListsAndOpensBusinesses() throws Exception {
		SearchActivity activity = open("business", "东城");
		ListView list = list(activity);
		// The switch to a BusinessAdapter marks the first reply as handled.
		waitFor(() -> list.getAdapter() instanceof BusinessAdapter);
		// The data file holds two businesses that match 东城.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("东城科技有限公司", text(list.getAdapter(), 0, list));

		search(activity, "南山");
		// The second search replaces the list, and a count of one shows that its reply is in.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performClick();
		// The detail screen starts only after the row's message has been handled, so the looper
		// has to run first.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(BusinessDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped row's id reaches the detail screen as mId.
		assertEquals("B004", detail.getStringExtra("mId"));
	}

	@Test
	public void questionSearchSavesHistoryAndOpensQuestions() throws Exception {
		// A null keyword shows the history instead, which is empty here because preferences start
		// empty in each test.
		SearchActivity activity = open("question", null);
		ListView list = list(activity);
		assertEquals(0, list.getAdapter().getCount());
		search(activity, "个人所得税");
		waitFor(() -> list.getAdapter() instanceof QAAdapter);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is used so the test also checks that a tap sends its own row, not the first.
		assertEquals("个人所得税专项附加扣除有哪些？", text(list.getAdapter(), 1, list));
		list.getAdapter().getView(1, null, list).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProblemsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Q003", detail.getStringExtra("mId"));
		// Question details also get an action to load the item with.
		assertEquals("getInteQuestionlibData", detail.getStringExtra("action"));

		search(activity, "增值税");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// A new screen reads the history saved by both searches, with the newest keyword first.
		ListView history = list(open("question", null));
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("增值税", ((TextView) ((ViewGroup) history.getAdapter().getView(0, null, history)).getChildAt(0)).getText().toString());
	}

	@Test
	public void historyFiltersFillsAndSearches() throws Exception {
		// Seeds the history with an empty entry and a trailing comma; only the two real keywords
		// should show.
		RuntimeEnvironment.getApplication().getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0).edit()
				.putString(SearchActivity.SEARCH_HISTORY, "发票,,个人所得税,").commit();
		SearchActivity activity = open("question", null);
		ListView list = list(activity);
		EditText field = (EditText) activity.findViewById(R.id.zt_all_search_text);
		assertEquals(2, list.getAdapter().getCount());
		// Typing filters the history at once: only 个人所得税 contains 所得.
		field.setText("所得");
		assertEquals(1, list.getAdapter().getCount());

		// Clearing the field brings both rows back before row 1's arrow is taken.
		field.setText("");
		View arrow = ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1);
		// Tapping row 0 fills the field with 发票 and runs a search; the arrow below is checked only
		// for filling the field.
		list.performItemClick(null, 0, 0);
		assertEquals("发票", field.getText().toString());
		waitFor(() -> list.getAdapter() instanceof QAAdapter);
		assertEquals("增值税发票如何认证？", text(list.getAdapter(), 0, list));

		// The arrow came from a history row, so its tag still holds 个人所得税 after the list has
		// switched to results.
		arrow.performClick();
		assertEquals("个人所得税", field.getText().toString());
	}

	@Test
	public void searchReportsEmptyFieldNoResultsAndNoNetwork() throws Exception {
		SearchActivity activity = open("question", null);
		// Each check reads the latest toast, so the three messages must come in this order.
		search(activity, "");
		waitForToast("内容不能为空！");
		search(activity, "不存在的问题");
		waitForToast("无搜索结果...");
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next search finds the device offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		search(activity, "发票");
		waitForToast(activity.getString(R.string.zt_not_newwork));
	}

	@Test
	public void backClosesTheScreen() {
		SearchActivity activity = open("question", null);
		// Both the header back button and the system back key must finish the screen; a fresh
		// screen is opened for the second check because the first is already finishing.
		activity.findViewById(R.id.zt_detial_head_layout_back).performClick();
		assertTrue(activity.isFinishing());
		activity = open("question", null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
