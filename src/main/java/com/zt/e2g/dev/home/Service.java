/*
 * Builds the service menu screen, where nine tiles each open a screen, except the tax guide tile,
 * which fetches its data first. getPopupInterData and getRoles each post to the server on a worker
 * thread and store the reply in a shared field. They then send a marker string to myHandler, which
 * on the main thread runs runnable1 to open the guide or runnable2 to set the mailbox permission.
 * getRoles is started from onCreateView, so the mailbox tile shows the no-permission toast until
 * its reply arrives. Several tiles also write title, action and module id strings to preferences.
 */
package com.zt.e2g.dev.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zt.e2g.dev.activity.OpinionFragment;
import com.zt.e2g.dev.activity.ProblemConsultActivity;
import com.zt.e2g.dev.activity.ProblemsFragment;
import com.zt.e2g.dev.activity.TelephoneActivity;
import com.zt.e2g.dev.fragment.CalendarFragment;
import com.zt.e2g.dev.map.ZTApplication;
import com.zt.e2g.dev.map.ZXPMap;
import com.zt.e2g.dev.taxguide.TaxGuide;
import com.zt.e2g.dev.utils.GjsonUtil;
import com.zt.e2g.dev.utils.HttpUrl;
import com.zt.e2g.dev.utils.HttpUtils;
import com.zt.e2g.dev.utils.PreferenceUtils;
import com.zt.e2g.dev.utils.ToastUtil;
import com.zt.e2g.gb.R;

/**
 * 微服务界面
 * 
 */
