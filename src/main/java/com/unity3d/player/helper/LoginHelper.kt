package com.unity3d.player.helper

import android.util.Log
import com.alnedex.network.AlnedexHttpHelper
import com.alnedex.network.AlnedexUserManager
import com.unity3d.player.APP

/**
 * Signs this device in at the game server. APP.loginSuccess turns true once the user (with its
 * token) is stored; on failure it stays as it was.
 */
class LoginHelper {
    companion object {
        private val instance = LoginHelper()
        fun getInstance(): LoginHelper = instance
    }

    fun login() {
        val deviceId = AlnedexUserManager.deviceId()
        if (deviceId == null) {
            Log.e("LoginHelper", "login: no application")
            return
        }
        AlnedexHttpHelper.login(deviceId) { user ->
            if (user != null) {
                AlnedexUserManager.saveUser(user)
                APP.loginSuccess = true
            }
            Log.i("LoginHelper", if (user != null) "login ok, uid " + user.uid else "login failed")
        }
    }
}
