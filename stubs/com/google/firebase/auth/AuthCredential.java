// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served on Maven Central): holds
// the Google ID token given to GoogleAuthProvider.getCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
