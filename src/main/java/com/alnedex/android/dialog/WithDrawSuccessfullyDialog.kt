/*
 * Displays the amount withdrawn. The caller sets money before showing, onStart writes it into the
 * text view, and onStop resets it to 0.0, so a later show displays zero unless money is set again.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.alnedex.android.R
import com.alnedex.android.utils.NumberUtils
import com.alnedex.ui.dialog.AlnedexBaseDialog

abstract class WithDrawSuccessfullyDialog(context: Context) : AlnedexBaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_with_draw_successfully)
        findViewById<FrameLayout>(R.id.iv_close).setOnClickListener {
            // The close view calls onCloseClick, which this class leaves to the base dialog.
            onCloseClick()
        }
    }
    var money = 0.0

    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.tv_money).text = NumberUtils.doubleToString1(money)
    }

    override fun onStop() {
        super.onStop()
        money = 0.0
    }
}
