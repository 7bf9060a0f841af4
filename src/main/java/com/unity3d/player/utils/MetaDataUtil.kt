/*
 * Reads values from the application's manifest meta-data through the APP singleton, with
 * getCurrentChannel as a shortcut for the UMENG_CHANNEL key. getMetaData returns null when the key
 * is null, the app instance is missing or nothing is found; it tries getString first, then getInt
 * for numeric entries.
 */
package com.unity3d.player.utils

import android.content.pm.PackageManager
import android.text.TextUtils
import com.unity3d.player.APP

class MetaDataUtil {

    companion object{
        fun getCurrentChannel(): String? {
            return getMetaData("UMENG_CHANNEL")
        }

        fun getMetaData(key: String?): String? {
            var result: String? = null
            if (key == null) {
                return result
            }
            try {
                APP.sInstance?.let {
                    val info = it.packageManager?.getApplicationInfo(it.packageName,
                        PackageManager.GET_META_DATA)
                    result = info?.takeIf { it.metaData != null }?.metaData?.getString(key)

                    if (TextUtils.isEmpty(result)) {
                        // Numeric meta-data is not returned by getString, so fall back to getInt;
                        // a missing key or absent metaData leaves null.
                        result = info?.metaData?.takeIf { m -> m.containsKey(key) }?.getInt(key)?.toString()
                    }
                }
            } catch (e: Exception) {
                // Exceptions are printed, and whatever result holds so far is returned.
                e.printStackTrace()
            }
            return result
        }
    }

}
