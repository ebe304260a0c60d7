package com.zt.e2g.dev.adapter;

import android.content.Context;
import android.os.Handler;

import com.zt.e2g.dev.bean.Business;

import java.util.List;

/**
 * 企业搜索结果: rows show the name and send the handler message 0.
 */
public class BusinessAdapter extends ResultAdapter<Business> {

	public BusinessAdapter(Context context, Handler handler, List<Business> list) {
		super(context, handler, list, 0);
	}

	@Override
	protected String getText(Business item) {
		return item.getName();
	}
}
