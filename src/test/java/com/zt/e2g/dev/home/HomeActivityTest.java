/*
 * Tests the home screen's two sides against the test server. On the 通告 side, the scrolling tabs
 * are checked for their labels by userType, the pager page they pick and the underline position.
 * On the 微服务 side, each tile is checked for the screen it opens and the module id it stores. Two
 * tests drive the main looper by hand: one sends a reply that arrives after the user has left the
 * service page, and one uses a data file that grants the user no rights.
 */
package com.zt.e2g.dev.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.zt.e2g.dev.ServerTest;
import com.zt.e2g.dev.activity.OpinionFragment;
import com.zt.e2g.dev.activity.ProblemConsultActivity;
import com.zt.e2g.dev.activity.ProblemsFragment;
import com.zt.e2g.dev.activity.TelephoneActivity;
import com.zt.e2g.dev.fragment.CalendarFragment;
import com.zt.e2g.dev.map.ZXPMap;
import com.zt.e2g.dev.taxguide.TaxGuide;
import com.zt.e2g.dev.utils.PreferenceUtils;
import com.zt.e2g.gb.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;

public class HomeActivityTest extends ServerTest {

	private HomeActivity open(String userType) {
		// userType is stored before setup so the screen can read it while it builds its tabs.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userType", userType);
		return Robolectric.setupActivity(HomeActivity.class);
	}

