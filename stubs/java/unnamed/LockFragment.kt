// Replacement for the PIN-lock library's fragment (not served): the members PinActivity calls.
// A keypad that creates a code (entered twice) or checks one against the stored code.
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class LockFragment : Fragment() {

    fun interface CodeCreateListener {
        fun onCodeCreated(code: String)
    }

    interface LoginListener {
        fun onCodeInputSuccessful()
        fun onFingerprintSuccessful()
        fun onPinLoginFailed()
        fun onFingerprintLoginFailed()
    }

    private var config: LockConfig? = null
    private var codeCreateListener: CodeCreateListener? = null
    private var loginListener: LoginListener? = null
    private var pin = ""
    private val entered = StringBuilder()
    /** In create mode: the first entry, waiting to be confirmed. */
    private var firstEntry: String? = null
    private var subtitleView: TextView? = null
    private var dotsView: TextView? = null

    fun setConfig(config: LockConfig) { this.config = config }
    fun setCodeCreateListener(listener: CodeCreateListener) { codeCreateListener = listener }
    fun setLoginListener(listener: LoginListener) { loginListener = listener }
    fun setPin(pin: String) { this.pin = pin }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val cfg = config ?: LockConfig.Builder(ctx).build()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        root.addView(TextView(ctx).apply { text = cfg.title; textSize = 22f })
        subtitleView = TextView(ctx).apply { text = cfg.subtitle }
        root.addView(subtitleView)
        dotsView = TextView(ctx).apply { textSize = 28f }
        root.addView(dotsView)
        val keypad = GridLayout(ctx).apply { columnCount = 3 }
        for (key in listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫")) {
            keypad.addView(Button(ctx).apply {
                text = key
                isEnabled = key.isNotEmpty()
                setOnClickListener { if (key == "⌫") deleteDigit() else addDigit(key) }
            })
        }
        root.addView(keypad)
        showDots()
        return root
    }

    private fun addDigit(digit: String) {
        val length = config?.digits ?: 4
        if (entered.length >= length) return
        entered.append(digit)
        showDots()
        if (entered.length == length) {
            val code = entered.toString()
            entered.setLength(0)
            showDots()
            onCodeComplete(code)
        }
    }

    private fun deleteDigit() {
        if (entered.isNotEmpty()) entered.setLength(entered.length - 1)
        showDots()
    }

    private fun onCodeComplete(code: String) {
        if (config?.flags == LockConfig.MODE_CHECK) {
            if (code == pin) loginListener?.onCodeInputSuccessful() else loginListener?.onPinLoginFailed()
            return
        }
        val first = firstEntry
        if (first == null) {
            firstEntry = code
            subtitleView?.text = "Enter the code again to confirm"
        } else {
            firstEntry = null
            if (first == code) {
                codeCreateListener?.onCodeCreated(code)
            } else {
                subtitleView?.text = "The codes differ. Enter a new code"
            }
        }
    }

    private fun showDots() {
        val length = config?.digits ?: 4
        dotsView?.text = "●".repeat(entered.length) + "○".repeat(length - entered.length)
    }
}
