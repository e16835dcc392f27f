// Stand-in for the GMA Next-Gen SDK's InitializationStatus (not served on Maven Central): handed to
// the initialization listener; the app reads nothing from it.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationStatus {
}
