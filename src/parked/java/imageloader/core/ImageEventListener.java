/*
 * Receives callbacks for an image request's start, mapping, keying, size resolution, fetching,
 * decoding, transforming, transitions, and success, error or cancel. Every method has a no-op
 * default, so an implementer overrides only the callbacks it needs. NONE is a listener that does
 * nothing. ListenerFactory creates a listener for each request, and its NONE returns that shared
 * no-op listener for any request.
 */
package imageloader.core;

import imageloader.decode.DecodeResult;
import imageloader.decode.Decoder;

import imageloader.fetch.FetchResult;
import imageloader.fetch.Fetcher;

import imageloader.request.ErrorResult;
import imageloader.request.Options;
import imageloader.request.Request;
import imageloader.request.SuccessResult;

import imageloader.size.Size;

import imageloader.transition.Transition;

import android.graphics.Bitmap;

public interface ImageEventListener extends Request.Listener {

    /**
     * Companion has no members; COMPANION only exposes its single instance.
     */
    Companion COMPANION = Companion.INSTANCE;

    /**
     * An anonymous implementation that inherits every no-op default.
     */
    ImageEventListener NONE = new ImageEventListener() {};

    @Override
    default void onSuccess(Request request, SuccessResult result) {}

    @Override
    default void onStart(Request request) {}

    @Override
    default void onError(Request request, ErrorResult result) {}

    @Override
    default void onCancel(Request request) {}

    /**
     * Start and end hooks come in pairs for size, key, map, fetch, decode, transform and
     * transition.
     */
    default void resolveSizeEnd(Request request, Size size) {}

    default void keyEnd(Request request, String key) {}

    default void resolveSizeStart(Request request) {}

    default void transitionStart(Request request, Transition transition) {}

    default void transitionEnd(Request request, Transition transition) {}

    default void transformStart(Request request, Bitmap input) {}

    default void keyStart(Request request, Object input) {}

    default void mapStart(Request request, Object input) {}

    default void mapEnd(Request request, Object output) {}

    default void fetchStart(Request request, Fetcher fetcher, Options options) {}

    default void transformEnd(Request request, Bitmap output) {}

    default void fetchEnd(Request request, Fetcher fetcher, Options options, FetchResult result) {}

    default void decodeEnd(Request request, Decoder decoder, Options options, DecodeResult result) {}

    default void decodeStart(Request request, Decoder decoder, Options options) {}

    /**
     * Holds no state; its private constructor leaves INSTANCE as the only instance.
     */
    final class Companion {

        static final Companion INSTANCE = new Companion();

        private Companion() {

        }
    }

    interface ListenerFactory {

        Companion COMPANION = Companion.INSTANCE;

        /**
         * Returns the shared NONE listener whatever the request, so no listener is allocated per
         * request.
         */
        ListenerFactory NONE = request -> noneListener(request);

        private static ImageEventListener noneListener(Request request) {
            return ImageEventListener.NONE;
        }

        ImageEventListener create(Request request);

        final class Companion {

            static final Companion INSTANCE = new Companion();

            private Companion() {

            }
        }
    }
}
