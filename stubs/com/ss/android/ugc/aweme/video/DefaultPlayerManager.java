// Stand-in for the video engine's default player manager (the engine's own player behind PlayerManager).
package com.ss.android.ugc.aweme.video;

public class DefaultPlayerManager extends PlayerManager {
}
