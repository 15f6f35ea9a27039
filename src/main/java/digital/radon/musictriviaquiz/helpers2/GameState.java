/*
 * Holds the running quiz's state in one lazily created instance: the player's stats, a history
 * list of rounds and the current round. getInstance creates all three on its first call,
 * resetRound swaps in a new round, and resetGame rebuilds everything, reading the stored player
 * name and zeroing the counters. Methods read and write the static instance rather than this, so
 * every caller acts on the same shared object.
 */
package digital.radon.musictriviaquiz.helpers2;

import digital.radon.gamesdk.utils.PreferenceStore;
import digital.radon.musictriviaquiz.model.Round;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.ArrayList;

/**
 * keeps track of the current game state
 */
public class GameState {
    private static GameState instance;
    private PlayerResult stats;
    private ArrayList<Round> history;
    private Round currentRound;

    public static GameState getInstance() {
        if (GameState.instance == null) {
            GameState.instance = new GameState();
            GameState.instance.stats = new PlayerResult();
            GameState.instance.history = new ArrayList<>();
            GameState.instance.currentRound = new Round();
        }
        return GameState.instance;
    }

    public PlayerResult getStats() {
        return instance.stats;
    }

    /**
     * Replaces the round with a fresh Round; the null check before assigning null changes
     * nothing.
     */
    public void resetRound() {
        if (instance.currentRound != null)
            instance.currentRound = null;
        instance.currentRound = new Round();
    }

    public void resetGame() {
        resetRound();
        if (instance.history != null) {
            // The old list is cleared before it is dropped, so any code still holding it sees it
            // empty.
            instance.history.clear();
            instance.history = null;
        }
        instance.history = new ArrayList<>();
        if (instance.stats != null) {
            instance.stats = null;
        }
        instance.stats = new PlayerResult();
        // Falls back to UNKNOWN when no name is stored, and is upper-cased; for example, a stored
        // "ann" becomes "ANN".
        instance.stats.playerName =
                PreferenceStore.getInstance().getString("PLAYER_NAME",
                        "UNKNOWN").toUpperCase();
        instance.stats.points = 0;
        instance.stats.deductPoints = 0;
        instance.stats.totalPoints = 0;
        instance.stats.lifesLost = 0;
        instance.stats.bonusLifePoints = 0;
        instance.stats.hintsUsed = 0;
        instance.stats.timeTaken = 0;
        instance.stats.averageTime = 0;
        instance.stats.correctCount = 0;
        instance.stats.wrongCount = 0;
        // Round numbering starts at 1, while the other counters start at 0.
        instance.stats.round = 1;
        instance.stats.roundCorrect = 0;
        // Stored as text holding whole seconds since the epoch; for example, 5999 ms becomes "5".
        instance.stats.date = String.valueOf(System.currentTimeMillis() / 1000);
        instance.stats.totalQuestions = 0;
    }
}
