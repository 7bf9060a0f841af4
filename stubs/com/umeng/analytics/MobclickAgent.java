// Stand-in for UMeng analytics: events are logged instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("UMeng", "event " + eventId + " " + map);
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("UMeng", "page collection " + mode);
    }
}
