/*
 * Subclass of UnityPlayer whose setFullscreen always passes false to the base class, so fullscreen
 * is never turned on through it.
 */
package com.telnorel.hylm;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {

    public MyUnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    @Override
    protected void setFullscreen(boolean fullscreen) {
        super.setFullscreen(false);
    }
}