	/**
	 * Reads the underline's horizontal offset from its animation. The animation is sized with unit
	 * dimensions and sampled 10 ms after its start, and the x term of the resulting matrix is the
	 * offset.
	 */
	private static float underlineX(View underline) {
		Animation animation = underline.getAnimation();
		animation.initialize(1, 1, 1, 1);
		Transformation t = new Transformation();
		animation.getTransformation(animation.getStartTime() + 10, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void tongGaoTabsFollowUserTypeAndSwitchPages() {
		// Each case holds a userType and the labels expected on tabs 3 and 4.
		String[][] cases = { { "1", "我的任务", "我的风险" }, { "2", "任务管理", "风险管理" } };
		for (String[] c : cases) {
			HomeActivity home = open(c[0]);
			ViewGroup tabs = (ViewGroup) home.findViewById(R.id.hsv_content);
			ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
			View underline = home.findViewById(R.id.img1);
			assertEquals(5, tabs.getChildCount());
			// Only tabs 3 and 4 change with userType; c[i - 2] maps tab 3 to c[1] and tab 4 to
			// c[2].
			for (int i = 3; i < 5; i++) {
				ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
				assertEquals(c[i - 2], ((TextView) tab.getChildAt(0)).getText().toString().trim());
				tab.performClick();
				assertEquals(i, pager.getCurrentItem());
				// The underline moves one tab width per page, so tab 3 puts it at three widths,
				// within 1 pixel.
				assertEquals(underline.getLayoutParams().width * i, underlineX(underline), 1);
			}
		}
	}

	/**
	 * Waits twice, first for the fragment transaction and then for quanx to be filled from the
	 * rights reply, since the tiles act on it.
	 */
	private Service openService(String userType) throws Exception {
		HomeActivity home = open(userType);
		home.findViewById(R.id.home_service).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof Service);
		Service service = (Service) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		waitFor(() -> !"".equals(service.quanx));
		return service;
	}

	/**
	 * Returns the next screen started, or null when the tap started none.
	 */
	private static Intent tap(Service service, int tile) {
		service.v.findViewById(tile).performClick();
		return shadowOf(service.getActivity()).getNextStartedActivity();
	}

	@Test
	public void serviceTilesOpenTheirScreens() throws Exception {
		Service service = openService("1");
		Intent mail = tap(service, R.id.service_jzyx);
		assertEquals(OpinionFragment.class.getName(), mail.getComponent().getClassName());
		// The mailbox tile passes tag 4 and its list action, and it stores module id 2007.
		assertEquals(4, mail.getIntExtra("tag", 0));
		assertEquals("getInteLeadermailItemList", mail.getStringExtra("action"));
		assertEquals("2007", PreferenceUtils.getPrefString(service.getActivity(), "extModuleId", null));

		// The guide tile starts its screen only after a server reply, so tap would return too
		// early for it.
		service.v.findViewById(R.id.service_bszn).performClick();
		waitFor(() -> shadowOf(service.getActivity()).peekNextStartedActivity() != null);
		Intent guide = shadowOf(service.getActivity()).getNextStartedActivity();
		assertEquals(TaxGuide.class.getName(), guide.getComponent().getClassName());
		// The reply text is passed whole in the data extra.
		assertTrue(guide.getStringExtra("data").contains("发票办理"));

		assertEquals(ZXPMap.class.getName(), tap(service, R.id.service_bsdt).getComponent().getClassName());
		assertEquals(CalendarFragment.class.getName(), tap(service, R.id.service_bsrl).getComponent().getClassName());
		assertEquals(ProblemConsultActivity.class.getName(), tap(service, R.id.service_wtzx).getComponent().getClassName());
		assertEquals(ProblemsFragment.class.getName(), tap(service, R.id.service_wtk).getComponent().getClassName());
		assertEquals(TelephoneActivity.class.getName(), tap(service, R.id.service_dhzx).getComponent().getClassName());
		Intent opinion = tap(service, R.id.service_yjzj);
		assertEquals(OpinionFragment.class.getName(), opinion.getComponent().getClassName());
		// Each tile overwrites extModuleId, so only the value from the last tap remains.
		assertEquals("2009", PreferenceUtils.getPrefString(service.getActivity(), "extModuleId", null));
		Intent complain = tap(service, R.id.service_tsjb);
		assertEquals(3, complain.getIntExtra("tag", 0));
		assertEquals("2004", PreferenceUtils.getPrefString(service.getActivity(), "extModuleId", null));
	}

	/**
	 * Waits, without running them, for count more messages in the main queue: replies in flight.
	 */
	private static void awaitReplies(int count) throws InterruptedException {
		// Counting queued messages without idling lets the test choose when the replies are
		// handled.
		ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
		int target = queue.internalGetSize() + count;
		// Gives up after about five seconds, and the checks that follow then fail.
		for (int i = 0; i < 500 && queue.internalGetSize() < target; i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void taxGuideReplyKeepsApartFromRolesAndFromALeftScreen() throws Exception {
		HomeActivity home = open("1");
		home.findViewById(R.id.home_service).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		Service service = (Service) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		service.v.findViewById(R.id.service_bszn).performClick();
		// Waits for two replies to queue. After they run, the guide has opened and quanx holds
		// "true".
		awaitReplies(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("data").contains("发票办理"));
		assertEquals("true", service.quanx);

		// The second tap queues one reply, and the user switches to 通告 before it runs.
		service.v.findViewById(R.id.service_bszn).performClick();
		awaitReplies(1);
		home.findViewById(R.id.home_tonggao).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		// The late reply must not open the guide once its page has been replaced.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void serviceRefusesMailboxAndGuideWithoutThem() throws Exception {
		// Restarts the server on a one-line data file for user u001 marked false, so the service
		// page loads without the rights these tiles need.
		server.stop();
		File data = File.createTempFile("mobile-data", ".txt");
		data.deleteOnExit();
		Files.write(data.toPath(), "user\tu001\tfalse\n".getBytes("UTF-8"));
		startServer(data.getPath());
		Service service = openService("1");
		// The mailbox tile starts nothing and shows 你没有此权限 instead.
		assertEquals(null, tap(service, R.id.service_jzyx));
		waitForToast("你没有此权限");
		service.v.findViewById(R.id.service_bszn).performClick();
		// The guide finds no data in this file and reports 没有配置基础数据.
		waitForToast("没有配置基础数据");
	}
}
