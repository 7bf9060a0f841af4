/*
 * Holds the integer fields that requestExtendSaveMoney passes to its callback after a successful
 * setbig call.
 */
package com.alnedex.android.resp

data class ExtendSaveMoneyResp(val user_type:Int,val cur_coin:Int,val cur_cash:Int,val today_coin:Int
                               ,val today_cash:Int,val show_ad_cnt:Int,val today_ad:Int,val reward_coin:Int
                               ,val reward_cash:Int,val ruf:Int,val today_online:Int)
