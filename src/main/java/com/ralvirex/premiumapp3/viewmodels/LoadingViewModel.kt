/*
 * Relays progress-indicator events from EventBus into LiveData for the UI to observe. Each handler
 * turns one event type (show, dismiss or text update) into a post on its own LiveData. The
 * observing view therefore reacts to plain LiveData values and needs no bus subscription of its
 * own. When the lifecycle is created, onCreate also calls LoadingController.initialise after the
 * base setup.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.services.LoadingController
import org.greenrobot.eventbus.Subscribe

class LoadingViewModel : BaseViewModel() {
    /**
     * Carries no payload: each post only signals that the progress view should appear.
     */
    val progressShowLiveData = MutableLiveData<Unit>()
    /**
     * Holds the dismiss event's showLongSuccess flag, which may be null.
     */
    val progressDismissLiveData = MutableLiveData<Boolean?>()
    val progressTextLiveData = MutableLiveData<ProgressText?>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        LoadingController.initialise()
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
        post(progressShowLiveData)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        post(progressDismissLiveData, event.showLongSuccess)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_TEXT) {
        post(progressTextLiveData, ProgressText(event.currentMessage, event.currentSubMessage, event.currentDismissMessage))
    }

    /**
     * Groups the three message fields of EVENT_PROGRESS_TEXT so observers get them as one value;
     * any of them may be null.
     */
    data class ProgressText(val currentMessage: CharSequence?, val currentSubMessage: CharSequence?, val currentDismissMessage: CharSequence?)
}
