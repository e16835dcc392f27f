// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served on Maven Central): holds
// the Google ID token given to GoogleAuthProvider.getCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
