package com.calrofen.stickynotes.data.config.remote;

import com.google.android.gms.tasks.Task;

/**
 * Test-only: serves one remote boolean flag with the given value over the source the app set up
 * at start (each test's Application sets up a fresh source).
 */
public final class TestRemoteFlags {

    private TestRemoteFlags() {
    }

    public static void set(final String key, final boolean value) {
        final RemoteConfigSource base = RemoteConfig.Companion.getSource();
        RemoteConfig.Companion.setSource(new RemoteConfigSource() {
            @Override public Task fetch() { return base.fetch(); }
            @Override public void activate() { base.activate(); }
            @Override public String getString(String k) { return base.getString(k); }
            @Override public long getLong(String k) { return base.getLong(k); }
            @Override public boolean getBoolean(String k) { return key.equals(k) ? value : base.getBoolean(k); }
        });
    }
}
