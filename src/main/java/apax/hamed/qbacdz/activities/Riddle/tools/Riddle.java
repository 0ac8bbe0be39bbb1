package apax.hamed.qbacdz.activities.Riddle.tools;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One riddle: the question shown and the answer word to compose. Written as is under a quiz's
 * "ques", so the field names are the stored keys.
 */
@IgnoreExtraProperties
public class Riddle {

    public String key;
    public String answer;
    public String type;
    public String question;
    public String levelNumber;
    public String image;

    public Riddle(String key, String answer, String type, String question, String levelNumber) {
        this.key = key;
        this.answer = answer;
        this.type = type;
        this.question = question;
        this.levelNumber = levelNumber;
    }

    public String getKey() {
        return key;
    }

    public String getAnswer() {
        return answer;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
