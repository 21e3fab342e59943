/*
 * Stand-in for the Cocos2d-x engine's activity (the native game engine is not part of this
 * project): onCreate puts the engine's GL view on screen.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    public Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }
}
