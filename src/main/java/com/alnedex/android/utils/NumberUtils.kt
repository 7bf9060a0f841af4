/*
 * Formats doubles as text through two DecimalFormat patterns that are each built lazily on first
 * use: "0.#" keeps at most one decimal and drops a zero one, while "0.0" always keeps exactly one.
 */
package com.alnedex.android.utils

import java.text.DecimalFormat

class NumberUtils
{
    companion object
    {
        private val decimalFormat1 by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { DecimalFormat("0.#") }
        private val decimalFormatFix1 by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { DecimalFormat("0.0") }
        // For example, 2.0 gives "2" and 2.46 gives "2.5", using DecimalFormat's default half-even
        // rounding and the default locale's decimal separator.
        fun doubleToString1(d:Double):String
        {
            return decimalFormat1.format(d)
        }

        fun doubleToStringFix1(d:Double):String
        {
            return decimalFormatFix1.format(d)
        }
    }
}
