package context;

import inject.Preconditions;
import inject.Extractor;

import android.content.Context;

public abstract class ContextExtractor implements Extractor {
    public static Context extractContext(ContextHolder contextHolder) {
        // contextHolder is dereferenced directly and must not be null; the held Context passes
        // through Preconditions.checkNotNull before the cast.
        return (Context) Preconditions.checkNotNull(contextHolder.getContext());
    }
}
