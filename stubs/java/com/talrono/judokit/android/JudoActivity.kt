// Stand-in for JudoKit Android's JudoActivity: a card entry screen (card_entry_fragment) that
// checks the card number (Luhn), expiry (MM/YY, not past) and security code, then finishes with a
// JudoResult built from that card. Nothing is charged or sent anywhere.
package com.talrono.judokit.android

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import com.talrono.judokit.android.databinding.CardEntryFragmentBinding
import com.talrono.judokit.android.model.JudoResult
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

class JudoActivity : AppCompatActivity() {
    private lateinit var binding: CardEntryFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardEntryFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val judo = IntentCompat.getParcelableExtra(intent, JUDO_OPTIONS, Judo::class.java)

        // Leaving by any way other than a valid card counts as cancelled.
        setResult(PAYMENT_CANCELLED)
        binding.cancelButton.setOnClickListener { finish() }
        binding.scanCardButton.isVisible = false
        binding.formView.findViewById<Button>(R.id.payButton).apply {
            if (judo?.amount != null) text = "Pay ${judo.amount} ${judo.currency.orEmpty()}".trim()
            setOnClickListener { submit(judo) }
        }
    }

    private fun field(id: Int) = binding.formView.findViewById<EditText>(id)

    private fun submit(judo: Judo?) {
        val number = field(R.id.cardNumberInput).text.filter { it.isDigit() }.toString()
        val expiry = Regex("(\\d{2})/?(\\d{2})").matchEntire(field(R.id.expiryDateInput).text.trim())
        val code = field(R.id.securityCodeInput).text.toString()
        val scheme = when {
            number.startsWith("34") || number.startsWith("37") -> "Amex"
            number.startsWith("4") -> "Visa"
            number.take(2).toIntOrNull() in 51..55 || number.take(4).toIntOrNull() in 2221..2720 -> "Mastercard"
            else -> "Unknown"
        }

        var valid = true
        if (number.length !in 12..19 || !luhn(number)) {
            field(R.id.cardNumberInput).error = "Check the card number"
            valid = false
        }
        if (expiry == null || !notExpired(expiry.groupValues[1].toInt(), expiry.groupValues[2].toInt())) {
            field(R.id.expiryDateInput).error = "Check the expiry date"
            valid = false
        }
        if (!code.matches(Regex(if (scheme == "Amex") "\\d{4}" else "\\d{3}"))) {
            field(R.id.securityCodeInput).error = "Check the security code"
            valid = false
        }
        if (!valid) return

        val consumerReference = judo?.consumerReference
        // JudoKit takes the receipt id, card token, scheme and country from Judopay's reply to the
        // transaction; here the receipt id and token are random, the scheme comes from the
        // number's prefix and the country from the device locale, so the token cannot be charged
        // through Judopay.
        val result = JudoResult(
            receiptId = Random.nextLong(100_000_000L, 999_999_999L).toString(),
            cardDetails = JudoResult.CardDetails(
                lastFour = number.takeLast(4),
                endDate = expiry!!.groupValues[1] + expiry.groupValues[2],
                token = UUID.randomUUID().toString(),
                scheme = scheme,
                country = Locale.getDefault().country.ifEmpty { "GB" }
            ),
            consumer = JudoResult.Consumer(
                consumerToken = consumerReference?.let { UUID.nameUUIDFromBytes(it.toByteArray()).toString() },
                yourConsumerReference = consumerReference
            )
        )
        setResult(PAYMENT_SUCCESS, Intent().putExtra(JUDO_RESULT, result))
        finish()
    }

    private fun luhn(number: String) = number.reversed().mapIndexed { index, c ->
        val digit = c - '0'
        if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
    }.sum() % 10 == 0

    // A card is valid to the end of its expiry month.
    private fun notExpired(month: Int, year: Int): Boolean {
        val now = Calendar.getInstance()
        val fullYear = 2000 + year
        return month in 1..12 && (fullYear > now.get(Calendar.YEAR) ||
                fullYear == now.get(Calendar.YEAR) && month >= now.get(Calendar.MONTH) + 1)
    }
}
