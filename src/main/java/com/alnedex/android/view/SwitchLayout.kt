/*
 * A two-state toggle view that inflates its own layout, flips its state on each tap of the root
 * frame, and shows whichever of the on or off images matches. Every state change, whether from a
 * tap or from calling set, is reported to the optional listener.
 */
package com.alnedex.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.alnedex.android.R

/**
 * 自定义开关
 */
class SwitchLayout : LinearLayout
{
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    var isOn = false
    var listener :((Boolean) -> Unit)?= null

    // isOn and listener are declared above this block, so they are already initialised here; the
    // set(isOn) call therefore only syncs the images to off, because no listener can be attached
    // yet.
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_switch, this)
        findViewById<FrameLayout>(R.id.root).setOnClickListener {
            set(!isOn)
        }
        set(isOn)
    }

    // There is no check for an unchanged value, so calling set with the current state still
    // notifies the listener.
    fun set(isOn:Boolean){
        this.isOn = isOn
        findViewById<ImageView>(R.id.iv_on).visibility = if (isOn) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.iv_off).visibility = if (isOn) View.INVISIBLE else View.VISIBLE
        listener?.invoke(isOn)
    }

    fun setOnCheckChangeListener(listener: (Boolean) -> Unit)
    {
        this.listener = listener
    }
}
