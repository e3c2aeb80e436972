// Stand-in for the photo selector's base activity: the library is not available here; only its type is used.
package com.garbelix.photoselector.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
