/*
 * The main Unity host activity. On creation it hands itself to the Unity helpers, places an ad
 * container over the Unity view, starts login, and registers an SDK event receiver before starting
 * the SDK. The back key hands exiting to the SDK, and the SDK's exit-success event is what
 * finishes the activity. Its public methods request permissions, run a one-time auth dialog flow
 * gated by a stored flag, and reload ads.
 */
package com.unity3d.player.activity

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout

import cn.gundam.sdk.shell.even.SDKEventReceiver
import cn.gundam.sdk.shell.even.Subscribe

import com.alnedex.jiuyou.JiuYouSdkUtils
import com.alnedex.ui.dialog.AlnedexAuthConfirmDialog
import com.alnedex.ui.dialog.AlnedexAuthDialog
import com.unity3d.player.AndroidHelper
import com.unity3d.player.AndroidUnityHelper
import com.unity3d.player.UnityPlayerActivity
import com.unity3d.player.helper.AdHelper
import com.unity3d.player.helper.JurisdictionHelper
import com.unity3d.player.helper.LoginHelper
import com.unity3d.player.utils.KeySharePreferences
import com.unity3d.player.utils.SPUtils

class MainActivity : UnityPlayerActivity()
{

    /**
     * This is built during field initialisation, so it receives the activity before onCreate has
     * run.
     */
    var utils: JiuYouSdkUtils = JiuYouSdkUtils(this)

    // Override this to prevent auto rotation
    override fun setRequestedOrientation(requestedOrientation: Int)
    {
        // Do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // The super call comes first because the base Unity activity creates mUnityPlayer there,
        // and initAd adds a view to it.
        super.onCreate(savedInstanceState)
        AndroidUnityHelper.mMyActivity = this
        AndroidHelper.init(this)
        initAd()
        LoginHelper.getInstance().login()
        // The receiver is registered before initSdk, so it is already listening while the SDK
        // starts up.
        utils.registerSDKEventReceiver(eventReceiver)
        utils.initSdk(1321458)

    }

    private fun initAd()
    {

        // The frame fills the width and wraps its height, is added as a child of the Unity player
        // view, and is handed to AdHelper as its info container.
        val container = FrameLayout(this)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        mUnityPlayer.addView(container, params)
        AdHelper.getInstance().setInfoContainer(container)
        AdHelper.getInstance().preInitRewardVideo()
        AdHelper.getInstance().preInitTableVideo()

        AdHelper.getInstance().preInitFeed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    {
        return when (keyCode)
        {
            // Back is consumed and exit is delegated to the SDK; the activity only finishes when
            // the receiver gets the exit-success event.
            KeyEvent.KEYCODE_BACK ->
            {
                utils.endSdk()
                true
            }
            else ->
            {
                // Other keys return false without calling super, so the base class never handles
                // them.
                false
            }
        }
    }

    fun unityOnStart()
    {
        checkPermission()
    }

    fun checkPermission()
    {
        // The request runs only on API 24 and above, and its completion callback is empty, so
        // nothing follows it.
        if (Build.VERSION.SDK_INT > 23)
        {
            JurisdictionHelper.getInstance().permissionRequest(this) {
            }
        }
    }

    /**
     * 展示渠道验证框
     */
    fun checkAuthentication()
    {
        // The flag defaults to true, so this dialog keeps showing until the confirm dialog writes
        // false. Both buttons here lead on to the confirm dialog.
        if (SPUtils.getInformation(KeySharePreferences.AUTHENTICATION_TAG, true))
        {
            object : AlnedexAuthDialog(this)
            {
                override fun onConfirmClick()
                {
                    dismiss()
                    authConfirmDialog()
                }

                override fun onCloseClick()
                {
                    dismiss()
                    authConfirmDialog()
                }
            }.show()
        }
    }

    fun authConfirmDialog()
    {
        object : AlnedexAuthConfirmDialog(this@MainActivity)
        {

            override fun onAuthConfirmSuccessfully()
            {
                onSkipClick()
            }

            /**
             * Success and close both route here, so every outcome dismisses the dialog and clears
             * the flag, and checkAuthentication will not show it again.
             */
            override fun onSkipClick()
            {
                dismiss()
                SPUtils.setInformation(KeySharePreferences.AUTHENTICATION_TAG, false)
            }

            override fun onCloseClick()
            {
                onSkipClick()
            }

        }.show()

    }

    fun checkNewInsertAd()
    {
        AdHelper.getInstance().tryReloadAds()
    }

    /**
     * This is initialised with the activity, before onCreate registers it. Exit success finishes
     * the activity, while cancel does nothing and leaves the game running.
     */
    private val eventReceiver: SDKEventReceiver = object : SDKEventReceiver()
    {
        /**
         * 退出游戏-成功
         */
        @Subscribe(event = [15])
        private fun onExitSucc()
        {
            finish()
        }

        /**
         * 退出游戏-取消
         */
        @Subscribe(event = [16])
        private fun onExitCanceled()
        {
        }
    }

}
