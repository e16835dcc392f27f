package components;

/** What the activity's retained component is built with (see managers.ComponentLifecycleHandle). */
public interface ViewModelModule {
}
