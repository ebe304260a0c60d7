package com.zt.e2g.dev.activity;

import android.app.Activity;

/**
 * 电话咨询: its screen is not part of this code.
 */
public class TelephoneActivity extends Activity {
}
