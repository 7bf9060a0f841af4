package com.alnedex.android.resp

/**
 * Answer of xfj/increment: ridscore.yuanbao is the yuanbao it granted.
 */
data class YuanBaoResp(val ridscore: Ridscore) {
    data class Ridscore(val yuanbao: Int)
}
