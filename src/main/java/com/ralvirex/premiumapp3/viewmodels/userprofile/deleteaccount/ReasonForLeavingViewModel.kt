/*
 * Tracks which leaving reasons the user has ticked, plus optional typed text, and works out from
 * them whether the Delete button is enabled. show() stores the password in the arguments Bundle
 * under PASSWORD, and onDeleteAccountClicked reads it back from parameters. That handler passes
 * the password and the comma-joined reasons to AreYouSureFragment. Selection state lives in
 * reasonForLeaving and customReason, and the UI follows the LiveData fields posted from them. The
 * R.string.reason_to_delete_six entry excludes the others: choosing it clears the rest, and
 * choosing another reason drops it.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

class ReasonForLeavingViewModel: BaseViewModel() {

    companion object {
        const val PASSWORD = "password"

        fun show(tag: String, password: String) {
            PresentationController.show(ReasonForLeavingFragment(), tag,
                Bundle().apply { putString(PASSWORD, password) })
        }
    }

    //region LiveData
    val reasonArrayLiveData = MutableLiveData<Map<String, Boolean>>()
    val allowCustomReasonEntryLiveData = MutableLiveData<Boolean>()
    val deleteAccountEnabledLiveData = MutableLiveData<Boolean>()
    val otherReasonEntrySelectedLiveData = MutableLiveData<Boolean>()
    val reasonEntryAlphaLiveData = MutableLiveData<Pair<String, Float>>()
    var otherReasonLiveData = MutableLiveData<String>()
    val clearOtherReasonsLiveData = MutableLiveData<String>()
    //endregion

    private var reasonForLeaving = mutableListOf<String>()
    private var customReason = ""

    /**
     * Bound to the main looper, so the delayed runnable runs on the main thread.
     */
    private val mapReasonsHandler = Handler(Looper.getMainLooper())
    private val mapReasonsRunnable = Runnable { mapSelectedReasons() }

    /**
     * Read once when the view model is built; mapSelectedReasons keys its map by these strings, so
     * a tag passed to onReasonSelected shows as selected only if it matches one of them.
     */
    private var listOfReasons: Array<String> = ApplicationInstance.context.resources.getStringArray(R.array.reason_for_leaving)

    //region Helpers
    private fun mapSelectedReasons() {

        // Example: with resources [A, B, C] and reasonForLeaving [B], this posts {A=false, B=true,
        // C=false}; a duplicated string would collapse into one key.
        post(reasonArrayLiveData, listOfReasons.associateBy({ it }, { reasonForLeaving.contains(it) }))
    }
    //endregion

    //region Lifecycle

    override fun onCreate(owner: LifecycleOwner) {

        super.onCreate(owner)

        deleteAccountEnabledLiveData.postValue(false)
    }

    override fun onStart(owner: LifecycleOwner) {

        super.onStart(owner)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)

        // Runs once on the main thread after 750 ms.
        mapReasonsHandler.removeCallbacks(mapReasonsRunnable)
        mapReasonsHandler.postDelayed(mapReasonsRunnable, 750)

        // Re-posts the stored customReason, which outlives a stop and start, so the text field
        // gets it back.
        post(otherReasonLiveData, customReason)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Cancels a pending delayed mapping, so it cannot fire after the screen has stopped.
        mapReasonsHandler.removeCallbacks(mapReasonsRunnable)
        super.onStop(owner)
    }
    //endregion

    //region UI Events

    fun onBackClicked(visible: Boolean) {
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }

    fun onCancelClicked() {

        // Same behaviour as the back button
        onBackClicked(true)
    }

    fun onDeleteAccountClicked() {

        val reasons = reasonForLeaving.toMutableList()
        // Typed text is added only while custom entry is allowed; for example, ticked [A] plus
        // text "x" gives "A,x".
        if (customReason.isNotEmpty() && allowCustomReasonEntryLiveData.value == true) {
            reasons.add(customReason)
        }

        val r = reasons.joinToString(",")

        // Falls back to an empty password when the argument is absent.
        AreYouSureFragment.show(r, parameters.getString(PASSWORD, ""))
    }

    fun onOtherReasonPressed() {

        // Toggles the selected flag, and a null value counts as false, so the first press posts
        // true.
        post(otherReasonEntrySelectedLiveData, otherReasonEntrySelectedLiveData.value != true)

        // disallowEntry is true when custom entry is off or unset; it is posted at the end, so
        // each press flips allowCustomReasonEntryLiveData.
        val disallowEntry = !(allowCustomReasonEntryLiveData.value ?: false)
        val reason = ApplicationInstance.context.getString(R.string.reason_to_delete_six)

        if (disallowEntry) {
            if (reasonForLeaving.contains(reason)) {
                // Remove this pre-filled reason while the custom entry box is in use
                post(clearOtherReasonsLiveData, "")
                reasonForLeaving.remove(reason)
            }
        }

        // While custom entry is being switched on, the button depends on the typed text; while it
        // is being switched off, it depends on the ticked reasons.
        if (disallowEntry) {
            post(deleteAccountEnabledLiveData, customReason.isNotEmpty())
        }
        else {
            post(deleteAccountEnabledLiveData, reasonForLeaving.isNotEmpty())
        }

        post(allowCustomReasonEntryLiveData, disallowEntry)
    }

    fun onOtherReasonTextChanged(text: CharSequence) {

        customReason = text.toString()

        // Here the enabled state depends only on the text, not on the ticked reasons.
        deleteAccountEnabledLiveData.postValue(customReason.isNotEmpty())
    }

    fun onReasonSelected(tag: String) {
        // Tapping a ticked reason unticks it and dims it to 0.6 alpha; tapping an unticked one
        // ticks it at full alpha.
        if (reasonForLeaving.contains(tag)) {
            post(reasonEntryAlphaLiveData, tag to 0.6f)
            reasonForLeaving.remove(tag)
        }
        else {

            val otherReason = ApplicationInstance.context.getString(R.string.reason_to_delete_six)

            // Did the user click "Other Reason"
            if (otherReason == tag) {
                // Exclude all other selections
                reasonForLeaving.clear()
                post(clearOtherReasonsLiveData, tag)
                post(allowCustomReasonEntryLiveData, false)
                post(otherReasonEntrySelectedLiveData, false)
            }
            else if (reasonForLeaving.contains(otherReason)) {
                // Remove this pre-filled reason when another reason is chosen
                post(clearOtherReasonsLiveData, "")
                reasonForLeaving.remove(otherReason)
            }

            post(reasonEntryAlphaLiveData, tag to 1f)
            reasonForLeaving.add(tag)
        }

        // Unlike in onOtherReasonPressed, this value is not negated, so typed text counts only
        // while custom entry is allowed.
        val disallowEntry = allowCustomReasonEntryLiveData.value ?: false

        // Example: nothing ticked, custom entry allowed and text "x" gives enabled; with entry not
        // allowed, the same state gives disabled.
        post(deleteAccountEnabledLiveData, reasonForLeaving.isNotEmpty() || (disallowEntry && customReason.isNotEmpty()))

        // Posts the map at once, without waiting for the delayed run scheduled in onStart.
        mapSelectedReasons()
    }
    //endregion
}
