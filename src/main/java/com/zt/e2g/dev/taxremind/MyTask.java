package com.zt.e2g.dev.taxremind;

import android.support.v4.app.Fragment;

/**
 * 我的任务 or 任务管理: its page is not part of this code.
 */
public class MyTask extends Fragment {
}
