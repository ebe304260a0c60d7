/*
 * Keeps the saved search keywords in memory and shows a filtered, optionally capped subset as rows
 * of text plus a fill-in arrow. initSearchHistory reloads the keywords from preferences and then
 * resets the filter. performFiltering rebuilds the shown rows from what was loaded and notifies
 * the list. The listener knows which keyword an arrow belongs to from that arrow's tag.
 */
package com.zt.e2g.dev.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.e2g.dev.activity.SearchActivity;
import com.zt.e2g.gb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: the keywords saved under search_history, newest first. A row's arrow carries its
 * SearchAutoData as tag and calls the given listener.
 */
public class SearchAutoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The most rows shown; -1 for all.
	 */
	private int mMaxMatch;
	private View.OnClickListener mOnClickListener;
	/**
	 * Every loaded keyword in stored order; mShown is the filtered view of it and is rebuilt as a
	 * new list on each filter.
	 */
	private List<SearchAutoData> mHistory = new ArrayList<SearchAutoData>();
	private List<SearchAutoData> mShown = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		mContext = context;
		mMaxMatch = maxMatch;
		mOnClickListener = onClickListener;
		initSearchHistory();
	}

	/**
	 * Reads the saved keywords again and shows them all.
	 */
	public void initSearchHistory() {
		// The history is one comma-joined string. Empty entries are skipped, so "发票,,个人所得税," gives
		// two keywords.
		String longhistory = mContext.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE)
				.getString(SearchActivity.SEARCH_HISTORY, "");
		mHistory.clear();
		for (String keyword : longhistory.split(",")) {
			if (keyword.length() > 0) {
				mHistory.add(new SearchAutoData(keyword));
			}
		}
		// An empty prefix matches every keyword, so this shows the whole history up to the cap.
		performFiltering("");
	}

	/**
	 * Shows the saved keywords that contain prefix.
	 */
	public void performFiltering(CharSequence prefix) {
		mShown = new ArrayList<SearchAutoData>();
		for (SearchAutoData data : mHistory) {
			// Stops once the cap is reached, and a negative cap never stops it. With a cap of 2
			// and three matches, only the first two in history order show.
			if (mMaxMatch >= 0 && mShown.size() >= mMaxMatch) {
				break;
			}
			// Matches anywhere in the keyword, not only at its start: 所得 matches 个人所得税.
			if (data.getContent().contains(prefix)) {
				mShown.add(data);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mShown.size();
	}

	@Override
	public Object getItem(int position) {
		return mShown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is taken to be the layout built below, with the text as child 0 and the
		// arrow as child 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			TextView text = new TextView(mContext);
			text.setPadding(24, 24, 24, 24);
			row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ImageView arrow = new ImageView(mContext);
			arrow.setImageResource(R.drawable.zt_arrow);
			arrow.setContentDescription("填入");
			// Every arrow shares one listener, which tells the rows apart by the tag set on each
			// bind.
			arrow.setOnClickListener(mOnClickListener);
			row.addView(arrow);
		}
		((TextView) row.getChildAt(0)).setText(mShown.get(position).getContent());
		// The tag is set on every bind, so a recycled arrow points at the keyword it shows now.
		row.getChildAt(1).setTag(mShown.get(position));
		return row;
	}
}
