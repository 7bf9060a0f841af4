/*
 * A splash screen that shows its layout during a 3000 ms countdown, then opens MainActivity and
 * finishes itself. The countdown helper is stopped in onDestroy.
 */
package com.unity3d.player.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alnedex.topon.adutils.SplashAdTopOnManage
import com.unity3d.player.R
import com.unity3d.player.helper.CountDownHelper

class SplashActivity : Activity()
{
    var splashPreloadManager: SplashAdTopOnManage? = null
    var mCountDownHelper: CountDownHelper? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mCountDownHelper = CountDownHelper()
        initCountDown()
    }

    fun initCountDown()
    {
        // The countdown runs 3000 ms with 1000 ms steps. Of the three callbacks, only the second
        // does anything: it opens MainActivity.
        mCountDownHelper?.startCountDown(3000, 1000, {

        }, {
            goToMain()
        }, {

        })
    }

    fun goToMain()
    {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing here removes the splash from the back stack, so pressing back in MainActivity
        // does not return to it.
        finish()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        mCountDownHelper?.stop()
    }
}
