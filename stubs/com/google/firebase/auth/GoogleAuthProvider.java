// Stand-in for Firebase Auth's GoogleAuthProvider (not served on Maven Central): wraps a Google ID
// token into a credential for FirebaseAuth.signInWithCredential; with no server, the access token
// has no use and is not kept.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
