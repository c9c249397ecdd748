/*
 * show passes the program in the arguments. The fragment builds its whole view in code, with one
 * answer field for each validation question in question order. Confirm stores each trimmed answer
 * on its question, marks the question's id as pending and sends the answer to be checked. Response
 * events remove ids one at a time and mark rejected fields. When no ids are left, the fragment
 * either shows a toast or places the booking. A connection error abandons the whole round.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.UiUtility
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsImageView
import com.mikepenz.iconics.utils.colorInt
import org.greenrobot.eventbus.Subscribe

/**
 * A travel programme's validation questions. Every answer is checked with the server; once all
 * are accepted the programme, with its answers, goes into the booking and the booking is placed.
 */
class TravelProgramQuestionsFragment : BaseFragment<ViewBinding>() {

    companion object {
        const val FRAGMENT_TAG = "TravelProgramQuestionsFragment"
        private const val PROGRAM = "PROGRAM"

        fun show(program: GetTravelProgramContent) {
            // The program is stored as a Serializable argument, so it stays with the fragment if
            // the fragment is recreated.
            PresentationController.show(TravelProgramQuestionsFragment(), FRAGMENT_TAG, Bundle().apply { putSerializable(PROGRAM, program) })
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Read once. The !! makes a fragment without a program fail here, so it has to be opened
     * through show.
     */
    private val program: GetTravelProgramContent by lazy(LazyThreadSafetyMode.NONE) {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed getSerializable exists only from API 33. Older versions use the untyped
            // call and a cast.
            parameters.getSerializable(PROGRAM, GetTravelProgramContent::class.java)
        } else {
            @Suppress("DEPRECATION")
            parameters.getSerializable(PROGRAM) as GetTravelProgramContent?
        })!!
    }

    /**
     * An absent list counts as no questions, and then confirm places the booking with no checks.
     */
    private val questions get() = program.validationQuestions.orEmpty()
    /**
     * Kept in the same order as questions, because confirm and the response handler find a field
     * by its question's index. It is cleared in onCreateView so a rebuilt view does not keep the
     * old fields.
     */
    private val answerFields = mutableListOf<CardViewEditText>()
    /**
     * Non-empty while checks are in flight. It blocks new confirms and filters out responses this
     * round did not ask for.
     */
    private val pendingQuestionIds = mutableSetOf<Long>()
    /**
     * Reset on each confirm. It records whether any response in the current round was rejected.
     */
    private var hasInvalidAnswer = false

    override fun setupAnimations() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16dp in pixels: the column padding, half of it between fields, and all of it above the
        // confirm button.
        val padding = UiUtility.getDPToPixels(16).toInt()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = program.name
                textSize = 24f
                // The title starts beside the floating navigation button, not under it.
                setPaddingRelative(UiUtility.getDPToPixels(56).toInt(), 0, 0, 0)
                setTextColor(ContextCompat.getColor(context, R.color.text_header))
            })
            addView(TextView(context).apply {
                isVisible = program.hasBalance()
                text = PaymentUtility.getFormattedPrice(SettingsController.defaultCurrency, program.balance)
                setTextColor(ContextCompat.getColor(context, R.color.text_body))
            })
        }
        answerFields.clear()
        questions.forEach { question ->
            val field = CardViewEditText(context).apply {
                editText.hint = question.question
                // An answer already on the question, such as one stored by an earlier confirm, is
                // shown again.
                question.answer?.let { setText(it) }
            }
            answerFields.add(field)
            column.addView(field, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding / 2
            })
        }
        val confirmSize = UiUtility.getDPToPixels(56).toInt()
        column.addView(MaterialCardView(context).apply {
            // Half of the 56dp side, which makes the card a circle.
            radius = confirmSize / 2f
            setCardBackgroundColor(SettingsController.primaryColour)
            addView(IconicsImageView(context).apply {
                contentDescription = context.getString(R.string.ok)
                icon?.apply {
                    icon = RalvirexIcons.Icon.aci_tick
                    colorInt = SettingsController.primaryContrastColour
                }
            }, ViewGroup.LayoutParams(confirmSize, confirmSize))
            setOnClickListener { onConfirmClicked() }
        }, LinearLayout.LayoutParams(confirmSize, confirmSize).apply {
            gravity = Gravity.END
            topMargin = padding
        })
        val root = ScrollView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.background))
            addView(column)
        }
        // The base class's binding wraps the hand-built root; handleEventInset does nothing until
        // this is set.
        _binding = ViewBinding { root }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current inset at once, and later EVENT_INSETS posts apply it again.
        handleEventInset()
    }

    override fun onStart() {
        super.onStart()
        EVENT_SET_ACTION_BAR_TITLE(true, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
    }

    /**
     * Every question needs an answer before the answers are sent to be checked.
     */
    private fun onConfirmClicked() {
        // Taps during a round are ignored, so no answer is sent twice.
        if (pendingQuestionIds.isNotEmpty()) return
        val blank = answerFields.filter { it.text.isBlank() }
        // All errors are cleared before the blank fields are marked, so a field filled since the
        // last tap loses its error.
        answerFields.forEach { it.clearError() }
        if (blank.isNotEmpty()) {
            blank.forEach { it.setError() }
            return
        }
        if (questions.isEmpty()) {
            placeBooking()
            return
        }
        hasInvalidAnswer = false
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        questions.forEachIndexed { index, question ->
            question.answer = answerFields[index].text.trim()
            pendingQuestionIds.add(question.validationQuestionId)
            BookingController.validateTravelProgram(program.travelProgramId, question.validationQuestionId, question.answer)
        }
    }

    private fun placeBooking() {
        BookingController.travelProgram = program
        // Placing goes on from here, as from the pickup confirmation: popping back to the booking
        // screen in the same step left it stopped but never destroyed, its view model on the bus.
        BookingController.confirmPickupAndDestination()
    }

    @Subscribe
    fun handle(event: EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE) {
        // Ids that are not pending are dropped, such as repeats or responses that arrive after an
        // error cleared the round.
        if (!pendingQuestionIds.remove(event.questionId)) return
        if (!event.isValid) {
            hasInvalidAnswer = true
            // An id that is not found gives -1, getOrNull then gives null, and no field is marked.
            val index = questions.indexOfFirst { it.validationQuestionId == event.questionId }
            answerFields.getOrNull(index)?.setError()
        }
        // Only the last response decides. For example, with three questions where one is rejected,
        // the toast appears after the third response in whatever order they arrive, and no booking
        // is placed.
        if (pendingQuestionIds.isEmpty()) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            if (hasInvalidAnswer) {
                EVENT_UI_SHOW_TOAST(R.string.travel_program_title, R.string.error_check_and_try_again)
            } else {
                placeBooking()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR) {
        // An error with nothing pending, such as a second error in the same round, is ignored.
        if (pendingQuestionIds.isEmpty()) return
        // Emptying the set drops the round's later responses and lets confirm run again.
        pendingQuestionIds.clear()
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        EVENT_UI_SHOW_TOAST(R.string.error_connection_mobile, R.string.error_connection_mobile_message)
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        _binding?.apply {
            // Only the top inset is applied. Without insets, the existing padding is left as it
            // is.
            if (PresentationController.hasInsets) {
                root.setPadding(0, PresentationController.topInset, 0, 0)
            }
        }
    }
}
