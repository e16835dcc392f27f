package context;

import android.content.Context;

public final class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    /**
     * This getter is package-private, so code outside this package reaches the Context through
     * ContextExtractor.extract.
     */
    Context getContext() {
        return context;
    }
}