public class Service extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; init looks up every tile through it, so it must be set
	 * first.
	 */
	View v;
	LinearLayout ll_bszn;// 办税指南
	LinearLayout ll_bsdt;// 办税地图
	LinearLayout ll_bsrl;// 报税日历
	LinearLayout ll_wtzx;// 问题咨询
	LinearLayout ll_wtk;// 问题库
	LinearLayout ll_yjzj;// 意见征集
	LinearLayout ll_jzyx;// 局长信箱
	LinearLayout ll_dhzx;// 电话咨询
	LinearLayout ll_tsjb;// 投诉举报
	/**
	 * Raw reply of the tax guide request, written on a worker thread and read later by runnable1
	 * on the main thread.
	 */
	String data = "";
	String roles = "";// 权限列表的回复
	/**
	 * Mailbox permission text set by runnable2; only the exact value "true" opens the mailbox.
	 */
	String quanx = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.service, null);
		init();
		// Runs again each time the view is recreated, refreshing quanx from a new request.
		getRoles();// 获取局长信箱的权限
		return v;
	}

	private void init() {
		ll_bszn = (LinearLayout) v.findViewById(R.id.service_bszn);
		ll_bsdt = (LinearLayout) v.findViewById(R.id.service_bsdt);
		ll_bsrl = (LinearLayout) v.findViewById(R.id.service_bsrl);
		ll_wtzx = (LinearLayout) v.findViewById(R.id.service_wtzx);
		ll_wtk = (LinearLayout) v.findViewById(R.id.service_wtk);
		ll_yjzj = (LinearLayout) v.findViewById(R.id.service_yjzj);
		ll_jzyx = (LinearLayout) v.findViewById(R.id.service_jzyx);
		ll_dhzx = (LinearLayout) v.findViewById(R.id.service_dhzx);
		ll_tsjb = (LinearLayout) v.findViewById(R.id.service_tsjb);
		ll_bszn.setOnClickListener(this);
		ll_bsdt.setOnClickListener(this);
		ll_bsrl.setOnClickListener(this);
		ll_wtzx.setOnClickListener(this);
		ll_wtk.setOnClickListener(this);
		ll_yjzj.setOnClickListener(this);
		ll_jzyx.setOnClickListener(this);
		ll_dhzx.setOnClickListener(this);
		ll_tsjb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one tile id from init; a click on any other view does nothing.
		switch (v.getId()) {
		case R.id.service_bszn:// 办税指南
			// Opens nothing yet; the guide screen starts from runnable1 once the reply has
			// arrived.
			getPopupInterData();
			break;
		case R.id.service_bsdt:// 办税地图
			Intent mMap = new Intent();
			mMap.setClass(getActivity(), ZXPMap.class);
			startActivity(mMap);
			// Applied right after startActivity so the new screen slides in from the right; the
			// same pair of animations follows every launch here.
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		case R.id.service_bsrl:// 报税日历
			Intent mRiLi = new Intent();
			mRiLi.setClass(getActivity(), CalendarFragment.class);
			startActivity(mRiLi);
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		case R.id.service_wtzx:// 问题咨询
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), ProblemConsultActivity.class);
			mIntent.putExtra("mTitle", "问题咨询");
			// The extra carries the item list action, while the hudong_action preference written
			// next carries the action for the header data.
			mIntent.putExtra("action", "getInteQuestionItemList");// 问题咨询
			// 表头数据Action
			PreferenceUtils.setPrefString(getActivity(),
					"hudong_action", "getInteQuestionData");
			startActivity(mIntent);
			PreferenceUtils.setPrefString(getActivity(), "DETIAL_TITLE",
					"问题咨询");
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		case R.id.service_wtk:// 问题库
			Intent mProblems = new Intent();
			mProblems.setClass(getActivity(), ProblemsFragment.class);
			mProblems.putExtra("action", "getInteQuestionlibItemList");// 问题库
			// An empty type id is passed here.
			mProblems.putExtra("questionlibTypeId", "");
			mProblems.putExtra("mTitle", "问题库");
			PreferenceUtils.setPrefString(getActivity(), "DETIAL_TITLE",
					"问题库");
			startActivity(mProblems);
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		case R.id.service_yjzj:// 意见征集
			Intent mOpinion = new Intent();
			mOpinion.setClass(getActivity(), OpinionFragment.class);
			mOpinion.putExtra("action", "getInteOpinionItemList");// 意见征集
			// 表头数据
			PreferenceUtils.setPrefString(getActivity(),
					"hudong_action", "getInteOpinionData");
			// The module id goes into preferences, not the intent: 2009 here, 2007 for the mailbox
			// and 2004 for complaints.
			PreferenceUtils
					.setPrefString(getActivity(), "extModuleId", "2009");
			mOpinion.putExtra("mTitle", "意见征集");
			PreferenceUtils.setPrefString(getActivity(), "DETIAL_TITLE",
					"意见征集");
			startActivity(mOpinion);
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		case R.id.service_jzyx:// 局长信箱
			// Before the reply arrives quanx is "" and fails, and a reply without a success field
			// gives the text "null", which also fails.
			if (quanx != null && !"".equals(quanx) && "true".equals(quanx)) {
				PreferenceUtils.setPrefString(getActivity(),
						"extModuleId", "2007");
				Intent mEmail = new Intent();
				mEmail.setClass(getActivity(), OpinionFragment.class);
				// Tag 4 here and tag 3 for complaints tell the same OpinionFragment which kind of
				// list it shows.
				mEmail.putExtra("tag", 4);// 局长信箱标签
				mEmail.putExtra("action", "getInteLeadermailItemList");// 局长信箱
				mEmail.putExtra("mTitle", "局长信箱");
				PreferenceUtils.setPrefString(getActivity(), "DETIAL_TITLE",
						"局长信箱");
				startActivity(mEmail);
				getActivity().overridePendingTransition(
						R.anim.zt_base_slide_right_in,
						R.anim.zt_base_slide_remain);
			} else {
				ToastUtil.showToast(getActivity(), "你没有此权限");
			}
			break;
		case R.id.service_dhzx:// 电话咨询
			Intent mTell = new Intent();
			mTell.setClass(getActivity(), TelephoneActivity.class);
			mTell.putExtra("mTitle", "电话咨询");
			startActivity(mTell);
			PreferenceUtils.setPrefString(getActivity(), "DETIAL_TITLE",
					"电话咨询");
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		case R.id.service_tsjb:// 投诉举报
			PreferenceUtils
					.setPrefString(getActivity(), "extModuleId", "2004");
			Intent mJuBao = new Intent();// 投诉举报
			mJuBao.setClass(getActivity(), OpinionFragment.class);
			mJuBao.putExtra("tag", 3);// 投诉举报标签
			mJuBao.putExtra("action", "getInteComplainItemList");// 投诉举报
			mJuBao.putExtra("mTitle", "投诉举报");
			PreferenceUtils.setPrefString(getActivity(), "DETIAL_TITLE",
					"投诉举报");
			startActivity(mJuBao);
			getActivity().overridePendingTransition(
					R.anim.zt_base_slide_right_in,
					R.anim.zt_base_slide_remain);
			break;
		}
	}

	/**
	 * The handler is created with the fragment, so it uses that thread's looper; worker threads
	 * reach the main thread only through sendMessage.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj must be non-null; posting the runnable queues it after the current message
			// instead of running it inline.
			if (msg.obj.equals("done1")) {
				myHandler.post(runnable1);
			} else if (msg.obj.equals("done2")) {
				myHandler.post(runnable2);
			}
		}
	};
	Runnable runnable1 = new Runnable() {
		public void run() {
			// The reply can arrive after the fragment has left its activity, and startActivity
			// would then have nothing to run on.
			if (getActivity() == null) {
				return;// 已离开此界面
			}
			// A reply of three characters or fewer counts as no configured data, and the user sees
			// a toast instead of the guide.
			if (data.length() > 3) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), TaxGuide.class);
				mIntent.putExtra("data", data);
				startActivity(mIntent);
				getActivity().overridePendingTransition(
						R.anim.zt_base_slide_right_in,
						R.anim.zt_base_slide_remain);
			} else {
				ToastUtil.showToast(getActivity(),"没有配置基础数据");
			}
		}
	};
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			// Parses the reply into a map and turns its success value into text, so a missing key
			// yields "null".
			quanx = "" + GjsonUtil.json2Map(roles).get("success");
		}
	};

	/**
	 * 办税指南
	 */
	public void getPopupInterData() {// 办税指南
		// Each tap starts a new thread, so quick repeated taps can open the guide more than once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = ZTApplication
						.getHttpPath("getServTaxguideTypeItemList");
				data = HttpUtils.sendPostMessage(HttpUrl.SERVER_PATH
						+ HttpUrl.SERVICE_PATH, params, "utf-8");
				Message msg = new Message();
				msg.obj = "done1";
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取权限列表
	 */
	public void getRoles() {// 获取权限列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = ZTApplication.getHttpPath("getRoles");
				// The permission request goes to the login path, not the service path used by the
				// tax guide.
				roles = HttpUtils.sendPostMessage(HttpUrl.SERVER_PATH
						+ HttpUrl.LOGIN_PATH, params, "utf-8");
				Message msg = new Message();
				msg.obj = "done2";
				myHandler.sendMessage(msg);
			}
		}).start();
	}
}
