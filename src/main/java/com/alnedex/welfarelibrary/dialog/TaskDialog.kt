/*
 * Takes the level and bullet count at construction, writes them into the layout's two labels in
 * onCreate, and dismisses on the close button.
 */
package com.alnedex.welfarelibrary.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnedex.ui.dialog.AlnedexBaseDialog
import com.unity3d.player.R

/**
 * Shows the current level and the bullet count.
 */
class TaskDialog(context: Context, private val breakthrough: Int, private val bullets: Int) :
    AlnedexBaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welfare_dialog_task)
        findViewById<TextView>(R.id.tv_breakthrough).text = "当前关卡：$breakthrough"
        // The value is read once at construction, so it does not follow later changes while the
        // dialog is open.
        findViewById<TextView>(R.id.tv_bullet).text = "子弹数量：$bullets"
        findViewById<View>(R.id.bt_close).setOnClickListener { onCloseClick() }
    }

    /**
     * Dismissal is the only close action; nothing is reported back to the caller.
     */
    override fun onCloseClick() {
        dismiss()
    }
}
