package generated;

/** Something (an application or activity) that owns a component of the graph. */
public interface GeneratedComponentHolder {
    Object generatedComponent();
}
