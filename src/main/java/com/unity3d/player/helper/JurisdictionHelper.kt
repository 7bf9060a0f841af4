package com.unity3d.player.helper

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo

/**
 * Asks for the dangerous permissions the manifest declares that are not granted yet, then calls
 * back at once; the answer is left to the system.
 */
class JurisdictionHelper
{
    fun permissionRequest(activity: Activity, callBack: () -> Unit)
    {
        val pm = activity.packageManager
        val declared = pm.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: emptyArray()
        val missing = declared.filter {
            val dangerous = try
            {
                pm.getPermissionInfo(it, 0).protection == PermissionInfo.PROTECTION_DANGEROUS
            } catch (e: PackageManager.NameNotFoundException)
            {
                false
            }
            dangerous && activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty())
        {
            activity.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        }
        callBack()
    }

    companion object
    {
        const val REQUEST_CODE = 1001
        private val single by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JurisdictionHelper() }
        fun getInstance() = single
    }
}
