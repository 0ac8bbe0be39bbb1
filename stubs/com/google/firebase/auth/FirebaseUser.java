// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication): one account.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String email;
    /**
     * Keeps the password, unlike the real class.
     */
    final String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
