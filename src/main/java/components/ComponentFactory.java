package components;

/** Creates the application's component when it is first needed. */
public interface ComponentFactory {
    Object get();
}
