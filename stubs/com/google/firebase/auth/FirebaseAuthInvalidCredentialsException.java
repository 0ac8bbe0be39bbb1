// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (Firebase Authentication): wrong password or malformed email.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {
    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
