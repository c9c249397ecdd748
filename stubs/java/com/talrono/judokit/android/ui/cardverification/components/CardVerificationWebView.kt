// Stand-in for JudoKit Android's CardVerificationWebView: the web view of the 3-D Secure page.
package com.talrono.judokit.android.ui.cardverification.components

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CardVerificationWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
