// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication): the result of a
// sign-in or sign-up; the screens read the user from FirebaseAuth.getCurrentUser() instead.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
