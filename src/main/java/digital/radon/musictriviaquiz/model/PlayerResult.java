/*
 * Holds one player's quiz outcome, which Gson reads from or writes to JSON through the
 * SerializedName keys. toString turns it into a labelled multi-line summary. compareTo passes the
 * work to compareTotalPoints, so sorting a list of results puts the lowest total first.
 */
package digital.radon.musictriviaquiz.model;

import com.google.gson.annotations.SerializedName;

public class PlayerResult implements Comparable {

    @SerializedName("name")
    public String playerName;
    @SerializedName("points")
    public int points;
    @SerializedName("deduct_points")
    public int deductPoints;
    @SerializedName("total_points")
    public int totalPoints;
    @SerializedName("lifes_lost")
    public int lifesLost;
    @SerializedName("bonue_life_points")
    public int bonusLifePoints;
    @SerializedName("hints_used")
    public int hintsUsed;
    @SerializedName("total_questions")
    public int totalQuestions;
    @SerializedName("time_taken")
    public int timeTaken;
    @SerializedName("average_time")
    public int averageTime;
    @SerializedName("correct")
    public int correctCount;
    @SerializedName("wrong")
    public int wrongCount;
    @SerializedName("round")
    public int round;
    @SerializedName("round_correct")
    public int roundCorrect;
    @SerializedName("date")
    public String date;
    @SerializedName("game_type")
    public String gameType;
    /**
     * Fields without SerializedName use their own names as JSON keys, so renaming them changes the
     * stored format.
     */
    public String mode;
    public String notes;
    /**
     * Gson can build this class through its implicit no-arg constructor, so a missing finished key
     * leaves this false.
     */
    public boolean finished = false;


    @Override
    public int compareTo(Object o) {
        // An argument that is not a PlayerResult throws ClassCastException here, and null throws
        // NullPointerException in compareTotalPoints.
        return compareTotalPoints((PlayerResult) o);
    }

    @Override
    public String toString() {
        // The summary leaves out mode, notes, finished, roundCorrect and date. The deducted amount
        // is worked out from hintsUsed, not read from deductPoints: 4 hints show 12.
        String s = "";

        s += "Player Name: " + this.playerName + "\n";
        s += "Quiz: " + this.gameType + "\n";
        s += "Points: " + String.valueOf(this.points) + "\n";
        // each hint used costs 3 points
        s += "Points to Deduct: " + String.valueOf(this.hintsUsed * 3) + "\n";
        s += "Total Points: " + String.valueOf(this.totalPoints) + "\n";
        s += "Lifes Lost: " + String.valueOf(this.lifesLost) + "\n";
        s += "Bonus Life Points: " + String.valueOf(this.bonusLifePoints) + "\n";
        s += "Hints Used: " + String.valueOf(this.hintsUsed) + "\n";
        s += "Total Questions: " + String.valueOf(this.totalQuestions) + "\n";
        s += "Time Taken: " + String.valueOf(this.timeTaken) + "s\n";
        s += "Average Time: " + String.valueOf(this.averageTime) + "s\n";
        s += "Rounds: " + String.valueOf(this.round) + "\n";
        s += "Correct: " + String.valueOf(this.correctCount) + "\n";
        s += "Wrong: " + String.valueOf(this.wrongCount) + "\n";

        return s;
    }

    /**
     * Compares this player with another by total points.
     * @param o the other player
     * @return integer
     */
    public int compareTotalPoints(PlayerResult o) {
        // Integer.compareTo returns a negative, zero or positive value. For example, 10 against 25
        // gives a negative value, so this result sorts first.
        return Integer.valueOf(this.totalPoints).compareTo(o.totalPoints);
    }
}
