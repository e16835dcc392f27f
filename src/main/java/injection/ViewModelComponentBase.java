package injection;

import builders.ActivityBuilder;
import viewmodel.ViewModelFactory;

/** The component an activity keeps across configuration changes. */
public abstract class ViewModelComponentBase {
    public abstract ViewModelFactory getViewModelFactory();

    public abstract ActivityBuilder activityBuilder();
}
