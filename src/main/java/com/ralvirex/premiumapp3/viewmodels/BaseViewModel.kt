/*
 * Base class for screen view models that publish theme colours and the top inset to observers
 * through LiveData, and that forward analytics calls. Each instance registers on the event bus
 * when it is constructed and unregisters in onCleared, so bus events reach it for its whole
 * lifetime. Colours are posted when the lifecycle owner is created and again on every preferences
 * download. Top padding is posted on each start and on each inset event, but only when the
 * presentation controller reports insets.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe

abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver {
    companion object {
        const val FLOW  = "FLOW"
    }

    /**
     * Lateinit, so reading it before setParameters is called throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var parameters : Bundle

    /**
     * The JVM name keeps this public setter from clashing with the setter generated for the
     * protected property, while Kotlin callers still write setParameters.
     */
    @JvmName("assignParameters")
    fun setParameters(parameters: Bundle) {
        this.parameters = parameters
    }

    /**
     * Stays without a value for as long as the presentation controller reports no insets.
     */
    var topPaddingLiveData: MutableLiveData<Int> = MutableLiveData()

    var hideKeyboardLiveData: MutableLiveData<Unit> = MutableLiveData()

    var primaryColourStateListLiveData: MutableLiveData<ColorStateList> = MutableLiveData()
    var primaryColourLiveData: MutableLiveData<Int> = MutableLiveData()
    var primaryContrastColourLiveData: MutableLiveData<Int> = MutableLiveData()

    var secondaryColourLiveData: MutableLiveData<Int> = MutableLiveData()
    var secondaryContrastColourLiveData: MutableLiveData<Int> = MutableLiveData()

    var tertiaryColourLiveData: MutableLiveData<Int> = MutableLiveData()

    var loyaltyContrastColourLiveData: MutableLiveData<Int> = MutableLiveData()
    var loyaltyColourStateListLiveData: MutableLiveData<ColorStateList> = MutableLiveData()

    var pickupColourLiveData: MutableLiveData<Int> = MutableLiveData()
    var pickupContrastColourLiveData: MutableLiveData<Int> = MutableLiveData()

    var dropOffColourLiveData: MutableLiveData<Int> = MutableLiveData()
    var dropOffContrastColourLiveData: MutableLiveData<Int> = MutableLiveData()

    init {
        // Registering here, rather than in onCreate, lets bus events arrive before any lifecycle
        // owner observes this view model. This is paired with the unregister in onCleared.
        Bus.registerSubscriber(this)
    }

    private fun logScreen(){
        if (this is AnalyticsScreenReporter)
            AnalyticsController.logScreen(this)
    }

    /**
     * Each value is read from SettingsController at call time, so calling this again after new
     * preferences arrive republishes the current colours.
     */
    private fun postColours() {
        post(primaryColourLiveData, SettingsController.primaryColour)
        post(primaryColourStateListLiveData, SettingsController.primaryColourStateList)
        post(primaryContrastColourLiveData, SettingsController.primaryContrastColour)

        post(secondaryColourLiveData, SettingsController.secondaryColour)
        post(secondaryContrastColourLiveData, SettingsController.secondaryContrastColour)

        post(tertiaryColourLiveData, SettingsController.tertiaryColour)

        post(loyaltyContrastColourLiveData, SettingsController.loyaltyContrastColour)
        post(loyaltyColourStateListLiveData, SettingsController.loyaltyColourStateList)

        post(pickupColourLiveData, SettingsController.pickupColour)
        post(pickupContrastColourLiveData, SettingsController.pickupContrastColour)

        post(dropOffColourLiveData, SettingsController.dropOffColour)
        post(dropOffContrastColourLiveData, SettingsController.dropOffContrastColour)
    }

    /**
     * Uses the application context, so strings resolve without an Activity; the varargs are spread
     * into the format arguments.
     */
    fun getString(@StringRes res: Int): String {
        return ApplicationInstance.context.getString(res)
    }
    fun getString(@StringRes res: Int, vararg args: Any?): String {
        return ApplicationInstance.context.getString(res, *args)
    }

    @Subscribe
    fun handle(e:EVENT_PREFERENCES_DOWNLOADED) = postColours()

    /**
     * The default null lets onStart call this without an event; the event object itself is never
     * read.
     */
    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        PresentationController.apply {
            if (hasInsets) {
                post(topPaddingLiveData, topInset)
            }
        }
    }

    /**
     * Does nothing unless the subclass implements AnalyticsScreenReporter; the same holds for the
     * other log methods.
     */
    fun logAction(action:String){
        if (this is AnalyticsScreenReporter)
            AnalyticsController.logAction(this, action)
    }

    fun logAction(action: AnalyticsController.ACTION){
        if (this is AnalyticsScreenReporter)
            AnalyticsController.logAction(this, action)
    }

    fun logError(error:String){
        if (this is AnalyticsScreenReporter)
            AnalyticsController.logError(this, error)
    }

    fun logError(error: AnalyticsController.ERROR){
        if (this is AnalyticsScreenReporter)
            AnalyticsController.logError(this, error)
    }

    override fun onCleared() {
        super.onCleared()

        // Without this the bus would keep referencing the cleared view model and keep delivering
        // events to it.
        Bus.unregisterSubscriber(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Gives observers their first colour values without waiting for a preferences event.
        postColours()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        logScreen()
        // Re-posts the inset on every start, so padding is restored even if no inset event arrived
        // while stopped.
        handleEventInset()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
