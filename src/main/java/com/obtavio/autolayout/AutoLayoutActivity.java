package com.obtavio.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. Its lengths are laid out on the 1080 px design width through
 * PxTransUtils, so the activity itself adds nothing to FragmentActivity.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
