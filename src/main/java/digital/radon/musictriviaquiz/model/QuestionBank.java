/*
 * Wraps the questions list parsed from a JSON "questions" array. getQuestions returns that same
 * list, which is null if the key was absent.
 */
package digital.radon.musictriviaquiz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionBank implements Serializable {
    @SerializedName("questions")
    public ArrayList<Question> questions;

    public QuestionBank() {
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
