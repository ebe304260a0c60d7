/*
 * Hosts two tabs over one content area, marking the tapped tab selected and swapping in a fragment
 * for it.
 */
package com.zt.e2g.dev.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zt.e2g.gb.R;

/**
 * 首页: the tabs 通告 (TongGao) and 微服务 (Service).
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	private View mTongGaoTab, mServiceTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mTongGaoTab = findViewById(R.id.home_tonggao);
		mServiceTab = findViewById(R.id.home_service);
		mTongGaoTab.setOnClickListener(this);
		mServiceTab.setOnClickListener(this);
		// Opens on the TongGao tab by calling the tap handler directly; this must follow the
		// lookups, since onClick reads both tab fields.
		onClick(mTongGaoTab);
	}

	@Override
	public void onClick(View v) {
		mTongGaoTab.setSelected(v == mTongGaoTab);
		mServiceTab.setSelected(v == mServiceTab);
		// Each tap builds a new fragment, even for the tab already shown, so that page starts
		// over.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_content, v == mTongGaoTab ? new TongGao() : new Service()).commit();
	}
}
