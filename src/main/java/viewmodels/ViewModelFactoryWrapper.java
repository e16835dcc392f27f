/*
 * Builds an activity's view-model factory from its component: the activity's generated component
 * is cast to ActivityComponentBase, whose factories builder wraps the given delegate.
 */
package viewmodels;

import androidx.lifecycle.ViewModelProvider;

import components.ComponentProvider;
import injection.ActivityComponentBase;

/** The view-model factory of an activity that has a component. */
public final class ViewModelFactoryWrapper {
    private ViewModelFactoryWrapper() {
    }

    public static ViewModelProvider.Factory wrap(ComponentProvider activity, ViewModelProvider.Factory delegate) {
        ActivityComponentBase component = (ActivityComponentBase) activity.generatedComponent();
        return component.viewModelFactoriesBuilder().build(delegate);
    }
}
