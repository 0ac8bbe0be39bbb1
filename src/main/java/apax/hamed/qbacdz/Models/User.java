/*
 * A user account record with identity, device and state fields, all kept as text.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Written as is to users/<uid>, so the field names are the record's keys.
 */
@IgnoreExtraProperties
public class User {

    /**
     * Quizz.getCreatorName matches this, after trimming, against a quiz's user_id.
     */
    public String key;
    public String pseudonyme;
    public String email;
    /**
     * HomeTest stores a user whose state is "off" and expects that user to be left out of
     * Constants.list_users.
     */
    public String state;
    public String device;
    public String model;
    public String info;
    public String code;

    public User(String key, String pseudonyme, String email, String state,
                String device, String model, String info, String code) {
        this.key = key;
        this.pseudonyme = pseudonyme;
        this.email = email;
        this.state = state;
        this.device = device;
        this.model = model;
        this.info = info;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public String getPseudonyme() {
        return pseudonyme;
    }

    public String getEmail() {
        return email;
    }
}
