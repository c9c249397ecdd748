// Stand-in for the Bugsee SDK's BugseeNetworkEvent: a recorded request or response.
package com.bugsee.library.network.data;

public class BugseeNetworkEvent {
    public String body;
}
