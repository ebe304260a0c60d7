package com.zt.e2g.dev.activity;

import android.app.Activity;

/**
 * 意见征集, 局长信箱 and 投诉举报: its screen is not part of this code.
 */
public class OpinionFragment extends Activity {
}
