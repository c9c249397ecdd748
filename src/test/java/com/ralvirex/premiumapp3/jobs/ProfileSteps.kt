package com.ralvirex.premiumapp3.jobs

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment

/** Shared steps of the profile tests (J47 to J53). */
internal object ProfileSteps {

    /** Signs the demo account in, the stand-in's settings changed by [edit], and opens the profile from the side menu. */
    fun openProfile(edit: (JsonObject) -> Unit = {}) {
        AppDriver.settings(edit)
        AppDriver.signInDemo()
        AppDriver.click(R.id.nameBar)
    }

    /** Types each (field id, text) and clicks [confirm]; waits for the answer and a delayed error. */
    fun submit(confirm: Int, vararg fields: Pair<Int, String>) {
        fields.forEach { AppDriver.type(it.first, it.second) }
        AppDriver.click(confirm)
        AppDriver.settle(2000)
    }

    /** Clicks Confirm on the message dialog on show (its own window, outside the activity's views). */
    fun confirmDialog() {
        val dialog = AppDriver.activity.supportFragmentManager.fragments.filterIsInstance<CustomMessageDialogFragment>().last()
        dialog.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
        AppDriver.settle(5000)
    }

    /** Taps the text [text] as a finger would: the click goes to the nearest clickable view holding it. */
    fun tap(text: String, root: View = AppDriver.activity.window.decorView) {
        var view: View = AppDriver.visibleViews(root).first { (it as? TextView)?.text?.toString() == text }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        AppDriver.settle()
    }

    fun validationMethod(name: String): (JsonObject) -> Unit = { it.getAsJsonObject("preferences").addProperty("ValidationMethod", name) }
}
