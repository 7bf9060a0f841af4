/*
 * Holds the ad SDK identifiers as compile-time constants: an app key, an app id and one id per ad
 * format.
 */
package com.alnedex.android.config

class ADConfig {
    companion object{
        const val APP_KEY = ""
        const val APP_ID = ""
        const val SPLASH_ID = ""
        const val REWARD_VIDEO_ID = ""
        const val INTERSTITIAL_VIDEO_ID = ""
        const val FULL_VIDEO_ID = ""
        const val BANNER_ID = ""
        const val FEED_ID = ""
    }
}
