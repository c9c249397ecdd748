/*
 * Feeds a spinner with payment-method entries: ArrayAdapter inflates each row and each drop-down
 * row from state_item_layout, and both overrides then replace the text it would take from toString
 * with the entry's description.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent

/**
 * Spinner entries for the travel accounts a card can be linked to, shown by their description.
 */
class TravelAccountsAdapter(context: Context, accounts: List<GetPaymentMethodsContent>) :
    ArrayAdapter<GetPaymentMethodsContent>(context, R.layout.state_item_layout, accounts) {

    /**
     * The layout's root must be a TextView for this cast; a null description leaves the row blank.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = getItem(position)?.description }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply { text = getItem(position)?.description }
}
