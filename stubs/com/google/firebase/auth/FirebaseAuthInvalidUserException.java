// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException (Firebase Authentication): no account for that email.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends Exception {
    FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
