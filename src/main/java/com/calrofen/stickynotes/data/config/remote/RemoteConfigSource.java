/*
 * Declares a remote configuration contract: a fetch that returns a Play services Task, an activate
 * step, and string, boolean and long lookups by key.
 */
package com.calrofen.stickynotes.data.config.remote;

import com.google.android.gms.tasks.Task;

public interface RemoteConfigSource {
    Task fetch();
    void activate();
    String getString(String key);
    boolean getBoolean(String key);
    long getLong(String key);
}
