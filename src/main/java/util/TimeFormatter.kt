/*
 * Formats milliseconds as minutes, seconds and tenths: 2500 gives 00:02.5.
 */
package util

import java.util.Locale

object TimeFormatter {
    fun format(ms: Long) = "%02d:%02d.%d".format(Locale.ROOT, ms / 60_000, ms / 1000 % 60, ms / 100 % 10)
}
