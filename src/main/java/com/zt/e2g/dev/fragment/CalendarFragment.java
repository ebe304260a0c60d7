package com.zt.e2g.dev.fragment;

import android.app.Activity;

/**
 * 报税日历: its screen is not part of this code.
 */
public class CalendarFragment extends Activity {
}
