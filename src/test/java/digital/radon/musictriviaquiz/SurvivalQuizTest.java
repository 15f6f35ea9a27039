/*
 * Plays the survival quiz: rounds of ten questions, three lives given again each round, hints used
 * once a round at three points each, and 50 points for each round completed. It also checks the
 * sounds and the image questions. Some tests trim or filter QuestionLoader.questions before
 * starting to force a case, such as a short bank or image-only questions. Sounds are checked by
 * reading TriviaSoundManager's private SoundPool through its Robolectric shadow. A right answer
 * scores the seconds left on a clock that starts at 16; a wrong one scores nothing.
 */
package digital.radon.musictriviaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import digital.radon.gamesdk.elements.ImageView;
import digital.radon.gamesdk.elements.buttons.AddTimeButton;
import digital.radon.gamesdk.elements.buttons.CountdownButton;
import digital.radon.gamesdk.elements.buttons.FiftyFiftyButton;
import digital.radon.musictriviaquiz.dialogs.EndGameInfoDialog;
import digital.radon.musictriviaquiz.dialogs.EndGameStatsDialog;
import digital.radon.musictriviaquiz.dialogs.EndRoundInfoDialog;
import digital.radon.musictriviaquiz.dialogs.EndRoundStatsDialog;
import digital.radon.musictriviaquiz.fragments.ModeFragment;
import digital.radon.musictriviaquiz.helpers.TriviaSoundManager;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.helpers2.QuestionLoader;
import digital.radon.musictriviaquiz.model.PlayerResult;
import digital.radon.musictriviaquiz.model.Question;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

