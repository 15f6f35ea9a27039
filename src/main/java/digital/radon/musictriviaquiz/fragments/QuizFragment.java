/*
 * Runs a timed multiple-choice quiz screen. Questions come shuffled from QuestionLoader, each one
 * is shown on four answer buttons under a countdown, and every answer or timeout is scored into
 * the shared PlayerResult held by GameState. onClick and onTimeExpired both lead into
 * onAnswerChosen, which updates the stats and calls nextQuestion. That call ends the game, opens a
 * round-end dialog, or shows the next question after 900 ms through a Handler. NORMAL mode plays
 * 30 questions with the lives and hint buttons hidden; other modes play up to 100, lose lives on
 * wrong answers, allow one use of each hint per round and add the final result to the Leaderboard.
 * The end dialogs call back into this fragment, and the lifecycle methods suspend the countdown in
 * the background and leave it paused while a dialog is open.
 */
package digital.radon.musictriviaquiz.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.gamesdk.elements.ImageView;
import digital.radon.gamesdk.elements.buttons.AddTimeButton;
import digital.radon.gamesdk.elements.buttons.CountdownButton;
import digital.radon.gamesdk.elements.buttons.FiftyFiftyButton;
import digital.radon.gamesdk.elements.buttons.QuizButton;
import digital.radon.gamesdk.elements.buttons.SoundButton;
import digital.radon.gamesdk.elements.views.LifesView;
import digital.radon.gamesdk.fragments.AbstractFragment;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.gamesdk.utils.ViewFontHelper;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.helpers.TriviaSoundManager;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.helpers2.AdManager;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.helpers2.QuestionLoader;
import digital.radon.musictriviaquiz.dialogs.EndGameInfoDialog;
import digital.radon.musictriviaquiz.dialogs.EndGameStatsDialog;
import digital.radon.musictriviaquiz.dialogs.EndRoundInfoDialog;
import digital.radon.musictriviaquiz.dialogs.EndRoundStatsDialog;
import digital.radon.musictriviaquiz.model.PlayerResult;
import digital.radon.musictriviaquiz.model.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Acts as the listener for its own answer buttons, the countdown, both hint buttons, the sound
 * button and both stats dialogs, so every screen event arrives in one of its methods and works on
 * the fields below.
 */
public class QuizFragment extends AbstractFragment implements View.OnClickListener, AddTimeButton.AddTimeCallback, CountdownButton.CountdownCallback, FiftyFiftyButton.FiftyFiftyCallback, SoundButton.ButtonListener, EndGameStatsDialog.EndGameStatsListener, EndRoundStatsDialog.EndRoundStatsListener {
    protected final String tag = getClass().getSimpleName();
    public CountdownButton countdownButton;
    /**
     * The dialog now on screen, or null; onResume and onStop check it so the countdown stays
     * paused while a round or game dialog is open.
     */
    public AbstractDialog dialog;
    public boolean exiting = false;
    public boolean addTimeUsed = false;
    public boolean fiftyFiftyUsed = false;
    /**
     * Gates the countdown calls in onPause and onResume; both are skipped while this is false.
     */
    public boolean timerRunning = false;
    public String playerName = "";
    public String gameMode = "NORMAL";
    private FiftyFiftyButton fiftyFiftyButton;
    private AddTimeButton addTimeButton;
    private SoundButton soundButton;
    private QuizButton answer1Button;
    private QuizButton answer2Button;
    private QuizButton answer3Button;
    private QuizButton answer4Button;
    private QuizButton correctButton;
    private LifesView livesView;
    private TextView questionText;
    private boolean hintShown = false;
    /**
     * Questions in this game: at most 100 loaded ones, or 30 in NORMAL mode; showQuestion ignores
     * numbers outside 1 to this value.
     */
    private int questionCount = 0;
    /**
     * 1-based number of the question on screen; showQuestion reads index qCounter - 1 from
     * QuestionLoader.
     */
    private int qCounter = 1;
    /**
     * Drops only outside NORMAL mode, and is reset to 3 at each new game and each new round.
     */
    private int lives = 3;
    /**
     * Resource ids of the buttons that hold wrong answers for the current question, refilled by
     * showQuestion and drawn from by hideWrongAnswers.
     */
    private ArrayList<Integer> wrongBtns = new ArrayList<>();
    private int unusedCounter = 0;
    /**
     * 1-based position, 1 to 4, of the button holding the correct answer; onAnswerChosen compares
     * the chosen position with it.
     */
    private Integer answer = 1;
    /**
     * Stays -1 until the first question is shown, becomes 0 then, and afterwards holds the
     * position last chosen; onClick ignores clicks only while it is -1.
     */
    private Integer buttonSelected = -1;
    /** Runs the delayed moves to the next question or game over; cleared on detach */
    private Handler handler = new Handler();

