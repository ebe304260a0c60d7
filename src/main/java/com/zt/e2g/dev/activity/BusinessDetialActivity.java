package com.zt.e2g.dev.activity;

import android.app.Activity;

/**
 * 企业详情: its screen is not part of this code.
 */
public class BusinessDetialActivity extends Activity {
}
