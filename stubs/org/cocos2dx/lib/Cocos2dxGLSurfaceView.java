/*
 * Stand-in for the Cocos2d-x engine's GL view (the native game engine is not part of this
 * project). queueEvent keeps the events for the engine's GL thread in order; with no native game
 * library here, nothing runs them.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public final List<Runnable> queuedEvents = new ArrayList<Runnable>();

    public Cocos2dxGLSurfaceView(final Context context) {
        super(context);
    }

    @Override
    public void queueEvent(final Runnable event) {
        queuedEvents.add(event);
    }
}
