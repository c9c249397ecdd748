package com.ralvirex.premiumapp3.jobs

import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import stubs.backend.Backend

/** Sign-up from the landing page to the credentials step: consent, mobile number, its SMS code, the name. */
internal fun signUpToCredentials(mobile: String) {
    AppDriver.start()
    AppDriver.click("Sign up")
    AppDriver.tap("I agree")
    AppDriver.type(R.id.telephoneInput, mobile)
    AppDriver.click(R.id.telephoneConfirm)
    AppDriver.type(R.id.validationCode, Backend.code(mobile))
    AppDriver.click(R.id.validationCodeConfirm)
    AppDriver.type(R.id.nameFirstName, "Ada")
    AppDriver.type(R.id.nameLastName, "Lovelace")
    AppDriver.click(R.id.nameConfirm)
}

/** Types the email and moves on to the password (the keyboard's Next checks the email with the server). */
internal fun enterEmail(email: String) {
    AppDriver.type(R.id.credentialsEmail, email)
    AppDriver.activity.findViewById<CardViewEditText>(R.id.credentialsEmail).editText.onEditorAction(EditorInfo.IME_ACTION_NEXT)
    AppDriver.settle()
}

/** The whole sign-up up to the account's creation. */
internal fun signUp(mobile: String, email: String) {
    signUpToCredentials(mobile)
    enterEmail(email)
    AppDriver.type(R.id.credentialsPassword, "Secret123")
    AppDriver.click(R.id.credentialsConfirm)
    AppDriver.activity.findViewById<CompoundButton>(R.id.tosSwitch).isChecked = true
    AppDriver.activity.findViewById<CompoundButton>(R.id.privacySwitch).isChecked = true
    AppDriver.settle(500)
    AppDriver.click(R.id.contractConfirm)
    AppDriver.settle()
}

/** Opens the side menu from the home screen and taps Sign out. */
internal fun signOutFromMenu() {
    AppDriver.click(R.id.navigationFab)
    // The drawer slides open in draw passes, which Robolectric doesn't run: end the slide.
    AppDriver.activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawerLayout).openDrawer(androidx.core.view.GravityCompat.START, false)
    AppDriver.settle(500)
    AppDriver.click("Sign out")
}
