/*
 * A message dialog that stays attached and shows one message at a time by fading its root view in
 * and out, driven by bus events. A show event goes straight to showDialog when the dialog is idle.
 * Otherwise it is held in newTransitionDialogInfo and replayed after the current fade-out ends,
 * through a delayed runnable or from onResume. setupAttributes copies the title, theme colour,
 * button layout, text-entry rules and callbacks from the event onto the reused views. hideDialog
 * records an action, and the fade-out listener calls the matching callback when the fade starts
 * and resets state when it ends. currentState moves SHOWING, SHOWN, HIDING, HIDDEN and guards each
 * of these steps.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomMessageDialogFragment: DialogFragment(), View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener {

    companion object{
        private const val DIALOG_ANIMATION_DURATION = 300L
        const val FRAGMENT_TAG = "CustomMessageDialogFragment"

        /**
         * Runs the queued-show runnable at once on the given fragment instead of waiting for the
         * handler delay; with nothing queued it does nothing.
         */
        @JvmStatic fun runTransitionDelayed(fragment: CustomMessageDialogFragment) = fragment.animTransitionDelayed.run()
    }

    enum class DialogTheme {
        DARK, RED, BLUE
    }

    enum class DialogStyle {
        ONE_BUTTON, TWO_BUTTON, ONE_ICON, TWO_ICON
    }

    enum class Action {
        Confirm, Cancel, Back, Dismiss
    }

    enum class DialogState {
        SHOWING, SHOWN, HIDING, HIDDEN
    }

    private var _binding: FragmentCustomSingleDialogBinding? = null
    /**
     * Set by hideDialog and read when the fade-out starts to choose which callback to call; it
     * stays null until the first hide.
     */
    private var mAction: Action? = null
    private var mIsTextEntry: Boolean = false
    /**
     * Zero means no length rule. Otherwise confirm is allowed only when the text has exactly this
     * many characters: with 4, confirm turns on at 4 characters and off again at 5.
     */
    private var mTextMinRequiredLength: Int = 0
    /**
     * Identifies the message on screen, so a repeat show request can be dropped and a hide event
     * can be matched; cleared when a fade-out ends.
     */
    private var messageTag: String? = null
    /**
     * Latest show event received while not HIDDEN; a newer one overwrites it, so at most one
     * message waits.
     */
    private var newTransitionDialogInfo: EVENT_UI_SHOW_MESSAGE_DIALOG? = null
    private var mOnConfirmListener: ((result:String) -> Unit)? = null
    private var mOnCancelListener:(() -> Unit)? = null
    private var mOnBackListener:(() -> Unit)? = null

    /**
     * Throws outside the view's lifetime, so code that may run after onDestroyView checks _binding
     * first.
     */
    internal val binding: FragmentCustomSingleDialogBinding
        get() = _binding!!

    /**
     * Null before onCreate; because null is not HIDDEN, show events handled then are queued.
     */
    private var currentState: DialogState? = null

    /**
     * Bound to the main looper so the delayed replay runs on the UI thread and can be cancelled in
     * onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getFragmentTag(): String {
        return FRAGMENT_TAG
    }

    /************************************************************/
    /** Transition listener                                     */
    /************************************************************/

    private val fadeInListener: AnimatorListener = object : AnimatorListener {

        override fun onAnimationEnd(animation: Animator) {

            // A hide that started during the fade-in owns the state from then on.
            if (currentState != DialogState.SHOWING) {
                return
            }

            // Reached only if no hide began during the fade-in; the keyboard opens only once the
            // dialog is fully visible, and only if the view still exists.
            currentState = DialogState.SHOWN

            if (mIsTextEntry && _binding!=null) {
                showKeyboard(binding.editTextView)
            }
        }
    }

    private val fadeOutListener: AnimatorListener = object: AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {

            // If a new show has started since this fade-out began, the state is SHOWING and this
            // stale end must not hide the new message.
            if (currentState != DialogState.HIDING) {
                return
            }

            currentState = DialogState.HIDDEN
            messageTag = null

            if (_binding!=null) {
                binding.root.visibility = View.GONE
                binding.mainHolder.visibility = View.INVISIBLE


                if (newTransitionDialogInfo != null) {
                    // Any earlier post is removed first, so at most one replay is pending; it
                    // waits one more animation length after the view is gone.
                    handler.removeCallbacks(animTransitionDelayed)
                    handler.postDelayed(animTransitionDelayed, DIALOG_ANIMATION_DURATION)
                }
            }
        }

        override fun onAnimationStart(animation: Animator) {
            // Runs as the fade begins, while currentState is already HIDING, so a show event
            // reaching handle during a callback is queued instead of shown. Text-entry dialogs
            // pass the typed text; other dialogs pass an empty string.
            val result = if (mIsTextEntry) binding.editTextView.text.toString() else ""
            when (mAction) {
                Action.Confirm -> mOnConfirmListener?.invoke(result)
                Action.Cancel -> mOnCancelListener?.invoke()
                Action.Back -> mOnBackListener?.invoke()
                Action.Dismiss -> {}

                else -> {}
            }
        }
    }

    // Shows the dialog that was queued while another one was visible
    private val animTransitionDelayed = Runnable {
        // Goes back through handle so the HIDDEN check is repeated; if another show has started,
        // the event is queued again.
        if (newTransitionDialogInfo != null) {
            handle(newTransitionDialogInfo!!)
        }
    }

    /************************************************************/
    /** Custom handling logic                                   */
    /************************************************************/

    private val textWatcher: TextWatcher = object : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Updates both the button and the icon forms of confirm, since the style decides which
            // one is visible.
            if (s.length == mTextMinRequiredLength) {
                binding.confirmButton.alpha = 1.0f
                binding.confirmButton.isEnabled = true
                binding.confirmIcon.alpha = 1.0f
                binding.confirmIcon.isEnabled = true
            } else {
                binding.confirmButton.alpha = 0.5f
                binding.confirmButton.isEnabled = false
                binding.confirmIcon.alpha = 0.5f
                binding.confirmIcon.isEnabled = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {

        // While busy, an event is dropped only when both it and the current message carry the same
        // tag. With "a" on screen, another "a" is ignored, while "b" or an untagged event replaces
        // whatever was queued. Nothing here hides the current message to make room.
        if (currentState != DialogState.HIDDEN) {
            if ((messageTag == null || event.messageTag == null || messageTag != event.messageTag)) {
                newTransitionDialogInfo = event;
            }
            return;
        }
        newTransitionDialogInfo = null;
        showDialog(event)
    }

    private fun confirmPressed() {
        hideKeyboard(this.binding)

        // The Enter key reaches here without passing through the disabled confirm button, so the
        // length rule is checked again before confirming.
        if (mIsTextEntry && mTextMinRequiredLength != 0) {
            if (binding.editTextView!!.text.length != mTextMinRequiredLength) {
                return
            }
        }
        hideDialog(Action.Confirm)
    }

    @Suppress("unused")
    fun hideDialog(action: Action) {
        CrashlyticsController.log("hideDialog: ${getFragmentTag()}")

        // Ignored while hiding or hidden, so repeated clicks during a fade-out do not restart it
        // or change mAction. SHOWING still counts as showing, so a hide can cut short a fade-in.
        if(!isShowing)  {
            return
        }

        hideKeyboard(_binding)

        currentState = DialogState.HIDING

        mAction = action

        // Animates from the current alpha, so a hide that interrupts a fade-in continues from the
        // partly visible value.
        val animator = ObjectAnimator.ofFloat(binding.root, View.ALPHA, 0.0f)

        animator.duration = DIALOG_ANIMATION_DURATION
        animator.addListener(fadeOutListener)
        animator.start()
    }

    val isShowing: Boolean
        get () {
            // True only in SHOWING or SHOWN (or before onCreate) and only while the fragment
            // itself is visible.
            return currentState != DialogState.HIDING && currentState != DialogState.HIDDEN && isVisible
        }

    /**
     * The same views are reused for every message, so every property a previous message could have
     * set is written again here. This needs a live binding.
     */
    private fun setupAttributes(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {

        var color: Int

        binding.root.setOnKeyListener(this)

        binding.mainHolder.visibility = View.VISIBLE

        binding.titleTextView.text = event.title

        color = ContextCompat.getColor(requireContext(), R.color.light_text)
        binding.titleTextView.setTextColor(color)
        binding.messageTextView.setTextColor(color)
        binding.confirmButtonText.setTextColor(color)
        binding.cancelButtonText.setTextColor(color)
        binding.confirmButton.strokeColor = color
        binding.cancelButton.strokeColor = color

        // The theme colour fills both the card and the two buttons, while the light text colour
        // set above is shared by the text and the button strokes.
        color = ContextCompat.getColor(requireContext(), when (event.theme) {
            DialogTheme.RED -> R.color.red
            DialogTheme.BLUE -> R.color.blue_message
            DialogTheme.DARK -> R.color.impact_background
        })

        binding.mainHolder.setCardBackgroundColor(color)
        binding.confirmButton.setCardBackgroundColor(color)
        binding.cancelButton.setCardBackgroundColor(color)

        when (event.style) {
            DialogStyle.ONE_BUTTON -> {
                binding.confirmButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.cancelIcon.visibility = View.GONE
                binding.confirmIcon.visibility = View.GONE
            }

            DialogStyle.TWO_BUTTON -> {
                binding.confirmButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.GONE
                binding.confirmIcon.visibility = View.GONE
            }

            DialogStyle.ONE_ICON -> {
                binding.confirmButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.confirmIcon.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.GONE
            }

            DialogStyle.TWO_ICON -> {
                binding.confirmButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.confirmIcon.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.VISIBLE
            }
        }


        //** Message
        binding.messageTextView.text = event.message
        // The scroll area collapses when the message is empty or null.
        binding.messageScrollView.visibility = if (binding.messageTextView.length() > 0) View.VISIBLE else View.GONE

        //** Text entry
        binding.editTextView.setText("")
        // A null flag counts as no text entry.
        this.mIsTextEntry = event.isTextEntry == true

        if (mIsTextEntry) {

            // Numeric plus secure gives a numeric password field, secure alone a text password
            // field, and otherwise a plain number or text field.
            val inputType = if(event.isNumericEntry) {if(event.isSecureTextEntry)  InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD else InputType.TYPE_CLASS_NUMBER} else {if (event.isSecureTextEntry)  InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT}
            binding.editTextView.inputType = inputType

            binding.editTextView.hint = event.textEntryPlaceholder
            binding.editTextView.visibility = View.VISIBLE
            binding.editTextView.setOnKeyListener(this)
            binding.editTextView.onFocusChangeListener = this

            mTextMinRequiredLength = event.minTextLength
            if (mTextMinRequiredLength > 0) {
                binding.confirmButton.alpha = 0.5f
                binding.confirmButton.isEnabled = false
                binding.confirmIcon.alpha = 0.5f
                binding.confirmIcon.isEnabled = false
                // Removing before adding keeps the watcher from being attached twice when several
                // messages are shown in a row.
                binding.editTextView.removeTextChangedListener(textWatcher)
                binding.editTextView.addTextChangedListener(textWatcher)
            } else {
                binding.confirmButton.alpha = 1.0f
                binding.confirmButton.isEnabled = true
                binding.confirmIcon.alpha = 1.0f
                binding.confirmIcon.isEnabled = true
                binding.editTextView.removeTextChangedListener(textWatcher)
            }

            // Zero or a negative value clears the filters, so a limit from an earlier message does
            // not carry over.
            if (event.maxTextLength > 0) {
                binding.editTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(event.maxTextLength))
            } else {
                binding.editTextView.filters = arrayOf<InputFilter>()
            }

        } else {
            // Resets the length rule and re-enables confirm, so a text-entry message shown earlier
            // cannot leave the button disabled.
            mTextMinRequiredLength = 0
            binding.confirmButton.alpha = 1.0f
            binding.confirmButton.isEnabled = true
            binding.confirmIcon.alpha = 1.0f
            binding.confirmIcon.isEnabled = true
            binding.editTextView.hint = null
            binding.editTextView.visibility = View.GONE
            binding.editTextView.setOnKeyListener(null)
            binding.editTextView.onFocusChangeListener = null
        }

        //** Buttons
        binding.confirmButtonText.text = event.confirmString
        binding.cancelButtonText.text = event.cancelString

        // These callbacks are held until the next message replaces them or the view is destroyed.
        mOnConfirmListener = event.confirmListener
        mOnCancelListener = event.cancelListener
        mOnBackListener = event.backListener

        //** Finishing
        binding.root.requestFocus()
    }

    private fun showDialog(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        CrashlyticsController.log("showDialog: ${getFragmentTag()} - ${event.messageTag}")
        // Attributes are applied before the state changes and before the root becomes visible, so
        // the old message is never faded in. VISIBLE is needed because a finished fade-out leaves
        // the root GONE.
        setupAttributes(event)
        messageTag = event.messageTag
        currentState = DialogState.SHOWING
        hideKeyboard(binding)

        binding.root.visibility = View.VISIBLE

        val animator = ObjectAnimator.ofFloat(binding.root,View.ALPHA, 1.0f)

        animator.duration = DIALOG_ANIMATION_DURATION
        animator.addListener(fadeInListener)
        animator.start()
    }

    /************************************************************/
    /** Lifecycle functions                                     */
    /************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: ${getFragmentTag()}")
        super.onCreate(savedInstanceState)
        // Registering here rather than with the view means events can arrive while no view exists.
        // HIDDEN is set right after, so the first show event is not queued.
        Bus.registerSubscriber(this)
        currentState = DialogState.HIDDEN
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        CrashlyticsController.log("onCreateView: ${getFragmentTag()}")

        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: ${getFragmentTag()}")
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton?.setOnClickListener(this)
        binding.cancelButton?.setOnClickListener(this)
        binding.confirmIcon.setOnClickListener(this)
        binding.cancelIcon.setOnClickListener(this)

    }

    override fun onResume() {
        CrashlyticsController.log("onResume: ${getFragmentTag()}")
        super.onResume()

        // A HIDDEN dialog is returned to its hidden layout, and any message queued while the view
        // was gone is shown now.
        if (currentState == DialogState.HIDDEN) {
            binding.root.visibility = View.GONE
            binding.mainHolder.visibility = View.INVISIBLE
            if (newTransitionDialogInfo != null) {
                handle(newTransitionDialogInfo!!)
            }
        }
    }

    override fun onPause() {
        CrashlyticsController.log("onPause: ${getFragmentTag()}")
        super.onPause()
    }

    override fun onDestroyView() {
        CrashlyticsController.log("onDestroyView: ${getFragmentTag()}")

        // Drops the binding and the caller's listeners so they are not held after the view is
        // gone. A pending queued show is dropped here and replayed from onResume.
        handler.removeCallbacks(animTransitionDelayed)
        _binding=null
        mOnConfirmListener=null
        mOnCancelListener=null
        mOnBackListener=null
        super.onDestroyView()

    }

    override fun onDestroy() {
        CrashlyticsController.log("onDestroy: ${getFragmentTag()}")
        super.onDestroy()
        Bus.unregisterSubscriber(this)
    }

    /************************************************************/
    /** Listeners interfaces                                    */
    /************************************************************/

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // When the text field loses focus, the keyboard is closed.
        if (!hasFocus) {
            hideKeyboard(_binding)
        }
    }

    override fun onClick(view: View?) {

        // A click delivered after the view is gone is ignored.
        if (_binding == null) {
            return
        }

        if (view == binding.confirmButton || view == binding.confirmIcon) {
            confirmPressed()
            return
        }

        if (view == binding.cancelButton || view == binding.cancelIcon) {
            hideDialog(Action.Cancel)
            return
        }
    }

    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Acts only on key-up, so one press triggers one action. Enter follows the same path as
        // confirm, and Back hides with the Back action. Other keys return false so the view
        // handles them normally.
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                confirmPressed()
                return true
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideDialog(Action.Back)
                return true
            }
        }
        return false
    }

    @Subscribe
    fun handle(event: EVENT_UI_HIDE_MESSAGE_DIALOG) {
        // Only the message on screen can be dismissed, and only if it has a tag; a message waiting
        // in the queue is not affected.
        if (messageTag != null && event.tags.contains(messageTag)) {
            hideDialog(Action.Dismiss)
        }
    }




}
