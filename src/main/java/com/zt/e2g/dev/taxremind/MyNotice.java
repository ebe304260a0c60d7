package com.zt.e2g.dev.taxremind;

import android.support.v4.app.Fragment;

/**
 * 我的通知: its page is not part of this code.
 */
public class MyNotice extends Fragment {
}
