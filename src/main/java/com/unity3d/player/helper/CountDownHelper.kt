package com.unity3d.player.helper

import android.os.CountDownTimer

/**
 * One countdown at a time: onTick gets the milliseconds left, onFinish runs at the end, and
 * onStop runs when stop() cancels a countdown that is still running.
 */
class CountDownHelper
{
    private var timer: CountDownTimer? = null
    private var onStop: (() -> Unit)? = null

    fun startCountDown(millis: Long, interval: Long, onTick: (Long) -> Unit, onFinish: () -> Unit, onStop: () -> Unit)
    {
        stop()
        this.onStop = onStop
        timer = object : CountDownTimer(millis, interval)
        {
            override fun onTick(millisUntilFinished: Long) = onTick(millisUntilFinished)

            override fun onFinish()
            {
                timer = null
                onFinish()
            }
        }.start()
    }

    fun stop()
    {
        timer?.let {
            it.cancel()
            timer = null
            onStop?.invoke()
        }
    }
}
