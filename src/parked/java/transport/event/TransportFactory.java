/*
 * Creates named EventSenders for one payload type, with or without a Transformer alongside the
 * Encoder.
 */
package transport.event;

public interface TransportFactory {
    EventSender newTransport(String name, Class payloadType, Transformer transformer, Encoder encoder);

    EventSender newTransportWithoutTransformer(String name, Class payloadType, Encoder encoder);
}
