/*
 * Binds a list of Serializable items to plain text rows for a search result list. Subclasses
 * supply only the row text and the message code, and a tap reaches the caller through the Handler
 * rather than through a listener interface.
 */
package com.zt.e2g.dev.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

/**
 * Search results: a row shows getText of its item, and a tap sends the handler message what with
 * the row under "lidata" and its position in arg1.
 */
public abstract class ResultAdapter<T extends Serializable> extends BaseAdapter {
	private Context mContext;
	private Handler mHandler;
	private List<T> mList;
	/**
	 * The message code that tells the handler which kind of result was tapped; the two subclasses
	 * pass 0 and 10.
	 */
	private int what;

	public ResultAdapter(Context context, Handler handler, List<T> list, int what) {
		mContext = context;
		mHandler = handler;
		// The caller's list is kept as is, so later changes to it show once the list is notified.
		mList = list;
		this.what = what;
	}

	protected abstract String getText(T item);

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only as a TextView, so this list must hold no other row type.
		TextView row = convertView == null ? new TextView(mContext) : (TextView) convertView;
		row.setPadding(24, 24, 24, 24);
		row.setText(getText(mList.get(position)));
		// A new listener is set on every bind, so a recycled row sends the position it shows now,
		// not its old one.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 carries the position and arg2 stays 0.
				Message msg = mHandler.obtainMessage(what, position, 0);
				Bundle data = new Bundle();
				data.putSerializable("lidata", mList.get(position));
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		});
		return row;
	}
}
