// Stand-in for cocos2d-x's Cocos2dxHelper: the engine's Java layer is not available here; gives the
// engine's writable path, the activity's files directory (no trailing "/").
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.lastCreated.getFilesDir().getAbsolutePath();
    }
}
