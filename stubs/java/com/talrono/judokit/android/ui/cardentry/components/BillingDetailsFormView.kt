// Stand-in for JudoKit Android's BillingDetailsFormView: an empty page, as no billing details are
// asked for here.
package com.talrono.judokit.android.ui.cardentry.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class BillingDetailsFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
