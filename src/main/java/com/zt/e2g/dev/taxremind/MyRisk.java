package com.zt.e2g.dev.taxremind;

import android.support.v4.app.Fragment;

/**
 * 我的风险 or 风险管理: its page is not part of this code.
 */
public class MyRisk extends Fragment {
}
