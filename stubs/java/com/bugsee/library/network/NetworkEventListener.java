// Stand-in for the Bugsee SDK's NetworkEventListener.
package com.bugsee.library.network;

import com.bugsee.library.network.data.BugseeNetworkEvent;

public interface NetworkEventListener {
    void onEvent(BugseeNetworkEvent event);
}
