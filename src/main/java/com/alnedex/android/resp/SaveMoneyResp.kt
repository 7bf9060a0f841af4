/*
 * Models the piggybank query result, with one Data block each for today and yesterday.
 */
package com.alnedex.android.resp

data class SaveMoneyResp (val todaybank:Data,val yesterbank:Data,val piggystate:Int) {
    data class Data(val scores:ArrayList<ScoreResp>,val count_save:Int,val count_max:Int,val ex_save:Int ,val ex_max:Int)
}
