/*
 * Lets the user pick one tier from two three-column grids, one for hb and one for yb, and ask to
 * withdraw it. Callers fill the lists with setRedpackData and setYuanBaoData, and set hb, yb and
 * passNumber before showing, because onStart reads them. Every pick goes through doOnItemClick,
 * which updates the progress bar and records in canWithDraw whether the balance covers the tier.
 * The withdraw button then passes selectedItem to the abstract onWithDrawClick.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnedex.android.R
import com.alnedex.android.adapter.WithDrawAdapter
import com.alnedex.android.utils.NumberUtils
import com.alnedex.android.view.WithDrawProgressLayout
import com.alnedex.network.resp.AlnedexWithDrawListResult.WithDrawBean
import com.alnedex.ui.dialog.AlnedexBaseDialog

abstract class WithDrawDialog(context: Context) : AlnedexBaseDialog(context) {
    /**
     * These stay the same list objects for the dialog's whole life and are handed to the adapters
     * in onCreate, so the setters clear and refill them in place.
     */
    private var hbWithDrawList = mutableListOf<WithDrawBean>()
    private var ybWithDrawList = mutableListOf<WithDrawBean>()

    private var hbAdapter: WithDrawAdapter? = null
    private var ybAdapter: WithDrawAdapter? = null

    var hb: Int = 0
    var yb: Int = 0

    /**
     * The tier the withdraw button acts on; it is null until a tier is picked or preselected, and
     * onStop resets it.
     */
    private var selectedItem: WithDrawBean? = null

    var canWithDraw = false

    var passNumber = 0

    abstract fun onWithDrawClick(bean: WithDrawBean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_with_draw)
        //dialog样式
        setCancelable(false)
        // Together with setCancelable, back presses and outside taps cannot close the dialog; only
        // the close icon can.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick()
        }
        hbAdapter = WithDrawAdapter(hbWithDrawList)
        ybAdapter = WithDrawAdapter(ybWithDrawList)

        hbAdapter?.setOnItemClickListener { _, _, i ->
            run {
                if (hbWithDrawList[i].count <= 0) return@run
                // The hb tier with amount 30 cannot be picked while passNumber is below 6.
                if (hbWithDrawList[i].amount.equals(30) && passNumber < 6) {
                    Toast.makeText(context, "通5关可以领取", Toast.LENGTH_LONG).show()
                } else {
                    hbAdapter?.selectedPosition = i
                    hbAdapter?.notifyDataSetChanged()
                    // Clearing the other grid's selection keeps at most one tier highlighted, to
                    // match the single selectedItem.
                    ybAdapter?.selectedPosition = -1
                    ybAdapter?.notifyDataSetChanged()

                    selectedItem = hbWithDrawList[i]
                    canWithDraw = doOnItemClick(hbWithDrawList[i].amount, hb)
                }
            }
        }

        ybAdapter?.setOnItemClickListener { _, _, i ->
            run {
                if (ybWithDrawList[i].count <= 0) return@run
                ybAdapter?.selectedPosition = i
                ybAdapter?.notifyDataSetChanged()
                hbAdapter?.selectedPosition = -1
                hbAdapter?.notifyDataSetChanged()

                selectedItem = ybWithDrawList[i]
                canWithDraw = doOnItemClick(ybWithDrawList[i].amount, yb)
            }
        }

        ybAdapter?.showLabel = true

        findViewById<RecyclerView>(R.id.rv_hb).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_hb).adapter = hbAdapter
        findViewById<RecyclerView>(R.id.rv_yb).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_yb).adapter = ybAdapter

        hbAdapter?.notifyDataSetChanged()
        ybAdapter?.notifyDataSetChanged()

        findViewById<FrameLayout>(R.id.layout_with_draw).setOnClickListener {
            // With no selection, a tap does nothing; when the balance does not cover the selected
            // tier, the tap only shows a toast.
            val item = selectedItem ?: return@setOnClickListener
            if (!canWithDraw) {
                Toast.makeText(context, "金额不足，快去玩游戏吧", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            onWithDrawClick(item)
        }
    }

    override fun onStart() {
        super.onStart()
        //初始化ui数据
        var loc = 0
        // Preselects and checks the first yb tier whose count is 0 or more. If the list is empty
        // or no tier matches, loc stays 0 and selectedItem keeps its current value.
        if (ybWithDrawList.size > 0) {
            for (item in ybWithDrawList) {
                if (item.count >= 0) {
                    loc = ybWithDrawList.indexOf(item)
                    selectedItem = item
                    canWithDraw = doOnItemClick(item.amount, yb)
                    break
                }
            }
        }

        hbAdapter?.selectedPosition = -1
        ybAdapter?.selectedPosition = loc

        hbAdapter?.notifyDataSetChanged()
        ybAdapter?.notifyDataSetChanged()

        findViewById<TextView>(R.id.tv_hb_score).text = hb.toString()
        findViewById<TextView>(R.id.tv_yb_score).text = yb.toString()
        // Balances are shown in yuan at 10000 points per yuan, so an hb of 25000 gives 2.5 before
        // formatting.
        findViewById<TextView>(R.id.tv_hb_score_desc).text =
            " ≈ " + NumberUtils.doubleToStringFix1(hb / 10000.0) + "元"
        findViewById<TextView>(R.id.tv_yb_score_desc).text =
            " ≈ " + NumberUtils.doubleToStringFix1(yb / 10000.0) + "元"
    }

    override fun onStop() {
        super.onStop()
        // Only the balances and the selection are reset; the tier lists and passNumber stay until
        // they are set again.
        hb = 0
        yb = 0
        selectedItem = null
        canWithDraw = false
    }

    /**
     * data：提现额度 score:持有积分
     */
    private fun doOnItemClick(data: Int, score: Int): Boolean {
        // Amounts are in hundredths of a yuan, so a tier needs amount × 100 points. For example,
        // amount 30 is 0.3 yuan and needs 3000 points; a score of 2500 shows as 0.25 yuan and
        // returns false.
        val needScore = data * 100
        val desc =
            "需要${NumberUtils.doubleToString1(data / 100.00)}元，当前只有${NumberUtils.doubleToString1(score / 10000.00)}元"
        findViewById<WithDrawProgressLayout>(R.id.layout_progress).setDesc(desc)
        findViewById<WithDrawProgressLayout>(R.id.layout_progress).setProgress(score, needScore)
        return score >= needScore
    }

    /**
     * 设置红包提现数据
     */
    fun setRedpackData(data: List<WithDrawBean>) {
        hbWithDrawList.clear()
        hbWithDrawList.addAll(data)
    }

    /**
     * 设置元宝提现数据
     */
    fun setYuanBaoData(data: List<WithDrawBean>) {
        ybWithDrawList.clear()
        ybWithDrawList.addAll(data)
    }

    override fun onCloseClick() {
        dismiss()
    }
}
