// Stand-in for the Bugsee SDK's LaunchOptions: the recording options of a launch.
package com.bugsee.library;

import com.bugsee.library.data.VideoMode;

public class LaunchOptions {
    public final VideoOptions Video = new VideoOptions();

    public static class VideoOptions {
        public VideoMode videoMode = VideoMode.V2;
    }
}
