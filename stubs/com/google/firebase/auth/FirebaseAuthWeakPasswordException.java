// Stand-in for com.google.firebase.auth.FirebaseAuthWeakPasswordException (Firebase Authentication): password under six characters.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends Exception {
    FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
