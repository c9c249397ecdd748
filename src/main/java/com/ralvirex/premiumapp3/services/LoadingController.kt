package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.getText
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Drives the progress view: text starts changing only after LONG_LOAD_TIME, then cycles every
 * TEXT_SWITCH_TIME. For example, with two messages the text shows message 0 at 10s, message 1 at
 * 14s and message 0 again at 18s.
 */
object LoadingController {
    private val LONG_LOAD_TIME = TimeUnit.SECONDS.toMillis(10)
    private val TEXT_SWITCH_TIME = TimeUnit.SECONDS.toMillis(4)

    internal var isLongLoad = false
    private var timer: TimerTask? = null

    internal var displayMessages: MutableList<CharSequence?> = ArrayList()
    internal var displaySubMessage: CharSequence? = null
    internal var displayDismissMessage: CharSequence? = null

    internal var currentMessageIndex = 0

    private var status = EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS

    init {
            Bus.registerSubscriber(this)
    }

    /**
     * Send out an event to subscribers that the progress view should be dismissed.
     *
     * @param isSuccess whether we should say that the loading was successful or not
     */
    private fun dismissProgressView(isSuccess: Boolean) {
        // Cancelling stops the self-rescheduling text chain, so no text events follow the dismiss.
        timer?.cancel()

        /*
         * if we are successful and were a long loading pop then show success
         */
        EVENT_PROGRESS_VIEW_DISMISS(isSuccess && isLongLoad)
    }

    /**
     * Get the text that should be displayed when the progress view is dismissed.
     *
     * @return the default dismiss message, personalised if the user's first name is known
     */
    private fun getDefaultDismissMessage(): CharSequence {
        // A null first name compares as null == false, so it takes the no-name branch just like an
        // empty one.
        return if (ProfileController.isLoggedIn &&
            ProfileController.firstName?.isEmpty() == false
        )
            ApplicationInstance.context.getText(
                R.string.default_dismiss_loading_message,
                ProfileController.firstName
            )
        else
            ApplicationInstance.context.getString(R.string.default_dismiss_loading_message_no_name)
    }

    /**
     * Initialise the default messages to be displayed if no custom ones are provided when the
     * progress view is displayed.
     *
     * @return the default messages
     */
    private fun getDefaultMessages(): List<CharSequence> {
            return if (ProfileController.isLoggedIn &&
                    ProfileController.firstName?.isEmpty() == false
            )
                listOf(
                    ApplicationInstance.context.getText(
                            R.string.default_loading_message_1,
                            ProfileController.firstName
                    ),
                    ApplicationInstance.context.getText(
                            R.string.default_loading_message_2,
                            ProfileController.firstName
                    )
            )
            else
                listOf(
                    ApplicationInstance.context.getText(R.string.default_loading_message_1_no_name),
                    ApplicationInstance.context.getText(R.string.default_loading_message_2_no_name)
                )
    }

    /**
     * Increment the index of which message should be displayed next. We loop back to the start of
     * the messages if we have reached the end.
     */
    internal fun incrementCurrentMessageIndex() {
            // The list must not be empty, because the modulo would divide by zero. With two
            // messages the index goes 0, 1, 0, 1.
            currentMessageIndex = (currentMessageIndex + 1) % displayMessages.size
    }

    /*
     * SUBSCRIBE EVENTS
     */
    /**
     * Display the progress view with the given messages and dismiss message.
     *
     * @param messages messages to display in progress view
     * @param subMessage secondary message to display in progress view
     * @param dismissMessage dismiss messages to display to user when we complete
     */
    private fun showProgressView(
    messages: List<CharSequence>?,
    subMessage: CharSequence?,
    dismissMessage: CharSequence?
) {
            // These are reset for every new show, so success from a previous long load is not
            // reported and text starts at the first message.
            isLongLoad = false
            currentMessageIndex = 0

            /*
             * messages initialisation
             */
            displayMessages.clear()
            // The list is cleared and refilled in place, so the caller's list is not kept.
            displayMessages.addAll(messages ?: getDefaultMessages())

            /*
             * subMessage initialisation
             */
            displaySubMessage = subMessage ?: ""

            /*
             * dismissMessage initialisation
             */
            displayDismissMessage = dismissMessage ?: getDefaultDismissMessage()

            startTimer()

            EVENT_PROGRESS_VIEW_SHOW()
    }

    /**
     * Start the timer that keeps track of whether we should keep completely showing the initial message
     * and if we start to change the text.
     */
    private fun startTimer() {
            // Cancelling first keeps only one timer chain running.
            timer?.cancel()
            timer = Timer.schedule(LONG_LOAD_TIME) {
                    // Set only once this timer fires, so a dismiss within the first 10s never
                    // reports success.
                    isLongLoad = true

                    EVENT_PROGRESS_TEXT(
                            displayMessages[currentMessageIndex],
                            displaySubMessage,
                            displayDismissMessage
                    )

                    incrementCurrentMessageIndex()
                    textSwitch()
            }
    }

    /**
     * Send an event to show the next text message in the progress view.
     */
    internal fun textSwitch() {
            timer?.cancel()

            // Each run schedules the next, so this repeats every 4s until a dismiss or a new show
            // cancels it.
            timer = Timer.schedule(TEXT_SWITCH_TIME) {
                    EVENT_PROGRESS_TEXT(
                            displayMessages[currentMessageIndex],
                        displaySubMessage,
                            displayDismissMessage
                    )

                    incrementCurrentMessageIndex()
                    textSwitch()
            }
    }

    /**
     * Shows or dismisses the progress view when the requested status changes.
     *
     * @param event event delivered through the event bus
     */
    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW) {
            // A repeated event with the same status is ignored, so a second show request does not
            // restart the timer or replace the messages. Status starts as
            // PROGRESS_WAITING_DISMISS, so a dismiss before any show is ignored too.
            if (status != event.progressViewStatus) {
                    /*
             * update the current status
             */
                    status = event.progressViewStatus

                    if (status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW) showProgressView(
                            event.getMessages(),
                            event.getSubMessage(),
                            event.getDismissMessage()
                    ) else dismissProgressView(event.isSuccess())
            }
    }

    /*
     * PUBLIC METHODS
     */
    /**
     * Initialise the progress view after a fragment or activity has been recreated. We do not need to
     * do anything if we have already dismissed the view.
     */
    fun initialise() {
            // Re-sends the show event only, without restarting the timer or resetting the message
            // index.
            if (status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW) EVENT_PROGRESS_VIEW_SHOW()
    }

    /**
     * @return whether any loading event is currently running
     */
    fun isLoading(): Boolean {
            return status == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW
    }
}
