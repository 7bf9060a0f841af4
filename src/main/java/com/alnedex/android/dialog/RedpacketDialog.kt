/*
 * Abstract red-packet dialog whose subclass defines onOpenClick. The close and open images each
 * run their handler first and then dismiss, so the handler runs while the dialog is still showing.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import com.alnedex.android.R
import com.alnedex.ui.dialog.AlnedexBaseDialog

abstract class RedpacketDialog (context: Context): AlnedexBaseDialog(context){

    abstract fun onOpenClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_packet)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_open).setOnClickListener {
            onOpenClick()
            dismiss()
        }
    }
}
