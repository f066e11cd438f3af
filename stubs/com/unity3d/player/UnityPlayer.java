// Stand-in for the Unity engine, which is not rebuilt here: it holds only the game's running
// activity, which Unity sets and the plugins read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
