/*
 * Shows notices as five pages in a ViewPager under a horizontally scrolling row of tab labels,
 * with an underline image marking the current tab. Each tab is a third of the screen wide, so
 * three are visible at a time, and the labels depend on whether the stored user type is 1. A tab
 * click selects its page. MyOnPageChangeListener moves the underline by sharing beginPosition,
 * endPosition, currentFragmentIndex and isEnd across its callbacks, and it scrolls the tab row.
 */
package com.zt.e2g.dev.home;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.e2g.dev.taxremind.Announcement;
import com.zt.e2g.dev.taxremind.MyNotice;
import com.zt.e2g.dev.taxremind.MyRisk;
import com.zt.e2g.dev.taxremind.MyTask;
import com.zt.e2g.dev.taxremind.NewRemind;
import com.zt.e2g.dev.utils.PreferenceUtils;
import com.zt.e2g.gb.R;

import java.util.ArrayList;

/**
 * 通告
 * 
 */
@SuppressLint("ValidFragment")
public class TongGao extends Fragment implements View.OnClickListener {
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;// 横线

	private View view;
	private ImageView back;

	/**
	 * Width in pixels of one tab and of the underline; every underline offset is a multiple or
	 * fraction of it.
	 */
	private int item_width;
	private int mScreenWidth;
	/**
	 * ViewPager的布局管理器
	 */
	private ViewPager pager;

