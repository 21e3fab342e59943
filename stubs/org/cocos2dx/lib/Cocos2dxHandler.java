/*
 * Stand-in for the Cocos2d-x engine's handler (the native game engine is not part of this
 * project): a Handler on the activity's main thread.
 */
package org.cocos2dx.lib;

import android.os.Handler;

public class Cocos2dxHandler extends Handler {
    public Cocos2dxHandler(final Cocos2dxActivity activity) {
        super(activity.getMainLooper());
    }
}
