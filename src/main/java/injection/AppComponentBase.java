package injection;

import builders.ViewModelBuilder;

/** The application's component. */
public abstract class AppComponentBase implements ApplicationInjector, ViewModelBuilder.EntryPoint {
}
