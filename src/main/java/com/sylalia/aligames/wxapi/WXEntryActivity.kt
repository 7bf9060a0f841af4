/*
 * Declares an empty class with no supertype, members or body.
 */
package com.sylalia.aligames.wxapi

class WXEntryActivity
