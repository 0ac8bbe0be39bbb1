/*
 * A quiz record that carries its ids, state, type, title and like count, and holds either
 * multiple-choice questions or riddles, as the type says. The creator is not stored by name.
 * getCreatorName looks up user_id in the shared Constants.list_users, so the result depends on
 * that list having been loaded first.
 */
package apax.hamed.qbacdz.Models;

import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.activities.Riddle.tools.Riddle;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

/**
 * A quiz: qcm quizzes fill questions, riddle quizzes fill riddles.
 */
@IgnoreExtraProperties
public class Quizz {

    public String likes;
    public String key;
    public String subcategory_id;
    public String matiere_id;
    /**
     * HomeTest writes a quiz whose state is "off" and expects the loaded list to leave it out.
     */
    public String state;
    public String category_id;
    public String user_id;
    /**
     * The tests store "qcm" or "riddle" here, and HomeTest expects a qcm tap to open the quiz
     * screen and a riddle tap to open the riddle screen.
     */
    public String type;
    public String title;
    public ArrayList<Question> questions;
    public ArrayList<Riddle> riddles;

    public Quizz(String likes, String key, String subcategory_id, String matiere_id, String state, String category_id,
                 String user_id, String type, String title, ArrayList<Question> questions, ArrayList<Riddle> riddles) {
        this.likes = likes;
        this.key = key;
        this.subcategory_id = subcategory_id;
        this.matiere_id = matiere_id;
        this.state = state;
        this.category_id = category_id;
        this.user_id = user_id;
        this.type = type;
        this.title = title;
        this.questions = questions;
        this.riddles = riddles;
    }

    public String getLikes() {
        return likes;
    }

    public String getKey() {
        return key;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public ArrayList<Riddle> getRiddles() {
        return riddles;
    }

    /**
     * The pseudonyme of the Constants.list_users entry whose trimmed key is user_id, or "".
     */
    public String getCreatorName() {
        // Returns the first match in list order; only the stored key is trimmed, so a key of
        // "user1 " matches a user_id of "user1".
        for (User u : Constants.list_users) {
            if (u.getKey().trim().equals(user_id))
                return u.getPseudonyme();
        }
        return "";
    }
}