    public QuizFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);

        ViewFontHelper.getInstance().setButtonFont(rootView, R.id.btnSettings, R.raw.fa);
        ViewFontHelper.getInstance().setButtonFont(rootView, R.id.btnBack, R.raw.fa);
        ViewFontHelper.getInstance().setTextViewFont(rootView, R.id.txtQuestion, R.raw.opensans);

        ViewFontHelper.getInstance().setButtonFont(rootView, R.id.btnAnswer1, R.raw.opensans);
        ViewFontHelper.getInstance().setButtonFont(rootView, R.id.btnAnswer2, R.raw.opensans);
        ViewFontHelper.getInstance().setButtonFont(rootView, R.id.btnAnswer3, R.raw.opensans);
        ViewFontHelper.getInstance().setButtonFont(rootView, R.id.btnAnswer4, R.raw.opensans);

        ViewClickUtils.bindClickListener(rootView, R.id.btnAnswer1, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnAnswer2, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnAnswer3, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnToggleSound, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundButton sb = (SoundButton) rootView.findViewById(R.id.btnToggleSound);
                sb.setSound(((MainActivity) getActivity()).toggleSound());
            }
        });
        ViewClickUtils.bindClickListener(rootView, R.id.btnAnswer4, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnSettings, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnBack, this);

        livesView = (LifesView) rootView.findViewById(R.id.quizLives);
        questionText = (TextView) rootView.findViewById(R.id.questionNumber);

        // NORMAL mode shows the question number instead of the lives.
        if (gameMode.equals("NORMAL")) {
            livesView.setVisibility(View.INVISIBLE);
            questionText.setVisibility(View.VISIBLE);
        } else {
            livesView.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.INVISIBLE);
        }

        addTimeUsed = false;
        fiftyFiftyUsed = false;


        answer1Button = (QuizButton) rootView.findViewById(R.id.btnAnswer1);
        answer2Button = (QuizButton) rootView.findViewById(R.id.btnAnswer2);
        answer3Button = (QuizButton) rootView.findViewById(R.id.btnAnswer3);
        answer4Button = (QuizButton) rootView.findViewById(R.id.btnAnswer4);
        fiftyFiftyButton = (FiftyFiftyButton) rootView.findViewById(R.id.btnFiftyFifty);
        fiftyFiftyButton.setCallback(this);
        soundButton = (SoundButton) rootView.findViewById(R.id.btnToggleSound);
        soundButton.setCallback(this);
        addTimeButton = (AddTimeButton) rootView.findViewById(R.id.btnAddTime);
        // The add-time button starts disabled here, but startNewGame below re-enables it through
        // resetRound; after that onTimeChanged sets its state on each tick.
        addTimeButton.setDisabled(true);
        addTimeButton.setEnabled(false);
        addTimeButton.setCallback(this);
        countdownButton = (CountdownButton) rootView.findViewById(R.id.btnQuizCountdown);
        countdownButton.setCallback(this);

        if (gameMode.equals("NORMAL")) {
            addTimeButton.setVisibility(View.INVISIBLE);
            fiftyFiftyButton.setVisibility(View.INVISIBLE);
        }


        // Shuffling first makes question index 0 a random one each game. The count is capped at
        // 100 and then replaced by 30 in NORMAL mode, whatever number was loaded.
        QuestionLoader.shuffleQuestions();
        questionCount = Math.min(QuestionLoader.getQuestionCount(), 100);
        if (gameMode.equals("NORMAL")) {
            questionCount = 30;
        }
        RadonLog.logInfo(gameMode + " " + String.valueOf(questionCount));

        // startNewGame must run before showQuestion so that qCounter is 1 and the stats are reset;
        // showQuestion then restarts the countdown through resetAnswerButtons.
        startNewGame();
        showQuestion(qCounter);

        return rootView;
    }

    /**
     * Returns a reordered copy and leaves the caller's array as it was. Each index in turn is
     * swapped with a random index anywhere in the array, so four answers get four swaps; an empty
     * or one-element array comes back in the same order.
     */
    public static String[] shuffle(String[] ar) {
        String[] tmp = new String[ar.length];
        System.arraycopy(ar, 0, tmp, 0, ar.length);

        Random rnd = new Random();
        for (int i = 0; i < tmp.length; i++) {
            int a = rnd.nextInt(tmp.length);
            String temp = tmp[i];
            tmp[i] = tmp[a];
            tmp[a] = temp;
        }

        return tmp;
    }

    /**
     * Does nothing for numbers outside 1 to questionCount. Otherwise it restarts the countdown,
     * puts the shuffled answers on the four buttons in order, and records which position holds the
     * correct one and which ids hold wrong ones. For example, shuffled answers B, D, A, C with
     * correct answer A give answer 3 and wrongBtns holding buttons 1, 2 and 4.
     */
    public void showQuestion(Integer qNumber) {
        if (qNumber >= 1 && qNumber <= questionCount) {
            resetAnswerButtons();
            questionText.setText("Question " + qNumber + " of " + String.valueOf(questionCount));
            // Marks that a question is on screen, so onClick starts accepting answers.
            buttonSelected = 0;
            Question q = QuestionLoader.getQuestion(qNumber - 1);
            String[] shuffled = shuffle(q.getAnswers());
            // A new list for each question keeps ids from the previous question away from
            // hideWrongAnswers.
            if (wrongBtns != null) {
                wrongBtns.clear();
                wrongBtns = null;
                wrongBtns = new ArrayList<>();
            }

            // The correct answer is found by string equality. If it matched several entries, the
            // last match would set answer; if it matched none, answer would keep the previous
            // question's value.
            for (int i = 0; i < shuffled.length; i++) {
                if (shuffled[i].equals(q.getCorrectAnswer())) {
                    answer = i + 1;
                } else {
                    RadonLog.logInfo("Adding Quiz Button " + String.valueOf(i));
                    // Only the first four positions map to buttons, and the texts below read
                    // shuffled[0] to shuffled[3], so a question needs at least four answers.
                    if (i == 0) {
                        wrongBtns.add(R.id.btnAnswer1);
                    } else if (i == 1) {
                        wrongBtns.add(R.id.btnAnswer2);
                    } else if (i == 2) {
                        wrongBtns.add(R.id.btnAnswer3);
                    } else if (i == 3) {
                        wrongBtns.add(R.id.btnAnswer4);
                    }
                }
            }

            // An empty image string hides the image view; otherwise Picasso loads the image into
            // it asynchronously.
            if (!q.getImage().equals("")) {
                ImageView iv = (ImageView) rootView.findViewById(R.id.imageQuestion);
                Picasso.with(getActivity()).load(q.getImage()).into(iv);
                ViewUtils.showView(rootView, R.id.imageQuestion);
            } else {
                ViewUtils.hideView(rootView, R.id.imageQuestion);
            }

            // Buttons hidden by a fifty-fifty hint on the previous question become visible again
            // here.
            answer1Button.setVisibility(View.VISIBLE);
            answer2Button.setVisibility(View.VISIBLE);
            answer3Button.setVisibility(View.VISIBLE);
            answer4Button.setVisibility(View.VISIBLE);
            switch (answer) {
                case 1:
                    correctButton = (QuizButton) rootView.findViewById(R.id.btnAnswer1);
                    break;
                case 2:
                    correctButton = (QuizButton) rootView.findViewById(R.id.btnAnswer2);
                    break;
                case 3:
                    correctButton = (QuizButton) rootView.findViewById(R.id.btnAnswer3);
                    break;
                case 4:
                    correctButton = (QuizButton) rootView.findViewById(R.id.btnAnswer4);
                    break;
            }

            ViewUtils.setTextById(rootView, R.id.txtQuestion, q.getQuestion());
            ViewUtils.setTextById(rootView, R.id.btnAnswer1, shuffled[0].toUpperCase());
            ViewUtils.setTextById(rootView, R.id.btnAnswer2, shuffled[1].toUpperCase());
            ViewUtils.setTextById(rootView, R.id.btnAnswer3, shuffled[2].toUpperCase());
            ViewUtils.setTextById(rootView, R.id.btnAnswer4, shuffled[3].toUpperCase());
        }
    }

    /**
     * Scores one answer. btn is the chosen position from 1 to 4, or 0 when time ran out, and view
     * is the pushed button's id or null. Position 0 never equals answer, so a timeout counts as
     * wrong without marking any button. Both paths end in nextQuestion or, once lives reach 0, in
     * showGameOver.
     */
    public void onAnswerChosen(Integer btn, Integer view) {
        buttonSelected = btn;
        GameState.getInstance().getStats().totalQuestions++;
        // Ten questions make a round: 1 to 10 answers give round 1, 11 gives round 2.
        GameState.getInstance().getStats().round = (int) Math.ceil(GameState.getInstance().getStats().totalQuestions / 10.0);

        QuizButton btnPushed;
        if (view != null)
            btnPushed = (QuizButton) rootView.findViewById(view);
        else
            btnPushed = null;

        if (answer.equals(btn)) {
            if (btnPushed != null)
                btnPushed.setState("success");
            // Time used is the countdown's full time minus what is left, and the points earned are
            // what is left. With a default of 30 and 18 left, 12 is added to timeTaken and 18 to
            // points.
            long timeTaken = countdownButton.getDefaultTime() - countdownButton.getCurrentTime();
            GameState.getInstance().getStats().timeTaken += (int) timeTaken;
            // Rounded up: timeTaken 25 over 4 questions gives 7. totalQuestions was incremented
            // above, so the divisor is at least 1 here.
            GameState.getInstance().getStats().averageTime = (int) Math.ceil((double) GameState.getInstance().getStats().timeTaken / GameState.getInstance().getStats().totalQuestions);
            GameState.getInstance().getStats().points += (int) countdownButton.getCurrentTime();
            GameState.getInstance().getStats().totalPoints += (int) countdownButton.getCurrentTime();
            GameState.getInstance().getStats().correctCount++;
            GameState.getInstance().getStats().roundCorrect++;
            TriviaSoundManager.getInstance().playCorrect();
            nextQuestion(false);
        } else {
            // A wrong answer or a timeout charges the whole default time and scores no points.
            GameState.getInstance().getStats().lifesLost++;
            GameState.getInstance().getStats().wrongCount++;
            GameState.getInstance().getStats().timeTaken += (int) countdownButton.getDefaultTime();
            GameState.getInstance().getStats().averageTime = (int) Math.ceil((double) GameState.getInstance().getStats().timeTaken / GameState.getInstance().getStats().totalQuestions);
            if (btnPushed != null)
                btnPushed.setState("wrong");
            TriviaSoundManager.getInstance().playWrong();
            // The correct button is highlighted so the player sees the right answer during the 900
            // ms before the next question appears.
            correctButton.setState("success");
            // In NORMAL mode lives never drop from the 3 set at the start, so a wrong answer there
            // always moves on.
            if (!gameMode.equals("NORMAL"))
                lives--;
            if (lives > 0) {
                nextQuestion(false);
            } else {
                livesView.setLifes(0);
                showGameOver();
            }
        }
    }

    private void restartRound() {
        resetRound(true);
    }

    /**
     * Clears and re-enables both hints, resets GameState's round data and restores three lives.
     * With newRound true it also increments the stored round and zeroes roundCorrect, although
     * onAnswerChosen recomputes round from totalQuestions on the next answer.
     */
    private void resetRound(boolean newRound) {
        addTimeUsed = false;
        fiftyFiftyUsed = false;
        fiftyFiftyButton.setDisabled(false);
        fiftyFiftyButton.setEnabled(true);
        addTimeButton.setDisabled(false);
        addTimeButton.setEnabled(true);
        GameState.getInstance().resetRound();
        lives = 3;
        if (newRound) {
            GameState.getInstance().getStats().round++;
            GameState.getInstance().getStats().roundCorrect = 0;
        }
        livesView.setLifes(lives);
    }

    /**
     * resetRound(false) runs before GameState.resetGame. gameType is written after the reset, and
     * showGameOver reads it to decide whether the result goes to the leaderboard.
     */
    private void startNewGame() {
        lives = 3;
        qCounter = 1;
        resetRound(false);
        GameState.getInstance().resetGame();
        GameState.getInstance().getStats().gameType = gameMode;
        answer1Button.setState("normal");
        answer2Button.setState("normal");
        answer3Button.setState("normal");
        answer4Button.setState("normal");
        answer1Button.setEnabled(true);
        answer2Button.setEnabled(true);
        answer3Button.setEnabled(true);
        answer4Button.setEnabled(true);
    }

    /**
     * Restarting the countdown here gives each new question its full time; showQuestion calls this
     * first.
     */
    public void resetAnswerButtons() {
        countdownButton.restart();
        answer1Button.setState("normal");
        answer2Button.setState("normal");
        answer3Button.setState("normal");
        answer4Button.setState("normal");
        answer1Button.setEnabled(true);
        answer2Button.setEnabled(true);
        answer3Button.setEnabled(true);
        answer4Button.setEnabled(true);
    }

    /**
     * Updates the lives display now, then after 900 ms shows the next question, or the current one
     * again when sameQuestion is true, so the green and red button states stay visible that long.
     * The task runs on handler, which onDetach clears.
     */
    public void advanceQuestion(boolean sameQuestion) {
        livesView.setLifes(lives);

        // Advance to next question.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sameQuestion) {
                    qCounter++;
                    showQuestion(qCounter);
                } else {
                    showQuestion(qCounter);
                }

                // Starts the clock that resetAnswerButtons has just restarted inside showQuestion.
                if (countdownButton != null) {
                    countdownButton.start();
                }
            }
        }, 900);
    }

    /**
     * Decides what follows an answer, checked in this order: game over after the last question, a
     * round-end dialog after each tenth question, or the delayed advance. With questionCount 30,
     * qCounter 30 gives 31 > 30 and ends the game. With 100 questions outside NORMAL mode,
     * qCounter 10 opens the round dialog, and onContinue later moves to 11.
     */
    public void nextQuestion(boolean sameQuestion) {
        if (countdownButton != null)
            countdownButton.pause();
        if ((qCounter + 1) > questionCount) {
            showGameOver();
        } else if (qCounter > 1 && qCounter % 10 == 0 && !gameMode.equals("NORMAL") && qCounter < questionCount) {
            // Every tenth question outside NORMAL mode ends a round with a bonus
            GameState.getInstance().getStats().points += 50;
            livesView.setLifes(lives);
            // The quiz is hidden while the dialog is up; onContinue shows it again.
            ViewUtils.hideView(rootView, R.id.gameQuizContainer);
            RadonLog.logInfo(GameState.getInstance().getStats().toString());
            if (countdownButton != null)
                countdownButton.pause();
            dialog = new EndRoundInfoDialog(getActivity(), this);
            dialog.show();
        } else {
            advanceQuestion(sameQuestion);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        RadonLog.logInfo("Quiz Pause");
        // Suspends the countdown only when timerRunning is set; onResume resumes it under the same
        // condition.
        if (countdownButton != null && timerRunning)
            countdownButton.suspend();
    }

    @Override
    public void onResume() {
        super.onResume();
        RadonLog.logInfo("Quiz Resume");
        // With a dialog open the countdown is left paused; it starts again when the player moves
        // on from the dialog.
        if (dialog != null && dialog.isShowing()) {
            RadonLog.logInfo("Dont do anything");
        } else if (countdownButton != null && timerRunning) {
            countdownButton.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RadonLog.logInfo("Quiz Start");
        ((MainActivity) getActivity()).setAdFreeVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        RadonLog.logInfo("Quiz Stop");
        // Uses the same dialog check as onResume; otherwise the countdown is suspended whenever
        // the fragment stops, without the timerRunning check that onPause uses.
        if (dialog != null && dialog.isShowing()) {
            RadonLog.logInfo("Dont do anything");
        } else if (countdownButton != null) {
            countdownButton.suspend();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RadonLog.logInfo("Quiz Attach");
    }

    @Override
    public void onDetach() {
        // The open dialog is dismissed before detaching so it does not outlive its activity, and
        // the timer and the pending moves are cancelled so no callback reaches a detached fragment.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (countdownButton != null)
            countdownButton.cancel();
        RadonLog.logInfo("Quiz Detach");
        super.onDetach();
    }

    /**
     * Waits the same 900 ms as advanceQuestion so the last answer's colours stay visible, then
     * hides the quiz, records the result and opens EndGameInfoDialog. The task runs on handler, so
     * a detach before it fires cancels it.
     */
    public void showGameOver() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideView(rootView, R.id.gameQuizContainer);
                PlayerResult result = GameState.getInstance().getStats();
                // The stored total becomes the game's points, which include round bonuses and hint
                // costs; only non-NORMAL results are added to the leaderboard and saved to file.
                result.totalPoints = result.points;
                if (!result.gameType.equals("NORMAL")) {
                    Leaderboard.getInstance().addResult(result);
                    Leaderboard.getInstance().saveToFile();
                }
                RadonLog.logInfo(result.toString());
                if (countdownButton != null)
                    countdownButton.pause();
                dialog = new EndGameInfoDialog(getActivity(), QuizFragment.this);
                dialog.show();
            }
        }, 900);
    }

    @Override
    public void onClick(View v) {
        // Ignore answer clicks until a question has been shown
        if (!buttonSelected.equals(-1)) {
            // Disabling all four answers and pausing the clock before scoring blocks further taps
            // until resetAnswerButtons enables them again, and freezes the remaining time that
            // onAnswerChosen reads.
            answer1Button.setEnabled(false);
            answer2Button.setEnabled(false);
            answer3Button.setEnabled(false);
            answer4Button.setEnabled(false);
            countdownButton.pause();
            // Maps each answer button's id to its 1-based position.
            switch (v.getId()) {
                case R.id.btnAnswer1:
                    onAnswerChosen(1, v.getId());
                    break;
                case R.id.btnAnswer2:
                    onAnswerChosen(2, v.getId());
                    break;
                case R.id.btnAnswer3:
                    onAnswerChosen(3, v.getId());
                    break;
                case R.id.btnAnswer4:
                    onAnswerChosen(4, v.getId());
                    break;
            }
        }
    }

    @Override
    public void onTimeExpired() {
        RadonLog.logInfo("Time Ended - Show Dialog - Lose a life");
        countdownButton.invalidate();
        TriviaSoundManager.getInstance().playFinished();
        onAnswerChosen(0, null);
        // The countdown restarts right away, while the next question appears 900 ms later, after
        // resetAnswerButtons has restarted the countdown again. Behind a round-end dialog it stays
        // paused until the player continues.
        if (dialog == null || !dialog.isShowing())
            countdownButton.start();
    }

    @Override
    public void onStarted() {
        RadonLog.logInfo("Time Start - Start Music");
        countdownButton.invalidate();
    }

    @Override
    public void onCountdownClicked(View v) {

    }

    @Override
    public void onCountdownTouched(View v, MotionEvent event) {

    }

    @Override
    public void onCountdownSizeChanged(Bitmap bitmap, Canvas viewBitmap, int w, int h, int ow, int oh) {

    }

    @Override
    public void drawCountdownOverlay(Canvas viewBitmap) {

    }

    @Override
    public void onPaused() {
        RadonLog.logInfo("Time Pause - Show Dialog");
    }

    @Override
    public void onTimeChanged(long seconds) {
        TriviaSoundManager.getInstance().playTick();
        if (!addTimeUsed) {
            if (seconds < 10) {
                addTimeButton.setDisabled(false);
                addTimeButton.setEnabled(true);
                addTimeButton.invalidate();
            } else {
                addTimeButton.setDisabled(true);
                addTimeButton.setEnabled(false);
                addTimeButton.invalidate();
            }
        }
        RadonLog.logInfo("Time Tick - Play Clock Sound");
    }

    @Override
    public void onTouched(View v, MotionEvent event) {
    }

    @Override
    public void drawOverlay(Canvas viewBitmap) {
    }

    @Override
    public void onClicked(View v) {
        RadonLog.logInfo("Hint Click");
        switch (v.getId()) {
            case R.id.btnAddTime:
                TriviaSoundManager.getInstance().playBonus();
                // Adds 5 to the remaining time, so 7 left becomes 12; once addTimeUsed is set,
                // onTimeChanged no longer changes the button.
                long time = countdownButton.getCurrentTime();
                time += 5;
                addTimeUsed = true;
                GameState.getInstance().getStats().hintsUsed++;
                GameState.getInstance().getStats().points -= 3;
                countdownButton.setTime(time);
                addTimeButton.setDisabled(true);
                addTimeButton.setEnabled(false);
                addTimeButton.invalidate();
                break;

            case R.id.btnFiftyFifty:
                hideWrongAnswers();
                GameState.getInstance().getStats().hintsUsed++;
                GameState.getInstance().getStats().points -= 3;
                fiftyFiftyUsed = true;
                fiftyFiftyButton.setDisabled(true);
                fiftyFiftyButton.setEnabled(false);
                fiftyFiftyButton.invalidate();
                break;
        }
    }

    /**
     * Acts only when more than two buttons hold wrong answers, which with four answers means
     * three. They are shuffled with a time-seeded Random and the first two are hidden with GONE,
     * which leaves the correct answer and one wrong one. showQuestion makes all four visible again
     * for the next question.
     */
    private void hideWrongAnswers() {
        if (wrongBtns != null) {
            if (wrongBtns.size() > 2) {
                long seed = System.nanoTime();
                Collections.shuffle(wrongBtns, new Random(seed));

                for (int i = 0; i < 2; i++) {
                    QuizButton btn = (QuizButton) rootView.findViewById(wrongBtns.get(i));
                    if (btn != null) {
                        RadonLog.logInfo("Removing " + btn.getText().toString());
                        btn.setVisibility(View.GONE);
                        btn.invalidate();
                    }
                }
                TriviaSoundManager.getInstance().playBonus();
            }
        }
        rootView.invalidate();
    }

    @Override
    public void onSoundTouched(View v, MotionEvent event) {

    }

    @Override
    public void onSoundClicked(View v) {

    }

    @Override
    public void drawSoundOverlay(Canvas viewBitmap) {

    }

    @Override
    public void onGameContinue() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        AdManager.show();
        dialog = new EndGameStatsDialog(getActivity(), this);
        dialog.show();
    }

    @Override
    public void onGameBack() {
        // exiting is set before this fragment is popped off the back stack.
        exiting = true;
        getFragmentManager().popBackStack();
    }

    /**
     * Starts a fresh game in place: it reshuffles, resets counters and stats, shows question 1 and
     * starts its countdown.
     */
    @Override
    public void onPlayAgain() {
        ViewUtils.showView(rootView, R.id.gameQuizContainer);
        QuestionLoader.shuffleQuestions();
        startNewGame();
        showQuestion(qCounter);
        if (countdownButton != null) {
            countdownButton.restart();
            countdownButton.start();
        }
    }

    @Override
    public void onBack() {
        // Shows a short toast, sets exiting and pops this fragment off the back stack.
        Toast.makeText(getActivity(), "Saving Round to play again later", Toast.LENGTH_SHORT).show();
        exiting = true;
        getFragmentManager().popBackStack();
    }

    @Override
    public void onRoundContinue(PlayerResult stats) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        AdManager.show();
        dialog = new EndRoundStatsDialog(getActivity(), this);
        dialog.show();
    }

    @Override
    public void onContinue() {
        ViewUtils.showView(rootView, R.id.gameQuizContainer);
        livesView.setLifes(lives);
        qCounter++;
        showQuestion(qCounter);
        if (countdownButton != null) {
            restartRound();
            countdownButton.restart();
            countdownButton.start();
        }
    }
}
