/*
 * Returns the Context held by a ContextHolder, failing fast through Preconditions.checkNotNull
 * when that Context is null.
 */
package context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public abstract class ContextExtractor implements Factory<Context> {
    public static Context extract(ContextHolder contextHolder) {
        return (Context) Preconditions.checkNotNull(contextHolder.getContext());
    }
}
