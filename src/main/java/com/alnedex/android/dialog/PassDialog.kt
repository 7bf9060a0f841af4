/*
 * Abstract level-passed dialog: a subclass supplies the three click actions and sets level,
 * leftDesc and rightDesc before showing it. onCreate wires the open image and the two bottom
 * buttons, bolds their labels and blocks dismissal by back press or outside touch.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alnedex.android.R
import com.alnedex.ui.dialog.AlnedexBaseDialog

abstract class PassDialog(context: Context) : AlnedexBaseDialog(context){

    var leftDesc = ""
    var rightDesc = ""
    var level = 1

    abstract fun onOpenClick()

    abstract fun onLeftClick()

    abstract fun onRightClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pass)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_open).setOnClickListener {
            onOpenClick()
        }
        findViewById<FrameLayout>(R.id.layout_but_left).setOnClickListener { onLeftClick() }
        findViewById<FrameLayout>(R.id.layout_but_right).setOnClickListener { onRightClick() }
        findViewById<TextView>(R.id.tv_left).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tv_right).paint.isFakeBoldText = true
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so field changes appear the next time the dialog opens;
        // level 1 shows 0, 1 and 2 across the three level labels.
        findViewById<TextView>(R.id.tv_level_left).text = "${level - 1}"
        findViewById<TextView>(R.id.tv_level_mid).text = "$level"
        findViewById<TextView>(R.id.tv_level_right).text = "${level + 1}"

        findViewById<TextView>(R.id.tv_left).text = leftDesc
        findViewById<TextView>(R.id.tv_right).text = rightDesc

    }

    override fun onCloseClick() {

    }
}
