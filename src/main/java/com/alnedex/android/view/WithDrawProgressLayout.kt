/*
 * Shows a withdrawal progress row with a description, a progress bar with a "progress/max" label,
 * and a click hook on the get image. Callers push values in through the setters, and the view
 * keeps no state of its own.
 */
package com.alnedex.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alnedex.android.R

/**
 * 提现进度展示页
 */
class WithDrawProgressLayout : LinearLayout
{
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_with_draw_progress, this)
    }

    fun setDesc(desc: String)
    {
        findViewById<TextView>(R.id.tv_desc).text = desc
    }

    fun setProgress(progress: Int, maxProgress: Int)
    {
        // The bar never shows less than one fifteenth of max, so small progress stays visible. For
        // example, 2 of 300 fills 20 on the bar. This is integer division, so when max is below 15
        // the floor is 0.
        val maxProgressFix = maxProgress / 15
        val progressShow = if (progress >= maxProgressFix) progress else maxProgressFix
        findViewById<ProgressBar>(R.id.pb_progress).max = maxProgress
        findViewById<ProgressBar>(R.id.pb_progress).progress = progressShow
        // The label uses the raw progress value, so for 2 of 300 it reads "2/300" even though the
        // bar shows more.
        findViewById<TextView>(R.id.tv_progress).text = "$progress/$maxProgress"
    }

    fun setGetClickListener(listener: View.OnClickListener)
    {
        findViewById<ImageView>(R.id.tv_get).setOnClickListener(listener)
    }
}
