/*
 * Plays the quick quiz, a fixed run of 30 timed questions that starts from QuickBeginDialog, and
 * checks the stats GameState keeps. As the assertions set it out, each question's clock starts at
 * 16 and a right answer earns the seconds left. A wrong or timed-out answer adds the full 16 to
 * timeTaken. The other tests cover the name prompt, a clock that runs out, a pause while the app
 * is in the background, leaving mid-quiz and rounding.
 */
package digital.radon.musictriviaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import digital.radon.gamesdk.elements.buttons.CountdownButton;
import digital.radon.gamesdk.utils.PreferenceStore;
import digital.radon.musictriviaquiz.dialogs.EndGameInfoDialog;
import digital.radon.musictriviaquiz.dialogs.EndGameStatsDialog;
import digital.radon.musictriviaquiz.dialogs.QuickBeginDialog;
import digital.radon.musictriviaquiz.fragments.ModeFragment;
import digital.radon.musictriviaquiz.fragments.QuickQuizFragment;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.model.PlayerResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuickQuizTest extends GameTestBase {

    @Test
    public void quickQuizPlaysThirtyQuestionsToItsStatsAndAgain() {
        launch();
        // The stored name pre-fills the prompt.
        PreferenceStore.getInstance().putString("PLAYER_NAME", "Ann");
        click(R.id.btnPlayGame);
        click(R.id.btnQuickMode);
        Dialog prompt = latestDialog();
        assertTrue(prompt instanceof QuickBeginDialog);
        assertEquals("Ann", ((EditText) prompt.findViewById(R.id.txtPlayerName)).getText().toString());
        // No clock runs while the prompt waits for the name.
        idleFor(20000);
        click(prompt, R.id.btnPlay);

        // The clock shows 16 once started; an answer after 3 seconds scores the 13 left.
        for (int i = 1; i <= 30; i++) {
            assertEquals("Question " + i + " of 30", text(R.id.questionNumber));
            // The first 25 answers are right and the last 5 wrong.
            answerAfter(3, i <= 25);
        }

        PlayerResult stats = GameState.getInstance().getStats();
        // The name is kept upper-cased.
        assertEquals("ANN", stats.playerName);
        assertEquals(25, stats.correctCount);
        assertEquals(5, stats.wrongCount);
        // 25 × 13 = 325; wrong answers add no points.
        assertEquals(25 * 13, stats.points);
        // 75 + 80 = 155: each wrong answer counts the whole 16 seconds even though it came after
        // 3.
        assertEquals(25 * 3 + 5 * 16, stats.timeTaken);
        Dialog info = latestDialog();
        assertTrue(info instanceof EndGameInfoDialog);
        assertEquals(activity.getString(R.string.score_25, 25, 30, stats.timeTaken),
                ((TextView) info.findViewById(R.id.congratsMessage)).getText().toString());

        click(info, R.id.btnContinue);
        Dialog end = latestDialog();
        assertTrue(end instanceof EndGameStatsDialog);
        // The quick-mode stats dialog has no Save button, unlike the survival one.
        assertNull(end.findViewById(R.id.btnSave));
        assertEquals("25", ((TextView) end.findViewById(R.id.statCorrect)).getText().toString());
        assertEquals("5", ((TextView) end.findViewById(R.id.statIncorrect)).getText().toString());
        assertEquals("30", ((TextView) end.findViewById(R.id.statQuestions)).getText().toString());

        // Play again restarts at question 1 with the stats cleared.
        click(end, R.id.btnPlayAgain);
        assertEquals("Question 1 of 30", text(R.id.questionNumber));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameQuizContainer).getVisibility());
        assertEquals(0, GameState.getInstance().getStats().correctCount);
    }

    @Test
    public void emptyNameIsRefusedAndBackLeavesToTheModeScreen() {
        launch();
        // An empty name is refused with a toast, and the prompt stays open.
        startQuiz(R.id.btnQuickMode, "");
        Dialog prompt = latestDialog();
        assertEquals("Please enter a player name to play", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        click(prompt, R.id.btnBack);
        assertTrue(fragment() instanceof ModeFragment);

        click(R.id.btnQuickMode);
        // Dismissing the prompt with back also returns to the mode screen.
        latestDialog().onBackPressed();
        idleFor(0);
        assertTrue(fragment() instanceof ModeFragment);
    }

    @Test
    public void aCountdownThatRunsOutCountsAsAWrongAnswer() {
        launch();
        startQuiz(R.id.btnQuickMode, "Ann");
        assertTrue(fragment() instanceof QuickQuizFragment);

        // 17 s passes the 16 s clock, so the question times out: one wrong answer, no points, 16 s
        // taken, and the next question shows.
        idleFor(17000);

        PlayerResult stats = GameState.getInstance().getStats();
        assertEquals(1, stats.wrongCount);
        assertEquals(0, stats.points);
        assertEquals(16, stats.timeTaken);
        assertEquals("Question 2 of 30", text(R.id.questionNumber));
    }

    @Test
    public void theCountdownHoldsWhileTheAppIsAwayAndGoesOnAfter() {
        launch();
        startQuiz(R.id.btnQuickMode, "Ann");
        CountdownButton countdown = activity.findViewById(R.id.btnQuizCountdown);
        idleFor(5000);

        // After 5 s the clock reads 11. It holds at 11 through 3 s stopped, then reads 6 five
        // seconds after resuming and runs out within the next 7.
        controller.pause().stop();
        idleFor(3000);
        assertEquals(11, countdown.getCurrentTime());
        controller.start().resume();
        idleFor(5000);
        assertEquals(6, countdown.getCurrentTime());
        idleFor(7000);

        assertEquals(1, GameState.getInstance().getStats().wrongCount);
        assertEquals("Question 2 of 30", text(R.id.questionNumber));
    }

    @Test
    public void leavingTheQuizRightAfterAnAnswerPlaysNoMore() {
        launch();
        startQuiz(R.id.btnQuickMode, "Ann");
        // Leaving straight after an answer must cancel the step to the next question, so 20 s of
        // idling adds none.
        answer(true);
        activity.onBackPressed();
        idleFor(20000);

        assertTrue(fragment() instanceof ModeFragment);
        assertEquals(1, GameState.getInstance().getStats().totalQuestions);
    }

    @Test
    public void roundAndAverageTimeRoundUp() {
        launch();
        startQuiz(R.id.btnQuickMode, "Ann");

        answerAfter(3, true);
        // The round counter is still 1 after one answer.
        assertEquals(1, GameState.getInstance().getStats().round);
        answerAfter(4, true);

        PlayerResult stats = GameState.getInstance().getStats();
        assertEquals(3 + 4, stats.timeTaken);
        // 7 seconds over 2 answers is 3.5, kept as 4, so the average rounds up.
        assertEquals(4, stats.averageTime);
    }
}