	/**
	 * Page order must match the label order in strings, since the tab index is used as the page
	 * index.
	 */
	private ArrayList<Fragment> fragments;
	private String[] strings;
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.taxremind, null);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取窗口大小信息，把信息存到dm中
		mScreenWidth = dm.widthPixels;

		// 初始化控件
		mHorizontalScrollView = (HorizontalScrollView) mView
				.findViewById(R.id.hsv_view);
		mImageView = (ImageView) mView.findViewById(R.id.img1);
		view = mView.findViewById(R.id.taxremind_view);
		view.setVisibility(View.VISIBLE);// 设置显示标题栏
		back = (ImageView) mView.findViewById(R.id.taxremind_back);// 返回键
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.hsv_content);

		// With a 1080 px screen this is (int)(360 + 0.5) = 360.
		item_width = (int) (mScreenWidth / 3.0 + 0.5);// 计算每个item的宽度
		mImageView.getLayoutParams().width = item_width;// 设置横线长度

		pager = (ViewPager) mView.findViewById(R.id.pager);

		String userType = PreferenceUtils.getPrefString(getActivity(),
				"userType", "");// 用户类型
		// Requires the stored userType to parse as an integer; the empty default would throw
		// NumberFormatException.
		flage = Integer.valueOf(userType);
		// Labels carry leading spaces as padding; only the last two differ between the two user
		// types.
		if (flage == 1) {
			strings = new String[] { "      最新提醒", "      我的通知", "      公示公告",
					"      我的任务", "      我的风险" };
		} else {
			strings = new String[] { "      最新提醒", "      我的通知", "      公示公告",
					"      任务管理", "      风险管理" };
		}

		// Must follow the assignment of strings, since initNav builds one tab per label.
		initNav();
		initViewPager();

		// 设置控件显示或隐藏
		back.setVisibility(View.GONE);
		return mView;
	}
	
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		/**
		 * Holds the list it was given, not a copy.
		 */
		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page when notifyDataSetChanged
			// is called.
			return POSITION_NONE;
		}

		/**
		 * Removes the old pages from the child manager and runs the removal at once, before
		 * notifyDataSetChanged makes the pager instantiate the new list.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}

	/**
	 * 初始化导航栏
	 */
	private void initNav() {
		for (int i = 0; i < strings.length; i++) {
			RelativeLayout layout = new RelativeLayout(getActivity());
			// textView
			TextView textview = new TextView(getActivity());

			textview.setText(strings[i] + "");
			textview.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(textview, layout_params);
			// Each tab is a third of the screen wide and 50 px high.
			mLinearLayout
					.addView(layout, (int) (mScreenWidth / 3 + 0.5f), 50);
			layout.setOnClickListener(this);
			// The index stored here is read back in onClick as the page to show.
			layout.setTag(i);

		}
	}

	/**
	 * 初始化布局
	 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		// 根据页数添加Fragment

		NewRemind newRemind = new NewRemind();

		fragments.add(newRemind);

		MyNotice mynotice = new MyNotice();

		fragments.add(mynotice);

		Announcement announcement = new Announcement();

		fragments.add(announcement);

		MyTask mytask = new MyTask();

		fragments.add(mytask);

		MyRisk myrisk = new MyRisk();

		fragments.add(myrisk);

		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragments);

		pager.setAdapter(fragmentPagerAdapter);// ViewPager与适配器关联
		// Called with the same list passed to the constructor, so any of those pages already
		// attached are removed and then rebuilt through notifyDataSetChanged.
		fragmentPagerAdapter.setFragments(fragments);

		// 给ViewPager添加页面动态监听器（为了让游标跟着移动）
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);// 显示第0个页面;
	}

	/**
	 * 导航栏的切换监听器
	 */
	@Override
	public void onClick(View v) {
		// The tag is the Integer set in initNav.
		int i = (Integer) v.getTag();
		pager.setCurrentItem(i);
	}

	/**
	 * viewpager滑动事件监听器
	 */
	private int beginPosition;
	/**
	 * Last underline offset reached while dragging; it is the start point of the move made on
	 * selection.
	 */
	private int endPosition;
	private int currentFragmentIndex;
	/**
	 * True while the pager settles; the underline then stops following finger movement until the
	 * next drag.
	 */
	private boolean isEnd;
	private int flage;// 用户类型

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// The move goes from the last dragged offset to the selected tab, for example
			// endPosition 450 to 2 * 360 = 720.
			Animation animation = new TranslateAnimation(
					// 用于设置动画的开始位置
					endPosition, item_width * position, 0, 0);
			beginPosition = item_width * position;
			currentFragmentIndex = position;

			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				// The zero duration with fill-after places the underline at once. Scrolling to
				// (index - 1) tab widths shows the selected tab second from the left, so page 3
				// with 360 px tabs scrolls to 720.
				mImageView.startAnimation(animation);
				// onPageSelected中动态设置水平滚动位置,这里如果+1或-1可以实现+1或-1 后的位置显示，建议+1或者-1 以使当前位置刚好为中央位置
				mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
						* item_width, 0);
			}
		}

		/**
		 * 在滑动过程中
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Runs only during a drag, since onPageScrollStateChanged sets isEnd to true once the
			// pager settles.
			if (!isEnd) {
				// 0->1 位移从0开始->1(1代表一个item的位移)位移叠加1个页面上个页面的位移
				if (currentFragmentIndex == position) {
					// Swiping forward from the current page with item_width 360, index 1 and
					// offset 0.25 gives 360 + 90 = 450.
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// 1->2 位移从1开始->2(2代表一个item的位移)位移叠加1个页面（上个页面-本页面）的位移
				if (currentFragmentIndex == position + 1) {
					// Swiping back, the pager reports the page to the left, so with index 2,
					// position 1 and offset 0.75 this gives 720 - 90 = 630.
					endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
				}

				// 添加一个位移动画
				Animation mAnimation = new TranslateAnimation(
						// 用于设置动画的开始位置
						beginPosition, endPosition, 0, 0);

				mAnimation.setFillAfter(true);// True:图片停在动画结束位置

				// 动画时间
				mAnimation.setDuration(0);
				// 调用该方法之前,你必须使用setDuration(long)方法为动画设定一个持续时间,否则动画不会得到执行
				mImageView.startAnimation(mAnimation);
				// beginPosition is updated next, so each step moves on from where the last one
				// stopped.
				mHorizontalScrollView.invalidate();
				// onPageScrolled中的起始位置
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// A new drag turns finger tracking back on in onPageScrolled.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				// Resets the start point to the current tab's offset, so the next drag starts from
				// the tab and not from a partial position.
				beginPosition = currentFragmentIndex * item_width;
				// 停在当前页面时把横线移回当前位置
				if (pager.getCurrentItem() == currentFragmentIndex) {

					// Reached when a drag is released without changing page; the underline is
					// moved back from the dragged offset to its tab.
					mImageView.clearAnimation();
					Animation mAnimation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);

					mAnimation.setFillAfter(true);
					mAnimation.setDuration(1);
					mImageView.startAnimation(mAnimation);
					mHorizontalScrollView.invalidate();
					// Keeps endPosition on the tab so a later onPageSelected starts its move from
					// there.
					endPosition = currentFragmentIndex * item_width;
				}
			}

		}
	}

}
