package injection;

import java.util.Map;

/** The component one view model is created in. */
public abstract class ActivityRetainedComponentBase {
    /** View-model class to the provider that builds it. */
    public abstract Map viewModelProviders();

    /** View models built with assisted arguments; none here. */
    public abstract Map emptyViewModelProviders();
}
