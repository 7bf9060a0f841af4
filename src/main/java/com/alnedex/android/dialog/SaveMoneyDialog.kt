/*
 * Abstract save-money dialog showing the hb and yb counts and a caption chosen by state; the
 * subclass's confirm handler receives that state. Back press and outside touch cannot dismiss it,
 * while the close image does. onStop resets all three fields to 0, so callers must set them again
 * before each show.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alnedex.android.R
import com.alnedex.ui.dialog.AlnedexBaseDialog

abstract class SaveMoneyDialog(context: Context): AlnedexBaseDialog(context){

    var hb = 0
    var yb = 0
    var state = 0

    abstract fun onConfirmClick(state: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_save_money)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<FrameLayout>(R.id.layout_confirm).setOnClickListener { onConfirmClick(state) }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick() }
    }

    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.tv_hb).text = hb.toString()
        findViewById<TextView>(R.id.tv_yb).text = yb.toString()
        // States 0, 1 and 2 map to the three captions; any other state leaves the caption empty.
        val text = when (state) {
            0 -> "明日可领"
            1 -> "今日可领"
            2 -> "点击扩容"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_desc).text = text
    }

    override fun onStop() {
        super.onStop()
        hb = 0
        yb = 0
        state = 0
    }

    override fun onCloseClick() {
        dismiss()
    }

}
