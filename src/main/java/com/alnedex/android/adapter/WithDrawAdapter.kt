/*
 * Binds each withdrawal option to a cell: the amount, a remaining-count label, and a background
 * and text colour picked from selection and remaining count. selectedPosition and showLabel are
 * plain fields, so callers refresh the adapter themselves after changing them.
 */
package com.alnedex.android.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnedex.android.R
import com.alnedex.android.utils.NumberUtils
import com.alnedex.network.resp.AlnedexWithDrawListResult.WithDrawBean

class WithDrawAdapter(data: MutableList<WithDrawBean>?) : BaseQuickAdapter<WithDrawBean, BaseViewHolder>(R.layout.item_with_draw, data) {
    var showLabel:Boolean = false
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: WithDrawBean) {
        // Divides amount by 100 first, so an amount of 1250 passes 12.5 to
        // NumberUtils.doubleToString1 before 元 is appended.
        val showAmount = NumberUtils.doubleToString1(item.amount / 100.0) + "元"
        val labelText = "今日剩" + item.count + "次"
        val hasCount = item.count > 0
        val isSelected = selectedPosition == holder.adapterPosition
        // A count of zero always gives the gray cell, even at selectedPosition; otherwise yellow
        // marks the selected cell and blue the others.
        val bg = if (hasCount) {
            if (isSelected) R.drawable.icon_with_draw_item_rect_yellow else R.drawable.icon_with_draw_item_rect_blue
        } else {
            R.drawable.icon_with_draw_item_rect_gray
        }
        val moneyColor = if (hasCount) {
            if (isSelected) "#8A5019" else "#DEFFFC"
        } else {
            "#D4D4D4"
        }
        holder.setText(R.id.tv_money, showAmount)
                .setText(R.id.tv_label, labelText)
                .setImageResource(R.id.iv_bg, bg)
                .setTextColor(R.id.tv_money, Color.parseColor(moneyColor))
                .setGone(R.id.layout_label, !showLabel)

    }
}
