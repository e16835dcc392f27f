/*
 * generate builds the activity component once and caches it, reading the retained component
 * through retained(). That retained component sits in a RetainedComponent ViewModel in the
 * activity's store. Its factory takes the application's component, wraps the creation extras in a
 * ComponentLifecycleHandle and builds from it. createLifecycleHandle returns that same handle.
 * When the ViewModel is cleared, the retained component's view-model factory is told.
 */
package managers;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import builders.ViewModelBuilder;
import generated.GeneratedComponentHolder;
import injection.ViewModelComponentBase;

/**
 * An activity's component manager. The activity component is built once per activity instance,
 * from the retained component, which lives in a ViewModel of the activity and so survives
 * configuration changes; the retained component comes from the application's component.
 */
public class ComponentManager {
    private final ComponentActivity activity;
    private final Object lock = new Object();
    /**
     * Volatile, with the double check under lock, gives one build per manager even across threads,
     * and each reader sees the finished reference.
     */
    private volatile Object component;

    public ComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    public Object generate() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = retained().component.activityBuilder().activity(activity).build();
                }
            }
        }
        return component;
    }

    public ComponentLifecycleHandle createLifecycleHandle() {
        return retained().handle;
    }

    private RetainedComponent retained() {
        // A new provider is made on each call, but the activity's ViewModelStore returns the
        // RetainedComponent it already holds. So this factory runs only once per store, including
        // across configuration changes.
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                Object application = activity.getApplication();
                // The application must implement GeneratedComponentHolder; its component must also
                // implement ViewModelBuilder.EntryPoint, or the cast below throws
                // ClassCastException.
                if (!(application instanceof GeneratedComponentHolder)) {
                    throw new IllegalStateException("The application has no component: " + application);
                }
                Object appComponent = ((GeneratedComponentHolder) application).generatedComponent();
                ComponentLifecycleHandle handle = new ComponentLifecycleHandle(extras);
                ViewModelComponentBase retained = ((ViewModelBuilder.EntryPoint) appComponent)
                        .viewModelBuilder().viewModelModule(handle).build();
                // The cast is unchecked, but get always requests RetainedComponent.class, so T is
                // RetainedComponent here.
                return (T) new RetainedComponent(retained, handle);
            }
        }).get(RetainedComponent.class);
    }

    /** Keeps the retained component for the activity; its lifecycle ends with this ViewModel. */
    public static final class RetainedComponent extends ViewModel {
        final ViewModelComponentBase component;
        final ComponentLifecycleHandle handle;

        RetainedComponent(ViewModelComponentBase component, ComponentLifecycleHandle handle) {
            this.component = component;
            this.handle = handle;
        }

        @Override
        protected void onCleared() {
            // Runs when the store clears this ViewModel, passing the end of the retained scope to
            // the view-model factory.
            component.getViewModelFactory().dispatchOnCleared();
        }
    }
}
