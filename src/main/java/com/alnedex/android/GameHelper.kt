/*
 * Provides one shared sound and vibration helper for the game. Callers run GameHelper.init once
 * with a Context; it stores the context in the companion, reads both on/off flags from
 * AlnedexSPUtils with true as the default, and builds the SoundPool. Later, playAudio and
 * doVibrate check their flag first and return early when it is off.
 */
package com.alnedex.android

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Vibrator

import com.alnedex.ui.utils.AlnedexSPUtils

class GameHelper {
    /**
     * Maps a caller's sound key to a SoundPool sound id; playAudio does nothing for a key with no
     * entry here.
     */
    private val audioIdMap = HashMap<String, Int>()
    /** Stream id of each sound's last play; SoundPool.stop takes a stream id, not a sound id. */
    private val streamIdMap = HashMap<String, Int>()
    private var soundPool: SoundPool? = null

    /**
     * Each setter writes the new value through the stored context, so the saved preference follows
     * the field.
     */
    var audioEnable: Boolean = true
        set(value) {
            field = value
            AlnedexSPUtils.putBoolean(context, AUDIO_ENABLE, value)
        }

    var vibrateEnable: Boolean = true
        set(value) {
            field = value
            AlnedexSPUtils.putBoolean(context, VIBRATE_ENABLE, value)
        }

    fun doVibrate()
    {
        if(!vibrateEnable){
            return
        }
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The values are milliseconds: start at once, then three 400 ms buzzes split by 50 ms
        // gaps, 1300 ms in all; -1 plays the pattern once with no repeat.
        val pattern = longArrayOf(0, 400, 50, 400, 50, 400)
        vibrator.vibrate(pattern, -1)
    }
    

    fun playAudio(isPlay: Boolean, audioId: String) {
        if(!audioEnable){
            return
        }
        val resId = audioIdMap[audioId]
        resId?.let {
            if (isPlay) {
                // Only the newest stream per key is kept, so a second play overwrites the first
                // and a later stop reaches just that newest one.
                soundPool?.play(it, 1.0f, 1.0f, 1, 0, 1.0f)?.let { stream -> streamIdMap[audioId] = stream }
            } else {
                streamIdMap[audioId]?.let { stream -> soundPool?.stop(stream) }
            }

        }
    }

    fun loadAudio() {
      
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)

            val builder = SoundPool.Builder()
            builder.setMaxStreams(3)
            builder.setAudioAttributes(attrBuilder.build())
            soundPool = builder.build()
        } else{
            soundPool = SoundPool(3, AudioManager.STREAM_MUSIC,0)
        }
    }

    companion object {
        private var context: Context? = null
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ GameHelper() }
        const val AUDIO_ENABLE = "AUDIO_ENABLE"
        const val VIBRATE_ENABLE = "VIBRATE_ENABLE"
        fun init(context: Context) {
            // context has to be set before the two assignments below, because their setters
            // persist through it.
            this.context = context
            instance.audioEnable = AlnedexSPUtils.getBoolean(context,AUDIO_ENABLE,true)
            instance.vibrateEnable = AlnedexSPUtils.getBoolean(context,VIBRATE_ENABLE,true)
            instance.loadAudio()
        }
    }
}
