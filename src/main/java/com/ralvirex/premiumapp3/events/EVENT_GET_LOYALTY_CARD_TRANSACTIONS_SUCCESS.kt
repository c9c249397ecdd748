/*
 * Posts itself on Bus when constructed, carrying a non-null LoyaltyTransactions payload from
 * GetLoyaltyTransactions.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS(val payload: GetLoyaltyTransactions.LoyaltyTransactions) {
    init {
        Bus.postEvent(this)
    }
}
