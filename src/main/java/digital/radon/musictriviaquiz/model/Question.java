/*
 * Holds one quiz question mapped from JSON by Gson: the question text, an image string, the answer
 * choices and the correct answer. The getters return the fields themselves, so callers share the
 * answers array.
 */
package digital.radon.musictriviaquiz.model;

import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question")
    public String question;
    @SerializedName("image")
    public String image;
    @SerializedName("answers")
    public String[] answers;
    @SerializedName("correct_answer")
    public String correctAnswer;

    /**
     * Gson can create instances through this constructor, and any JSON key that is absent leaves
     * its field null.
     */
    public Question() {
    }

    public String getQuestion() {
        return question;
    }
    public String getImage() {
        return image;
    }
    public String[] getAnswers() {
        return answers;
    }
    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