public class SurvivalQuizTest extends GameTestBase {

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.congratsMessage)).getText().toString();
    }

    /** What the game's sound pool has played. */
    private static ShadowSoundPool sounds() throws Exception {
        // soundPool is private, so reflection reads it from the singleton.
        Field pool = TriviaSoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(TriviaSoundManager.getInstance()));
    }

    @Test
    public void everyTenthQuestionEndsARoundAndTheNextStartsAfresh() throws Exception {
        launch();
        startQuiz(R.id.btnChallengeMode, "Bob");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quizLives).getVisibility());
        // The fifty-fifty costs 3 points and stays used for the rest of round one.
        click(R.id.btnFiftyFifty);
        for (int i = 1; i <= 9; i++)
            answerAfter(3, i != 5);
        // The tenth runs out of time, and no clock ticks on behind the round's dialog.
        idleFor(17000);
        ShadowSoundPool sounds = sounds();
        // Clearing the record after the timeout means any tick found next would come from a clock
        // still running.
        sounds.clearPlayed();
        idleFor(3000);
        assertFalse(sounds.wasResourcePlayed(R.raw.tick));

        PlayerResult stats = GameState.getInstance().getStats();
        // Eight right answers at 3 s give 8 × 13 = 104, minus 3 for the hint, plus 50 for the
        // round: 151.
        assertEquals(8 * 13 - 3 + 50, stats.points);
        Dialog info = latestDialog();
        assertTrue(info instanceof EndRoundInfoDialog);
        assertTrue(message(info), message(info).contains("finished round 1, answered 8 questions correctly out of 10"));
        click(info, R.id.btnContinue);
        Dialog roundStats = latestDialog();
        assertTrue(roundStats instanceof EndRoundStatsDialog);
        // statLifes counts lives lost: question 5 and the timed-out tenth.
        assertEquals("2", ((TextView) roundStats.findViewById(R.id.statLifes)).getText().toString());
        assertEquals(String.valueOf(stats.points), ((TextView) roundStats.findViewById(R.id.statPoints)).getText().toString());

        click(roundStats, R.id.btnContinue);
        // The idle lets the next round's first question appear.
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameQuizContainer).getVisibility());
        // The fifty-fifty is usable again in the new round.
        assertFalse(((FiftyFiftyButton) activity.findViewById(R.id.btnFiftyFifty)).isDisabled());
        assertEquals(2, stats.round);
        // Three lives again: two wrong answers leave the game going, the third ends it.
        answerAfter(1, false);
        answerAfter(1, false);
        assertFalse(latestDialog() instanceof EndGameInfoDialog);
        answerAfter(1, false);
        assertTrue(latestDialog() instanceof EndGameInfoDialog);
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndSavesTheResult() {
        launch();
        startQuiz(R.id.btnChallengeMode, "Bob");
        answerAfter(2, true);
        answerAfter(2, false);
        answerAfter(2, false);
        answerAfter(2, false);

        Dialog info = latestDialog();
        assertTrue(info instanceof EndGameInfoDialog);
        // Only the first answer, at 2 s, scored: 16 − 2 = 14.
        assertEquals(activity.getString(R.string.survival_unlucky, 14), message(info));
        click(info, R.id.btnContinue);
        Dialog end = latestDialog();
        assertTrue(end instanceof EndGameStatsDialog);
        assertEquals(View.VISIBLE, end.findViewById(R.id.btnSave).getVisibility());
        // All three lives were lost.
        assertEquals("3", ((TextView) end.findViewById(R.id.statLifes)).getText().toString());

        // Reloading from the file shows the result was saved locally when the game ended, before
        // any Save click.
        Leaderboard.getInstance().loadFromFile();
        assertEquals(1, Leaderboard.getInstance().getScores().size());
        assertEquals("BOB", Leaderboard.getInstance().getScores().get(0).playerName);
        assertEquals(14, Leaderboard.getInstance().getScores().get(0).totalPoints);

        click(end, R.id.btnBack);
        assertTrue(fragment() instanceof ModeFragment);
    }

    @Test
    public void answeringEveryQuestionEndsWithTheCongratulations() {
        launch();
        // Keeping only the first 12 questions makes the bank run out two questions into round two.
        QuestionLoader.questions.getQuestions().subList(12, QuestionLoader.getQuestionCount()).clear();
        startQuiz(R.id.btnChallengeMode, "Bob");
        for (int i = 1; i <= 10; i++)
            answerAfter(1, true);
        click(latestDialog(), R.id.btnContinue);
        click(latestDialog(), R.id.btnContinue);
        answerAfter(1, true);
        answerAfter(1, true);

        // 12 right answers at 1 s give 12 × 15 = 180, plus 50 for round one: 230.
        assertEquals(activity.getString(R.string.survival_congrats, 12, 12 * 15 + 50), message(latestDialog()));
    }

    @Test
    public void hintsCostThreePointsAndWorkOnceARound() {
        launch();
        startQuiz(R.id.btnChallengeMode, "Bob");
        AddTimeButton addTime = activity.findViewById(R.id.btnAddTime);
        CountdownButton countdown = activity.findViewById(R.id.btnQuizCountdown);
        FiftyFiftyButton fiftyFifty = activity.findViewById(R.id.btnFiftyFifty);

        // Add-time stays disabled for the first 6 s and is enabled after 7.
        idleFor(6000);
        assertTrue(addTime.isDisabled());
        idleFor(1000);
        assertFalse(addTime.isDisabled());
        // At 7 s the clock shows 9, and the hint adds 5.
        click(R.id.btnAddTime);
        // The restarted timer's first tick, sent at once, removes no second.
        assertEquals(9 + 5, countdown.getCurrentTime());
        assertTrue(addTime.isDisabled());

        click(R.id.btnFiftyFifty);
        int hidden = 0;
        for (int id : new int[] {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4})
            if (activity.findViewById(id).getVisibility() == View.GONE)
                hidden++;
        // The fifty-fifty hides two of the four answer cards.
        assertEquals(2, hidden);
        answer(false);
        // A second fifty-fifty in the same round is ignored. That leaves two hints used and 2 × 3
        // = 6 points taken, while the wrong answer cost nothing.
        click(R.id.btnFiftyFifty);

        PlayerResult stats = GameState.getInstance().getStats();
        assertEquals(2, stats.hintsUsed);
        assertEquals(-6, stats.points);
        // Add-time stays disabled past the 7 s mark on the new question, because it was already
        // used this round.
        idleFor(8000);
        assertTrue(addTime.isDisabled());
    }

    @Test
    public void theSoundButtonSilencesTheEffects() throws Exception {
        launch();
        startQuiz(R.id.btnChallengeMode, "Bob");
        ShadowSoundPool sounds = sounds();

        answerAfter(1, true);
        // The tick comes from the running clock and the correct sound from the answer.
        assertTrue(sounds.wasResourcePlayed(R.raw.tick));
        assertTrue(sounds.wasResourcePlayed(R.raw.correct));
        // While sound is off, neither the clock's tick nor the wrong sound plays; turning it back
        // on restores them.
        click(R.id.btnToggleSound);
        sounds.clearPlayed();
        answerAfter(1, false);
        assertFalse(sounds.wasResourcePlayed(R.raw.tick));
        assertFalse(sounds.wasResourcePlayed(R.raw.wrong));

        click(R.id.btnToggleSound);
        answerAfter(1, false);
        assertTrue(sounds.wasResourcePlayed(R.raw.wrong));
    }

    @Test
    public void offlineTheCachedQuestionsLoadWithoutImageQuestions() {
        launch();
        int cached = QuestionLoader.getQuestionCount();
        controller.pause().stop().destroy();
        // With the server stopped and the network off, the second launch has only the cached bank.
        server.stop();
        goOffline();

        launch();
        startQuiz(R.id.btnChallengeMode, "Bob");

        // Fewer questions load from the cache offline because image questions are left out, and
        // each one that is left has an empty image.
        assertTrue(cached > QuestionLoader.getQuestionCount());
        for (Question question : QuestionLoader.questions.getQuestions())
            assertEquals("", question.getImage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineAnImageQuestionShowsItsImageAndFitsTheScreen() {
        launch();
        // Only image questions remain, so the first question shown has one.
        QuestionLoader.questions.getQuestions().removeIf(question -> question.getImage().isEmpty());
        startQuiz(R.id.btnChallengeMode, "Bob");

        ImageView image = activity.findViewById(R.id.imageQuestion);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image arrives later, so the test idles until the drawable is set.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        // On the default 320 x 470 dp screen: the hint row, the question's lines and the fourth card all show whole.
        View window = activity.getWindow().getDecorView();
        TextView question = activity.findViewById(R.id.txtQuestion);
        View sound = activity.findViewById(R.id.btnToggleSound);
        int[] lastCard = new int[2];
        activity.findViewById(R.id.btnAnswer4).getLocationInWindow(lastCard);
        // The hint row must start inside the left edge and the sound button must end inside its
        // parent. The question text must be tall enough for all its lines, and the fourth card's
        // bottom must lie within the window.
        assertTrue(activity.findViewById(R.id.btnFiftyFifty).getLeft() >= 0);
        assertTrue(sound.getRight() <= ((View) sound.getParent()).getWidth());
        assertTrue(question.getLineCount() >= 2);
        assertTrue(question.getHeight() >= question.getLineCount() * question.getLineHeight());
        assertTrue(lastCard[1] + activity.findViewById(R.id.btnAnswer4).getHeight() <= window.getHeight());
    }
}
