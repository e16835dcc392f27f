/*
 * Supplies the application's component through a ComponentManager whose factory builds an
 * AppComponent around a ContextHolder for this application. onCreate injects once, before the
 * framework's own onCreate runs.
 */
package com.calrofen.stickynotes;

import android.app.Application;
import components.ComponentFactory;
import components.ComponentManager;
import context.ContextHolder;
import generated.GeneratedComponentHolder;
import generated.UnsafeCasts;
import injection.ApplicationInjector;

abstract class BaseFloatingNotesApplication extends Application implements GeneratedComponentHolder  {
    /**
     * The factory builds a component bound to this Application instance.
     */
    private final ComponentManager componentManager =
            new ComponentManager(
                    new ComponentFactory() {
                        @Override
                        public Object get() {
                            return AppComponent.builder().contextHolder(new ContextHolder(BaseFloatingNotesApplication.this)).build();
                        }
                    });
    public final ComponentManager getComponentManager() {
        return componentManager;
    }

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    protected void inject() {
        // The flag makes repeated inject() calls no-ops after the first.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((FloatingNotesApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection precedes super.onCreate, so a subclass that calls super.onCreate first is
        // injected before its own setup runs.
        inject();
        super.onCreate();
    }
}
