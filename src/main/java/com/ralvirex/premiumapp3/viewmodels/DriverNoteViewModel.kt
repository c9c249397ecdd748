/*
 * Holds the driver note while it is typed and writes it to BookingController on confirm. onCreate
 * loads the stored note into the field and runs textChangeFinished once, so the counter and submit
 * state are right before any typing. The fragment then reports each edit through setDriverNote and
 * textChangeFinished. Confirming trims the text and closes the screen; back closes it without
 * saving.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment

/**
 * A free-text note for the driver, sent with the booking.
 */
class DriverNoteViewModel : BaseViewModel() {

    companion object {
        const val MAX_NOTE_LENGTH = 250

        fun show(tag: String) {
            PresentationController.show(DriverNoteFragment(), tag)
        }
    }

    val allowDriverNoteSubmitLiveData = MutableLiveData<Boolean>()
    val onDriverNoteCountChangeLiveData = MutableLiveData<String>()
    val clearTextEditingForcesLiveData = MutableLiveData<Unit>()
    val onDriverNoteSetLiveData = MutableLiveData<String>()

    /**
     * The text last reported by the field, which may be longer than MAX_NOTE_LENGTH.
     */
    private var note = ""

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        note = BookingController.driverNote.orEmpty()
        post(onDriverNoteSetLiveData, note)
        textChangeFinished()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    fun setDriverNote(note: String) {
        this.note = note
    }

    /**
     * An overlong note can't be confirmed; the counter shows how far over it is.
     */
    fun textChangeFinished() {
        // For example, 260 characters shows "260/250" and disables submit, while exactly 250 still
        // allows it.
        post(onDriverNoteCountChangeLiveData, "${note.length}/$MAX_NOTE_LENGTH")
        post(allowDriverNoteSubmitLiveData, note.length <= MAX_NOTE_LENGTH)
    }

    fun onFinishAction() {
        // The field gives up text focus before the stored note is confirmed.
        post(clearTextEditingForcesLiveData)
        onConfirmClicked(note)
    }

    /**
     * A blank note removes the note.
     */
    fun onConfirmClicked(note: String) {
        // An overlong note is ignored and the screen stays open.
        if (note.length > MAX_NOTE_LENGTH) return

        post(hideKeyboardLiveData)
        // For example, "  " trims to empty and is stored as null, while " wait " is stored as
        // "wait".
        BookingController.driverNote = note.trim().ifEmpty { null }
        PresentationController.popBackStack()
    }

    fun onBackClicked(visible: Boolean) {
        // Nothing happens when visible is false.
        if (visible) {
            post(hideKeyboardLiveData)
            PresentationController.popBackStack()
        }
    }
}
