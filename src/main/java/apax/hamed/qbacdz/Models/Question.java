/*
 * Models one quiz question as a Firebase database model: a key, the question text, three choice
 * strings and an answer string, all filled by the constructor. Only setKey writes its field, so
 * changing the other values after construction means assigning the public fields directly.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Question {

    public String key;
    public String question;
    public String choix1;
    public String choix2;
    public String choix3;
    public String reponce;

    /**
     * The argument order is key, question, three choices, answer. All are Strings, so a call in
     * the wrong order compiles but shows the wrong text.
     */
    public Question(String key, String question, String choix1, String choix2, String choix3, String reponce) {
        this.key = key;
        this.question = question;
        this.choix1 = choix1;
        this.choix2 = choix2;
        this.choix3 = choix3;
        this.reponce = reponce;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getQuestion() {
        return question;
    }

    // The setters below for question, choices and answer leave the fields unchanged.
    public void setQuestion(String question) {
    }

    public String getChoix1() {
        return choix1;
    }

    public void setChoix1(String choix1) {
    }

    public String getChoix2() {
        return choix2;
    }

    public void setChoix2(String choix2) {
    }

    public String getChoix3() {
        return choix3;
    }

    public void setChoix3(String choix3) {
    }

    public String getReponce() {
        return reponce;
    }

    public void setReponce(String reponce) {
    }

}
