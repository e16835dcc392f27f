/*
 * Routes view-model creation between a per-model component and the activity's default factory.
 * Builder holds the keys and component builder, and build pairs them with an activity's default
 * factory. When create gets extras, it checks the key map: a listed class is built through a fresh
 * component, looked up in that component's provider map, and the component's saved state is
 * cleared when the view model closes.
 */
package factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

import javax.inject.Provider;

import builders.FragmentBuilder;
import injection.ActivityRetainedComponentBase;
import viewmodel.ViewModelSavedState;

/**
 * An activity's view-model factory. A class listed in the keys is built in a new view-model
 * component, with a SavedStateHandle made from the creation extras; any other class goes to the
 * activity's default factory.
 */
public final class ViewModelFactoryMap implements ViewModelProvider.Factory {
    private final Map<?, ?> keys;
    private final FragmentBuilder componentBuilder;
    private final ViewModelProvider.Factory delegate;

    ViewModelFactoryMap(Map<?, ?> keys, FragmentBuilder componentBuilder, ViewModelProvider.Factory delegate) {
        this.keys = keys;
        this.componentBuilder = componentBuilder;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Listed classes need a SavedStateHandle built from the extras, so the one-argument create
        // refuses them; any other class goes to the delegate.
        if (keys.containsKey(modelClass)) {
            throw new IllegalStateException(modelClass.getName() + " needs creation extras");
        }
        return delegate.create(modelClass);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        if (!keys.containsKey(modelClass)) {
            return delegate.create(modelClass, extras);
        }
        // Each listed view model gets its own ViewModelSavedState and component, so two listed
        // view models never share one.
        ViewModelSavedState lifecycle = new ViewModelSavedState();
        ActivityRetainedComponentBase component = componentBuilder
                .storeOwner(SavedStateHandleSupport.createSavedStateHandle(extras))
                .savedState(lifecycle)
                .build();
        // The map is untyped and keyed by class, hence the raw cast. A null here means the class
        // is in the keys but this component has no provider for it.
        Provider<?> provider = (Provider<?>) component.viewModelProviders().get(modelClass);
        if (provider == null) {
            throw new IllegalStateException("No provider for " + modelClass.getName());
        }
        // The cast throws ClassCastException if the provider returns an object that is not of
        // modelClass.
        T viewModel = modelClass.cast(provider.get());
        // Registering dispatchOnCleared as a closeable makes it run when this view model is
        // cleared, ending the ViewModelSavedState together with it.
        viewModel.addCloseable(lifecycle::dispatchOnCleared);
        return viewModel;
    }

    /** Makes the factory for one activity, given the activity's default factory. */
    public static final class Builder {
        private final Map<?, ?> keys;
        private final FragmentBuilder componentBuilder;

        Builder(Map<?, ?> keys, FragmentBuilder componentBuilder) {
            this.keys = keys;
            this.componentBuilder = componentBuilder;
        }

        public ViewModelFactoryMap build(ViewModelProvider.Factory delegate) {
            return new ViewModelFactoryMap(keys, componentBuilder, delegate);
        }
    }
}
