/*
 * Holds shared string key constants for stored settings and ad counters. Each key except SP_KEY
 * uses its own name as its value.
 */
package com.unity3d.player.utils;

public class KeySharePreferences {
    //是否打开震动模式
    public static final String IS_OPEN_VIBRATE = "IS_OPEN_VIBRATE";
    public static final String AUTHENTICATION_TAG = "AUTHENTICATION_TAG";
    //展示的日记广告次数
    public static final String DIARY_AD_NUM = "DIARY_AD_NUM";
    public static final String SHOW_AD_NUM = "SHOW_AD_NUM";
    public static final String SP_KEY = "HLXFJ_SP";
}
