/*
 * Builds a component manager lazily and uses its generated component to inject the activity as a
 * PaywallActivity, once, when a context becomes available. ComponentActivity dispatches that
 * during its own onCreate, so injection comes before initViewModelComponent runs after
 * super.onCreate. The same manager then supplies a lifecycle handle. The handle is attached with
 * the default view-model creation extras when it reports ready, and detached in onDestroy. The
 * default view-model factory is wrapped by ViewModelFactoryWrapper around the superclass factory.
 */
package com.calrofen.stickynotes.core.features.paywall;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import components.ComponentProvider;
import generated.UnsafeCasts;
import injection.PaywallEntryPoint;
import managers.ComponentLifecycleHandle;
import managers.ComponentManager;
import viewmodels.ViewModelFactoryWrapper;

/**
 * Base activity for {@link PaywallActivity}: creates its component lazily and injects
 * the activity once a context is available.
 */
public abstract class BasePaywallActivity extends ComponentActivity implements ComponentProvider {

    /**
     * Null until onCreate reaches initViewModelComponent, which is why onDestroy checks it.
     */
    private ComponentLifecycleHandle viewModelLifecycle;
    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully built manager
     * without taking the lock.
     */
    private volatile ComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injection call, so a second context callback skips injection even if the
     * first call throws.
     */
    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before ComponentActivity
     * dispatches the context.
     */
    BasePaywallActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    private void initViewModelComponent() {
        viewModelLifecycle = getComponentManager().createLifecycleHandle();
        if (viewModelLifecycle.isReady()) {
            viewModelLifecycle.attach(getDefaultViewModelCreationExtras());
        }
    }

    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each creating a manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            // The generated component must implement PaywallEntryPoint, or this cast throws
            // ClassCastException.
            PaywallEntryPoint entryPoint = (PaywallEntryPoint) generatedComponent();
            entryPoint.injectPaywallActivity(UnsafeCasts.<PaywallActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelLifecycle != null) {
            viewModelLifecycle.detach();
        }
    }
}
