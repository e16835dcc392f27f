package components;

/** Holds the application's component, created once from the factory on first use. */
public final class ComponentManager {
    private final ComponentFactory factory;
    private final Object lock = new Object();
    private volatile Object component;

    public ComponentManager(ComponentFactory factory) {
        this.factory = factory;
    }

    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = factory.get();
                }
            }
        }
        return component;
    }
}
