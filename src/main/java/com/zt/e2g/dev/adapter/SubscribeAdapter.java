package com.zt.e2g.dev.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zt.e2g.dev.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

/**
 * 订阅主题: a row is a check box with topicName, ticked when entUserFlag is "1". Ticking or
 * clearing it keeps the row's id and new flag in the preferences infoTopicId and state, which the
 * screen's button sends.
 */
public class SubscribeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mList;

	public SubscribeAdapter(Context context, List<Map<String, Object>> list) {
		mContext = context;
		mList = list;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String, Object> item = mList.get(position);
		CheckBox box = convertView == null ? new CheckBox(mContext) : (CheckBox) convertView;
		box.setOnCheckedChangeListener(null);
		box.setText(item.get("topicName").toString());
		box.setChecked("1".equals(item.get("entUserFlag")));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String flag = isChecked ? "1" : "0";
				item.put("entUserFlag", flag);
				PreferenceUtils.setPrefString(mContext, "infoTopicId", item.get("id").toString());
				PreferenceUtils.setPrefString(mContext, "state", flag);
			}
		});
		return box;
	}
}
