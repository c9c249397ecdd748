/*
 * Posts itself on Bus when constructed, with a required Status. The success flag and message texts
 * default to false or null and are private. They are read only through the four getter functions.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PROGRESS_VIEW(
        val progressViewStatus: Status,
        private val success: Boolean = false,
        private val messages: List<CharSequence>? = null,
        private val subMessage: CharSequence? = null,
        private val dismissMessage: CharSequence? = null
) {
    enum class Status {
        PROGRESS_WAITING_SHOW,
        PROGRESS_WAITING_DISMISS
    }

    fun isSuccess(): Boolean = success

    fun getMessages(): List<CharSequence>? = messages

    fun getSubMessage(): CharSequence? = subMessage

    fun getDismissMessage(): CharSequence? = dismissMessage

    init {
        Bus.postEvent(this)
    }
}
