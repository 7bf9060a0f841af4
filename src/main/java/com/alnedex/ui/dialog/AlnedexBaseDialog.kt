package com.alnedex.ui.dialog

import android.app.Dialog
import android.content.Context

import com.unity3d.player.R

/**
 * Base of the app's dialogs: a light window without a title. Subclasses call super.onCreate and
 * then setContentView.
 */
abstract class AlnedexBaseDialog(context: Context) : Dialog(context, R.style.AlnedexDialog) {

    abstract fun onCloseClick()
}
