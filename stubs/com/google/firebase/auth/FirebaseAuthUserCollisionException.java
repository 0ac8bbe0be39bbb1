// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException (Firebase Authentication): email already taken.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {
    FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
