/*
 * An abstract event carrying a payload and priority plus an optional code, product data and
 * context. createDefault and createHighest build one with no code, at DEFAULT or HIGHEST priority.
 */
package transport.event;

public abstract class Event {
    public static Event createDefault(Object payload) {
        return new AutoEvent(null, payload, Priority.DEFAULT, null, null);
    }

    public static Event createHighest(Object payload) {
        return new AutoEvent(null, payload, Priority.HIGHEST, null, null);
    }

    public abstract Integer getCode();

    public abstract EventContext getEventContext();

    public abstract Object getPayload();

    public abstract Priority getPriority();

    public abstract ProductData getProductData();
}
