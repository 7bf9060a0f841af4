package com.alnedex.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.unity3d.player.R

/**
 * Asks the player to verify their real name. Only the two buttons end it; each leaves dismissal to
 * its callback.
 */
abstract class AlnedexAuthDialog(activity: Activity) : AlnedexBaseDialog(activity) {

    abstract fun onConfirmClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alnedex_dialog_auth)
        setCancelable(false)
        findViewById<View>(R.id.bt_confirm).setOnClickListener { onConfirmClick() }
        findViewById<View>(R.id.bt_close).setOnClickListener { onCloseClick() }
    }
}
