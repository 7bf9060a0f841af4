/*
 * Abstract reward dialog: the caller sets the counts yb, hb, xc and gx and then calls showDialog
 * with a content type. onStart picks which two of the three counts fill the left and right slots,
 * and showDialog then sets which parts are visible. The open image only calls onOpenClick, while
 * the close image also dismisses. feedViewContainer is filled in onCreate, so it stays null until
 * the dialog is first shown.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alnedex.android.R
import com.alnedex.ui.dialog.AlnedexBaseDialog

abstract class RewardDialog(context: Context): AlnedexBaseDialog(context){

    var yb = 0
    var hb = 0
    var xc = 0
    var gx = 0
    /**
     * Gives subclasses the frame that holds a feed view inside the dialog.
     */
    var feedViewContainer: ViewGroup? = null

    abstract fun onOpenClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reward)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_open).setOnClickListener {
            onOpenClick()
        }
        feedViewContainer = findViewById<FrameLayout>(R.id.layout_feed_container)
    }

    /**
     * The three zero checks run in order and the last match wins; with all counts above zero, left
     * is yb and right is hb, and xc is not shown.
     */
    override fun onStart() {
        super.onStart()
        var showLeftNumber = yb
        var showLeftIconRes = R.drawable.icon_save_money_yb
        var showRightNumber = hb
        var showRightIconRes = R.drawable.icon_save_money_hb
        if (yb == 0) {
            showLeftNumber = xc
            showLeftIconRes = R.drawable.icon_save_money_xc
            showRightNumber = hb
            showRightIconRes = R.drawable.icon_save_money_hb
        }
        if (hb == 0) {
            showLeftNumber = xc
            showLeftIconRes = R.drawable.icon_save_money_xc
            showRightNumber = yb
            showRightIconRes = R.drawable.icon_save_money_yb
        }
        // A zero xc overrides the earlier checks: yb=0, hb=3, xc=0 ends with left yb at 0, hidden,
        // and right hb at 3.
        if (xc == 0) {
            showLeftNumber = yb
            showLeftIconRes = R.drawable.icon_save_money_yb
            showRightNumber = hb
            showRightIconRes = R.drawable.icon_save_money_hb
        }
        // A slot whose chosen count is 0 is hidden; yb=0, hb=0, xc=5 shows only the left slot with
        // 5.
        findViewById<FrameLayout>(R.id.layout_left).visibility = if (showLeftNumber == 0) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.layout_right).visibility = if (showRightNumber == 0) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_left).setImageResource(showLeftIconRes)
        findViewById<ImageView>(R.id.iv_right).setImageResource(showRightIconRes)
        findViewById<TextView>(R.id.tv_left).text = showLeftNumber.toString()
        findViewById<TextView>(R.id.tv_right).text = showRightNumber.toString()
    }
    public fun showDialog(contentType:Int) {
        // show() runs onCreate the first time and onStart before it returns, so the visibility set
        // below overrides what onStart chose.
        show()

        // Type 1 shows only the right slot even when its count is 0, type 2 shows only the gx
        // line, and any other type shows both slots whatever their counts.
        if(contentType == 1){
            findViewById<FrameLayout>(R.id.layout_left).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layout_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.gongxian_number).visibility = View.GONE

        }else if(contentType == 2){
            findViewById<FrameLayout>(R.id.layout_left).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layout_right).visibility = View.GONE
            findViewById<TextView>(R.id.gongxian_number).visibility = View.VISIBLE
            findViewById<TextView>(R.id.gongxian_number).text = "贡献值+"+gx
        }else{
            findViewById<FrameLayout>(R.id.layout_left).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.layout_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.gongxian_number).visibility = View.GONE
        }

    }

}
