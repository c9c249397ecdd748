package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Download class which fetches the user's payment methods. Uses the Get My Wallet endpoint.
 */
class GetMyWallet : BaseClass() {

    @SerializedName("GetMyWalletResult")
    lateinit var payload: WalletResult

    override fun isSuccess() = ::payload.isInitialized && payload.content != null && payload.isStatusSuccessful

    class WalletResult : BaseResult() {
        @SerializedName("Content")
        var content: List<GetPaymentMethodsContent>? = null

        /** When the card provider last changed; cards saved with an older one are gone. */
        @SerializedName("LastPaymentProviderChange")
        var lastPaymentProviderChange: String? = null
    }

    companion object {
        fun perform(): Tasks.Deferred {
            return Tasks.Builder()
                .setUrl(AppGlobals.getMyWallet)
                .setBody(LinkedHashMap())
                .execute<GetMyWallet>()
        }
    }
}
