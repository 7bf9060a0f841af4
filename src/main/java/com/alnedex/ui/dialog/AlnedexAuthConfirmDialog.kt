package com.alnedex.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.unity3d.player.R

/**
 * Asks whether the real-name verification is done. Only the three buttons end it; each leaves
 * dismissal to its callback.
 */
abstract class AlnedexAuthConfirmDialog(activity: Activity) : AlnedexBaseDialog(activity) {

    abstract fun onAuthConfirmSuccessfully()

    abstract fun onSkipClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alnedex_dialog_auth_confirm)
        setCancelable(false)
        findViewById<View>(R.id.bt_confirm).setOnClickListener { onAuthConfirmSuccessfully() }
        findViewById<View>(R.id.bt_skip).setOnClickListener { onSkipClick() }
        findViewById<View>(R.id.bt_close).setOnClickListener { onCloseClick() }
    }
}
