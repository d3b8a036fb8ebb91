// Stand-in for Baidu Cloud Push's PushManager: starting push does nothing (no network, no channel id delivered).
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        // no push service here
    }
}
