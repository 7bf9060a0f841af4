package com.alnedex.topon.adutils;

/**
 * Holder type for a TopOn splash ad. SplashActivity only declares a field of this type; no
 * splash ad is shown.
 */
public class SplashAdTopOnManage {
}
