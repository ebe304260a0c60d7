package com.zt.e2g.dev.activity;

import android.app.Activity;

/**
 * 问题咨询: its screen is not part of this code.
 */
public class ProblemConsultActivity extends Activity {
}
