package com.zt.e2g.dev.taxremind;

import android.support.v4.app.Fragment;

/**
 * 公示公告: its page is not part of this code.
 */
public class Announcement extends Fragment {
}
