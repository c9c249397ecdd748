package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvirex.premiumapp3.services.PaymentController

/**
 * Web view for a payment provider's approval page. It reports each page load to its listener,
 * and ends with onReturn or onCancel when the page sends the user to the return or cancel URL.
 */
class PayPalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onLoading()
        fun onLoaded()
        fun onReturn()
        fun onCancel()
    }

    private var listener: Listener? = null
    private var returnUrl: String? = null
    private var cancelUrl: String? = null

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleEndUrl(request.url.toString())

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (handleEndUrl(url)) view.stopLoading() else listener?.onLoading()
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (!url.isEndUrl(returnUrl) && !url.isEndUrl(cancelUrl)) listener?.onLoaded()
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun authorize(url: String, returnUrl: String, cancelUrl: String) {
        this.returnUrl = returnUrl
        this.cancelUrl = cancelUrl
        loadUrl(url)
    }

    /**
     * Posts the form body to the page, as a card provider's 3-D Secure page expects. Like the
     * booking's 3-D Secure page, it ends when it returns to a URL holding ThreeDSecureComplete.
     */
    fun authorize(url: String, body: ByteArray?) {
        returnUrl = PaymentController.THREE_D_SECURE_COMPLETE
        cancelUrl = null
        postUrl(url, body ?: ByteArray(0))
    }

    private fun String.isEndUrl(endUrl: String?) = !endUrl.isNullOrEmpty() &&
        (startsWith(endUrl) || endUrl == PaymentController.THREE_D_SECURE_COMPLETE && contains(endUrl, true))

    private fun handleEndUrl(url: String): Boolean = when {
        url.isEndUrl(returnUrl) -> {
            listener?.onReturn()
            true
        }
        url.isEndUrl(cancelUrl) -> {
            listener?.onCancel()
            true
        }
        else -> false
    }
}
