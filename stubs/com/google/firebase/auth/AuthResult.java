// Stand-in for Firebase Auth's AuthResult (not served on Maven Central): the result type of
// signInWithCredential; the app reads the user from FirebaseAuth.getCurrentUser() instead.
package com.google.firebase.auth;

public interface AuthResult {
}
