package com.zt.e2g.dev.adapter;

import android.content.Context;
import android.os.Handler;

import com.zt.e2g.dev.bean.QA;

import java.util.List;

/**
 * 问题搜索结果: rows show the title and send the handler message 10.
 */
public class QAAdapter extends ResultAdapter<QA> {

	public QAAdapter(Context context, Handler handler, List<QA> list) {
		super(context, handler, list, 10);
	}

	@Override
	protected String getText(QA item) {
		return item.getTitle();
	}
}
