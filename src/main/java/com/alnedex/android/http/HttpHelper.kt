/*
 * Wraps a fixed set of game reward and piggy bank endpoints as static helpers: each one builds its
 * own HashMap, posts it through AlnedexHttpHelper to one path, and turns the AlnedexApiCallBack
 * success/failure pair into a single nullable lambda. On success the parsed object is passed on,
 * and on API failure the caller gets null, with the error code and description dropped. The xfj
 * methods stamp a fresh random UUID as trade_no on every call, while the piggybank methods post an
 * empty map. No state is kept between calls.
 */
package com.alnedex.android.http

import com.alnedex.android.resp.ExtendSaveMoneyResp
import com.alnedex.android.resp.SaveMoneyResp
import com.alnedex.android.resp.ScoreResp
import com.alnedex.android.resp.YuanBaoResp
import com.alnedex.network.AlnedexHttpHelper
import com.alnedex.network.http.AlnedexApiCallBack
import java.util.UUID

class HttpHelper {
    companion object {

        /**
         * Sends the given ecpm with a new trade_no, so a caller that retries after a null result
         * sends a different trade_no each time.
         */
        fun requestEcpmYuanBao(ecpm:Double,callBack:(YuanBaoResp?)->Unit){
            val param = HashMap<String,Any>()
            param["trade_no"] = UUID.randomUUID().toString()
            param["ecpm"] = ecpm
            AlnedexHttpHelper.post("/diamond/v1/coin/game/xfj/increment",
                param,object :AlnedexApiCallBack<YuanBaoResp>(){
                    override fun onSuccess(result: YuanBaoResp) {
                        callBack(result)
                    }

                    // Failure carries no detail to the caller: any error code gives the same null
                    // as any other.
                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }


        /**
         * The level argument is sent under the key step, together with add_score and the same
         * award_type string that preRequestStepRedpacket uses.
         */
        fun requestStepReward(add_score:Int, level:Int,callBack:(ScoreResp?)->Unit){
            val param = HashMap<String,Any>()
            param["trade_no"] = UUID.randomUUID().toString()
            param["step"] = level
            param["add_score"] = add_score
            param["award_type"] = "awrad"
            AlnedexHttpHelper.post("/diamond/v1/coin/game/xfj/stepreward",
                param,object :AlnedexApiCallBack<ScoreResp>(){
                    override fun onSuccess(result: ScoreResp) {
                        callBack(result)
                    }
                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }

        /**
         * This uses the same stepreward path as requestStepReward but with award_type red and no
         * add_score key, so only trade_no, step and award_type are sent.
         */
        fun requestStepRedpacket(level:Int,callBack:(ScoreResp?)->Unit){
            val param = HashMap<String,Any>()
            param["trade_no"] = UUID.randomUUID().toString()
            param["step"] = level
            param["award_type"] = "red"
            AlnedexHttpHelper.post("/diamond/v1/coin/game/xfj/stepreward",
                param,object :AlnedexApiCallBack<ScoreResp>(){
                    override fun onSuccess(result: ScoreResp) {
                        callBack(result)
                    }
                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }

        /**
         * This uses the exact parameter shape of requestStepReward with add_score fixed at 0; for
         * example, level 3 sends step 3 and add_score 0.
         */
        fun preRequestStepRedpacket(level:Int,callBack:(ScoreResp?)->Unit){
            val param = HashMap<String,Any>()
            param["trade_no"] = UUID.randomUUID().toString()
            param["step"] = level
            param["add_score"] = 0
            param["award_type"] = "awrad"
            AlnedexHttpHelper.post("/diamond/v1/coin/game/xfj/stepreward",
                param,object :AlnedexApiCallBack<ScoreResp>(){
                    override fun onSuccess(result: ScoreResp) {
                        callBack(result)
                    }

                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }

        /**
         * Posts no client parameters; a successful result holds today's and yesterday's bank data.
         */
        fun requestSaveMoneyInfo(callBack:(SaveMoneyResp?)->Unit){
            val param = HashMap<String,Any>()
            AlnedexHttpHelper.post("/diamond/v1/coin/game/piggybank/query",
                param,object :AlnedexApiCallBack<SaveMoneyResp>(){
                    override fun onSuccess(result: SaveMoneyResp) {
                        callBack(result)
                    }

                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }

        /**
         * Unlike the xfj calls, no trade_no is sent here, and the result is parsed as a single
         * ScoreResp.
         */
        fun requestSaveMoneyReward(callBack:(ScoreResp?)->Unit){
            val param = HashMap<String,Any>()
            AlnedexHttpHelper.post("/diamond/v1/coin/game/piggybank/take",
                param,object :AlnedexApiCallBack<ScoreResp>(){
                    override fun onSuccess(result: ScoreResp) {
                        callBack(result)
                    }

                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }

        /**
         * Posts an empty map to setbig and parses the reply as ExtendSaveMoneyResp, not the
         * query's SaveMoneyResp.
         */
        fun requestExtendSaveMoney(callBack:(ExtendSaveMoneyResp?)->Unit){
            val param = HashMap<String,Any>()
            AlnedexHttpHelper.post("/diamond/v1/coin/game/piggybank/setbig",
                param,object :AlnedexApiCallBack<ExtendSaveMoneyResp>(){
                    override fun onSuccess(result: ExtendSaveMoneyResp) {
                        callBack(result)
                    }

                    override fun onApiFail(code: Int, desc: String) {
                        callBack(null)
                    }
                })
        }
    }
}
