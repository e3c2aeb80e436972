// Stand-in for cocos2d-x's Cocos2dxActivity: the engine's Java layer is not available here; a plain
// Activity that remembers the last one created, for Cocos2dxHelper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    static Cocos2dxActivity lastCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastCreated = this;
    }
}
