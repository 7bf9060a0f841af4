/*
 * Stores the signed-in user as Gson JSON in the private "alnedex_network" preferences and supplies
 * a device id. Every method goes through prefs, which is null until APP.onCreate sets the
 * instance; then saves are dropped and reads give null.
 */
package com.alnedex.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.alnedex.network.resp.AlnedexUser;
import com.google.gson.Gson;
import com.unity3d.player.APP;

import java.util.UUID;

/** The signed-in user (kept as JSON in preferences) and this device's id. */
public class AlnedexUserManager {
    private static SharedPreferences prefs() {
        APP app = APP.Companion.getSInstance();
        return app == null ? null : app.getSharedPreferences("alnedex_network", Context.MODE_PRIVATE);
    }

    public static void saveUser(AlnedexUser.User user) {
        SharedPreferences sp = prefs();
        // apply updates the in-memory preferences at once, so a restoreUser right after sees the
        // new user.
        if (sp != null) sp.edit().putString("user", new Gson().toJson(user)).apply();
    }

    /** null before login. */
    public static AlnedexUser.User restoreUser() {
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString("user", null);
        return json == null ? null : new Gson().fromJson(json, AlnedexUser.User.class);
    }

    /** ANDROID_ID, else a UUID kept in preferences; null without an application. */
    public static String deviceId() {
        SharedPreferences sp = prefs();
        if (sp == null) return null;
        // An empty or null ANDROID_ID falls back to the stored id.
        String id = Settings.Secure.getString(APP.Companion.getSInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = sp.getString("device_id", null);
            // The generated UUID is stored, so later calls return the same id.
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
