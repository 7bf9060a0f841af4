/*
 * Shows a settings dialog with a close button and two switches, one for sound and one for
 * vibration. onCreate inflates the layout and makes the close button dismiss the dialog. It passes
 * every switch change to the abstract onSwVoice or onSwVibrate, where a subclass acts on it. Last,
 * it sets each switch from the stored preferences.
 */
package com.alnedex.android.dialog

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.alnedex.android.GameHelper
import com.alnedex.android.R
import com.alnedex.android.view.SwitchLayout
import com.alnedex.ui.dialog.AlnedexBaseDialog
import com.alnedex.ui.utils.AlnedexSPUtils

abstract class SettingDialog(context: Context) : AlnedexBaseDialog(context) {
    abstract fun onSwVoice(check: Boolean)
    abstract fun onSwVibrate(check: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)
        findViewById<FrameLayout>(R.id.layout_close).setOnClickListener {
            dismiss()
        }
        findViewById<SwitchLayout>(R.id.sw_voice).setOnCheckChangeListener {
            onSwVoice(it)
        }
        findViewById<SwitchLayout>(R.id.sw_vibrate).setOnCheckChangeListener {
            onSwVibrate(it)
        }
        // Both switches start as on when nothing is stored under the GameHelper key. This dialog
        // only reads these values, so saving them is left to the subclass callbacks.
        val audio = AlnedexSPUtils.getBoolean(context, GameHelper.AUDIO_ENABLE, true)
        if (audio) {
            findViewById<SwitchLayout>(R.id.sw_voice).set(true)
        } else {
            findViewById<SwitchLayout>(R.id.sw_voice).set(false)
        }
        val vibrate = AlnedexSPUtils.getBoolean(context, GameHelper.VIBRATE_ENABLE, true)
        if (vibrate) {
            findViewById<SwitchLayout>(R.id.sw_vibrate).set(true)
        } else {
            findViewById<SwitchLayout>(R.id.sw_vibrate).set(false)
        }
    }
}
