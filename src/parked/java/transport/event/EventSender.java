/*
 * Accepts events for sending, either as they are or with a given encoding.
 */
package transport.event;

public interface EventSender {
    void send(Event event);

    void sendEncoded(Event event, Encoding encoding);
}
