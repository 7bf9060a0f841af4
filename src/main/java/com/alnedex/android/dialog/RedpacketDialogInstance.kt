package com.alnedex.android.dialog

import android.app.Activity

/**
 * One red packet dialog per activity; each getInstance call wires the dialog's open and close
 * buttons to the interface it passes.
 */
class RedpacketDialogInstance private constructor(private val activity: Activity) {

    interface RedPacketInterface {
        fun openClick()
        fun closeClick()
    }

    private var listener: RedPacketInterface? = null

    val dialog: RedpacketDialog = object : RedpacketDialog(activity) {
        override fun onOpenClick() {
            listener?.openClick()
        }

        override fun onCloseClick() {
            listener?.closeClick()
        }
    }

    companion object {
        private var instance: RedpacketDialogInstance? = null

        @JvmStatic
        @Synchronized
        fun getInstance(activity: Activity, listener: RedPacketInterface): RedpacketDialogInstance {
            val current = instance?.takeIf { it.activity === activity }
                ?: RedpacketDialogInstance(activity).also { instance = it }
            current.listener = listener
            return current
        }
    }
}
