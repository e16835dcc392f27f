/*
 * Turns an android Uri into a load request for another loader. handles accepts only uris whose
 * scheme is exactly "http" or "https". buildLoadData wraps the uri's string form in a UrlWrapper
 * and passes it, with the same width, height and options, to the delegate. UriLoaderFactory
 * supplies that delegate by asking the registry for the loader from UrlWrapper to InputStream.
 */
package app.net.uri;

import android.net.Uri;

import app.options.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// loads data from "http" or "https" uris by delegating loads to a provided url loader
public class UriModelLoader implements ModelLoader {
    /**
     * contains compares whole strings, so an upper-case scheme, or the null scheme of a relative
     * uri, is rejected.
     */
    private static final Set SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<String>(Arrays.asList("http", "https")));

    private final ModelLoader delegate;

    public UriModelLoader(ModelLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public LoadData buildLoadData(Object o, int width, int height, Options options) {
        // The cast throws ClassCastException for a non-Uri model; handles casts the same way.
        Uri uri = (Uri) o;
        return buildUrlLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(Object o) {
        Uri uri = (Uri) o;
        return hasSupportedScheme(uri);
    }

    public LoadData buildUrlLoadData(Uri uri, int width, int height, Options options) {
        UrlWrapper wrapper = new UrlWrapper(uri.toString());
        return delegate.buildLoadData(wrapper, width, height, options);
    }

    public boolean hasSupportedScheme(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    // factory that builds a UriModelLoader on top of the registry's UrlWrapper loader
    public static class UriLoaderFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(ModelLoaderRegistry registry) {
            return new UriModelLoader(registry.build(UrlWrapper.class, InputStream.class));
        }
    }
}
