/*
 * The one formatter of coin and cash amounts: a value divided by a divisor is shown with at most
 * two decimals, cut rather than rounded up, and without trailing zeros ("0.3", "12345", "1.23").
 * Countdowns are shown as hours, minutes and seconds.
 */
package app.util

import java.math.BigDecimal
import java.math.RoundingMode

object CashConverter {
    val instance get() = this

    fun formatAmount(value: Float, divisor: Float): String =
        BigDecimal(value.toString()).divide(BigDecimal(divisor.toString()), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()

    fun convert(value: Number): String = formatAmount(value.toFloat(), 1f)

    fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
