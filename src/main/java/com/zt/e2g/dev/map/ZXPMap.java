package com.zt.e2g.dev.map;

import android.app.Activity;

/**
 * 办税地图: its screen is not part of this code.
 */
public class ZXPMap extends Activity {
}
