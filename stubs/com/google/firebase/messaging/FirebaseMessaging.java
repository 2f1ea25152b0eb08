// Stand-in for Firebase Cloud Messaging's client (a push service, not rebuilt here): one instance per
// app; a() gives this install's token, made once and kept in the app's preferences.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.FirebaseRegistry;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final ExecutorService f = Executors.newSingleThreadExecutor();
    private final FirebaseRegistry app;

    private FirebaseMessaging(FirebaseRegistry app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseRegistry app) {
        if (instance == null || instance.app != app) instance = new FirebaseMessaging(app);
        return instance;
    }

    public synchronized String a() {
        SharedPreferences prefs = app.context.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            // Made locally from the sender id and a random UUID; Firebase's client gets its token
            // from the FCM server.
            token = app.options.senderId + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
