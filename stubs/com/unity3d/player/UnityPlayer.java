// Stand-in for the Unity engine's player view; the engine itself is not part of this project.
// UnitySendMessage only logs, under the tag "Unity", what would reach the game's scripts.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static final String TAG = "Unity";

    /**
     * Only an empty layout here; Unity's constructor also starts the engine.
     */
    public UnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    protected void setFullscreen(boolean fullscreen) {
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, object + "." + method + " " + message);
    }
}
