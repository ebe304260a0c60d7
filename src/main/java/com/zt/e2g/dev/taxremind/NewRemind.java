package com.zt.e2g.dev.taxremind;

import android.support.v4.app.Fragment;

/**
 * 最新提醒: its page is not part of this code.
 */
public class NewRemind extends Fragment {
}
