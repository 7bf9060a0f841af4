/*
 * Holds the score amount and type string returned by the stepreward and piggybank take calls.
 */
package com.alnedex.android.resp

data class ScoreResp(val score:Int,val score_type:String)
