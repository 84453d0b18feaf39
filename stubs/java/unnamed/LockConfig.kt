// Replacement for the PIN-lock library's configuration (not served): the members PinActivity calls.
package unnamed

import android.content.Context

/** What the lock screen shows and does: title, subtitle, code length, and mode (0 create, 1 check). */
class LockConfig private constructor(
    val title: String,
    val subtitle: String,
    val digits: Int,
    val flags: Int,
) {
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var title = ""
        private var subtitle = ""
        private var digits = 4
        private var flags = MODE_CREATE

        fun title(value: String) = apply { title = value }
        fun subtitle(value: String) = apply { subtitle = value }
        fun setDigits(value: Int) = apply { digits = value }
        fun setFlags(value: Int) = apply { flags = value }
        fun build() = LockConfig(title, subtitle, digits, flags)
    }

    companion object {
        const val MODE_CREATE = 0
        const val MODE_CHECK = 1
    }
}
