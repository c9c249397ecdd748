// Stand-in for JudoKit Android's CardEntryFormView: the card form of card_entry_fragment, whose
// fields are laid out in that layout.
package com.talrono.judokit.android.ui.cardentry.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class CardEntryFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
