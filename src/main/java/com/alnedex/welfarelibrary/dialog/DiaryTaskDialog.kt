/*
 * Takes the level, unlocked mecha count and diary ad count at construction and writes them into
 * the layout's three labels in onCreate. The numbers are fixed for the dialog's life; showing new
 * values takes a new dialog.
 */
package com.alnedex.welfarelibrary.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alnedex.ui.dialog.AlnedexBaseDialog
import com.unity3d.player.R

/**
 * Shows the current level, the unlocked mechas and the diary ads watched.
 */
class DiaryTaskDialog(
    context: Context,
    private val breakthrough: Int,
    private val unlockMecha: Int,
    private val diaryAds: Int
) : AlnedexBaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welfare_dialog_diary_task)
        // Each label joins a fixed prefix with its number, for example a level of 12 shows the
        // prefix followed by 12.
        findViewById<TextView>(R.id.tv_breakthrough).text = "当前关卡：$breakthrough"
        findViewById<TextView>(R.id.tv_unlock_mecha).text = "解锁机甲：$unlockMecha"
        findViewById<TextView>(R.id.tv_diary_ad).text = "已看广告：${diaryAds}次"
        // The close button ends the dialog; the dialog stays cancelable, so back also dismisses
        // it.
        findViewById<View>(R.id.bt_close).setOnClickListener { onCloseClick() }
    }

    override fun onCloseClick() {
        dismiss()
    }
}
