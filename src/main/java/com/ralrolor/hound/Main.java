/*
 * Launcher activity that gets all its behavior from UnityPlayerActivity.
 */
package com.ralrolor.hound;

import com.unity3d.player.UnityPlayerActivity;

public class Main extends UnityPlayerActivity {
}
