package com.ixnovan.impian.billing;

import android.app.Activity;

/**
 * Base of the store screens (InAppActivity).
 */
public class GooglePlayActivity extends Activity {
}
