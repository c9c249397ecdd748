package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** Shared steps of the wallet tests (J54 to J64). */
internal object WalletSteps {

    /** Starts the app against the stand-in, its settings changed by [edit] first. */
    fun start(edit: (JsonObject) -> Unit = {}) {
        AppDriver.settings(edit)
        AppDriver.start()
    }

    /** The card provider the stand-in's app preferences name. */
    fun provider(name: String): (JsonObject) -> Unit = { it.getAsJsonObject("preferences").addProperty("CreditCardProvider", name) }

    /** With the custom provider asking for its 3-D Secure page on saving: opens the wallet, fills a card and confirms; the page shows. */
    fun customCardToThreeDSecurePage() {
        start { it.addProperty("threeDSecureOnCardSave", true) }
        openWallet()
        add("Add a payment card")
        fillCard("4111 1111 1111 1111", "12/30", "123")
        AppDriver.click(R.id.addCardConfirm)
        assertTrue(waitFor(10) { AppDriver.activity.findViewById<View>(R.id.customPayWebView).isShown })
    }

    /** Signs the demo account in and opens the wallet from the side menu. */
    fun openWallet() {
        AppDriver.type(R.id.landingEmail, "demo@example.com")
        AppDriver.type(R.id.landingPassword, "Passw0rd1")
        AppDriver.click(R.id.landingPageConfirm)
        AppDriver.settle(6000)
        AppDriver.click(R.id.navigationFab)
        // The drawer slides in draw passes, which Robolectric doesn't run: each slide is ended here.
        val drawer = AppDriver.activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        AppDriver.settle(500)
        AppDriver.tap("Wallet")
        drawer.closeDrawer(GravityCompat.START, false)
        AppDriver.settle(3000)
    }

    /**
     * Opens the wallet's add button and taps the option labelled [label] (with one option the button picks it);
     * the option shows at its own width: its label on one line, its button a mini button (40 dp).
     */
    fun add(label: String) {
        AppDriver.visibleViews().first { it.contentDescription == "Add" }.performClick()
        AppDriver.settle(500)
        val option = AppDriver.visibleViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == label }
            ?: return AppDriver.settle()
        assertEquals(1, option.lineCount)
        assertTrue((option.parent as ViewGroup).getChildAt(1).width >= 40 * option.resources.displayMetrics.density)
        AppDriver.tap(label)
    }

    /** The payment method rows the wallet shows: title, and whether it is marked as the default. */
    fun rows(): Map<String, Boolean> = AppDriver.visibleViews().filter { it.id == R.id.paymentMethodListTitle }
        .associate { (it as TextView).text.toString() to isDefault(it) }

    private fun isDefault(title: View): Boolean {
        var row = title
        while ((row.parent as View).id != R.id.paymentRecyclerView) row = row.parent as View
        return row.findViewById<View>(R.id.paymentMethodListDefault).isShown
    }

    /** Fills the card form: [number], [expiry] and [cvv] with a name and billing address. */
    fun fillCard(number: String, expiry: String, cvv: String) {
        listOf(R.id.cardNumber to number, R.id.expiryDate to expiry, R.id.cvv to cvv, R.id.cardName to "Demo Passenger",
            R.id.firstAddress to "1 Deansgate", R.id.city to "Manchester", R.id.postcode to "M3 1AZ").forEach { AppDriver.type(it.first, it.second) }
    }

    /** Under NATIVE graphics: whether the card number, expiry date and security code fields' [colour] (their text's unless given) and their labels read on the card drawn behind them. */
    fun cardFieldsRead(colour: (TextView) -> Int = TextView::getCurrentTextColor): Boolean =
        listOf(R.id.cardNumber, R.id.expiryDate, R.id.cvv).map { AppDriver.activity.findViewById<TextView>(it) }.all { contrastBehind(it, colour(it)) >= 4.5 } &&
            listOf(R.id.cardNumberDesc, R.id.expiryDateDesc, R.id.cvvDesc).all { contrastBehind(AppDriver.activity.findViewById(it)) >= 4.5 }

    /** Swipes the wallet row titled [title] to the left, through the list's swipe handler (Robolectric has no finger). */
    fun swipe(title: String) {
        val list = AppDriver.activity.findViewById<RecyclerView>(R.id.paymentRecyclerView)
        val row = list.children.first { it.findViewById<TextView>(R.id.paymentMethodListTitle).text.toString() == title }
        val helper = list.adapter!!.javaClass.getDeclaredField("touchHelper").apply { isAccessible = true }.get(list.adapter)
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT)
        AppDriver.settle()
    }

    /**
     * Plays the browser of the web view [id] (Robolectric loads no pages): the page at [url] (the one the view
     * loaded by default) loads, the user answers it ([form] posted to it, or the link opened) and the page's
     * redirect goes back to the view.
     */
    fun answerPage(id: Int, url: String? = null, form: String? = null) {
        val view = AppDriver.activity.findViewById<android.webkit.WebView>(id)
        val shadow = org.robolectric.Shadows.shadowOf(view)
        waitFor(10) { url != null || shadow.lastLoadedUrl != null }
        val client = shadow.webViewClient
        val page = url ?: shadow.lastLoadedUrl
        client.onPageStarted(view, page, null)
        client.onPageFinished(view, page)
        AppDriver.settle(500)
        val connection = java.net.URL(page).openConnection() as java.net.HttpURLConnection
        connection.instanceFollowRedirects = false
        if (form != null) connection.apply { doOutput = true }.outputStream.use { it.write(form.toByteArray()) }
        client.onPageStarted(view, connection.getHeaderField("Location"), null)
        AppDriver.settle()
    }
}
