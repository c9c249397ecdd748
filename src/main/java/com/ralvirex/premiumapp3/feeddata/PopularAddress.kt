package com.ralvirex.premiumapp3.feeddata

class PopularAddress : EnhancedAddress() {

    /** Set by the app for addresses from the recents lists. */
    var isRecent = false
}
