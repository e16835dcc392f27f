package injection;

import java.util.Map;

import builders.FragmentBuilder;
import factories.ViewModelFactoryMap;

/** The component of one activity. */
public abstract class ActivityComponentBase implements PaywallEntryPoint {
    /** The activity's view-model factory, over the view models this graph builds. */
    public abstract ViewModelFactoryMap.Builder viewModelFactoriesBuilder();

    /** The view-model classes this graph builds. */
    public abstract Map viewModelKeys();

    public abstract FragmentBuilder fragmentBuilder();
}
