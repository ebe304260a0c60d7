package com.zt.e2g.dev.taxguide;

import android.app.Activity;

/**
 * 办税指南: its screen is not part of this code.
 */
public class TaxGuide extends Activity {
}
