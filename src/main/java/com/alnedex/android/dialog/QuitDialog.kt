/*
 * Quit confirmation dialog: the continue button only dismisses, while the quit button calls close
 * on the Clickinterface given at construction without dismissing the dialog itself.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.alnedex.android.R
import com.alnedex.ui.dialog.AlnedexBaseDialog

class QuitDialog(context: Context, val clickinterface: Clickinterface) : AlnedexBaseDialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quit)
        findViewById<TextView>(R.id.bt_go).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            clickinterface.close()
        }
    }

    override fun onCloseClick() {

    }

    interface Clickinterface{
        fun close()
    }
}
