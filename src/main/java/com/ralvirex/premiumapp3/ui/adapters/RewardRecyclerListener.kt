package com.ralvirex.premiumapp3.ui.adapters

import android.view.View

/**
 * Clicks from the rewards list: the retry footer's button and the scheme header.
 */
interface RewardRecyclerListener {
    fun onRetryClick(retryBtn: View)
    fun onShowInfoClick()
}
