package builders;

import components.ViewModelModule;
import injection.ViewModelComponentBase;

/** Builds the component that an activity keeps across configuration changes. */
public interface ViewModelBuilder {
    ViewModelBuilder viewModelModule(ViewModelModule viewModelModule);

    ViewModelComponentBase build();

    /** What the application's component offers to activities. */
    interface EntryPoint {
        ViewModelBuilder viewModelBuilder();
    }
}
