/*
 * Holds a page number for loyalty transaction lookups; isSame is false for null and otherwise
 * compares pages.
 */
package com.ralvirex.premiumapp3.services.data

import java.io.Serializable

data class GetLoyaltyTransactionsRequest(
    val page: Int
) :
    Serializable {

    fun isSame(other: GetLoyaltyTransactionsRequest?): Boolean {
        return other?.let {
            this.page == other.page
        } == true
    }
}
