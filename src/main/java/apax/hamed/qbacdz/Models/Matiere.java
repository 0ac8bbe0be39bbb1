/*
 * A subject record: a name, its own list of questions, and a like count kept as text.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

@IgnoreExtraProperties
public class Matiere {

    public String name;
    public ArrayList<Question> questions;
    public String likes;

    public Matiere(String name, ArrayList<Question> questions, String likes) {
        this.name = name;
        this.questions = questions;
        this.likes = likes;
    }

    public String getName() {
        return name;
    }

    public String getLikes() {
        return likes;
    }
}
