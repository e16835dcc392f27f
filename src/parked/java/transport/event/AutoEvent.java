/*
 * An immutable Event holding an optional code, a required payload and a required priority. The
 * product data and event context passed to the constructor are dropped, so their getters return
 * null. equals, hashCode and toString are built from the three stored fields, with the two dropped
 * fields shown or counted as null.
 */
package transport.event;

final class AutoEvent extends Event {
    private final Integer code;
    private final Object payload;
    private final Priority priority;

    /**
     * A null payload or priority throws NullPointerException here, which lets equals and hashCode
     * dereference them without checks.
     */
    AutoEvent(Integer code, Object payload, Priority priority, ProductData productData, EventContext eventContext) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event event = (Event) obj;
            Integer num = this.code;
            // Matches any Event whose code, payload and priority are equal; the other event's
            // product data and event context are read but not compared.
            if ((num != null ? num.equals(event.getCode()) : event.getCode() == null) && this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority())) {
                event.getProductData();
                event.getEventContext();
                return true;
            }
        }
        return false;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public EventContext getEventContext() {
        return null;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public ProductData getProductData() {
        return null;
    }

    @Override
    public int hashCode() {
        Integer num = this.code;
        // Folds in each field in turn: XOR it into the running value, then multiply by 1000003.
        // The two null fields contribute 0.
        return (((((((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode()) * 1000003) ^ 0) * 1000003) ^ 0;
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + ((Object) null) + ", eventContext=" + ((Object) null) + "}";
    }
}
