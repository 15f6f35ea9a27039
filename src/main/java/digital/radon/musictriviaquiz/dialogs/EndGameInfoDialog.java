/*
 * Shows an end-of-game message built from the shared GameState stats, with share, back and
 * continue buttons. Survival games get either a congratulations text or an unlucky text, depending
 * on whether the player reached the question count. Other game types pick one of five score bands
 * by correct answers and then fill in correct answers, total questions and time. Back calls
 * onGameBack and dismisses. Continue only calls onGameContinue. The dialog reuses
 * EndGameStatsDialog's listener interface and never calls its onPlayAgain.
 */
package digital.radon.musictriviaquiz.dialogs;

import android.content.Context;
import android.view.View;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.gamesdk.utils.ViewFontHelper;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.helpers2.QuestionLoader;
import digital.radon.musictriviaquiz.helpers2.SocialShare;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.Locale;

public class EndGameInfoDialog extends AbstractDialog implements View.OnClickListener {

    // Properties

    private EndGameStatsDialog.EndGameStatsListener listener;
    private Context context;

    /**
     * Read once in setup, then used by both the message and the share text.
     */
    private PlayerResult gameState;

    public EndGameInfoDialog(Context context, EndGameStatsDialog.EndGameStatsListener listener) {

        super(context);

        setup(context, listener);
    }

    private void setup(Context context, EndGameStatsDialog.EndGameStatsListener listener) {

        this.listener = listener;
        this.context = context;

        // Get the stats of the current game
        gameState = GameState.getInstance().getStats();

        // Not cancelable, so touches outside the dialog do not close it.
        setCancelable(false);

        // Set the content view of the dialog
        setContentView(R.layout.dialog_end_game_info);

        // Set the font on the facebook share button
        ViewFontHelper.getInstance().setButtonFont(this, R.id.btnFacebook, R.raw.fa);
        // The layout's save button is hidden; this dialog offers no publishing.
        ViewUtils.hideView(this, R.id.btnSave);

        String message = "";

        // The match ignores case, so any casing of survival takes this branch. A survival game
        // counts as complete when totalQuestions is at least QuestionLoader.getQuestionCount().
        // For example, with 50 questions, reaching 50 gives survival_congrats with correct count
        // and points, while 42 gives survival_unlucky with points only.
        if (gameState.gameType.toUpperCase().equals("SURVIVAL")) {

            // A player is considered to have completed if they
            // have reached the end of the questions
            if (gameState.totalQuestions >= QuestionLoader.getQuestionCount()) {

                // Set the congratulations message for the stats
                message = String.format(Locale.ENGLISH, context.getString(R.string.survival_congrats), gameState.correctCount, gameState.points);
            } else {

                // Set the unlucky message for the stats
                message = String.format(Locale.ENGLISH, context.getString(R.string.survival_unlucky), gameState.points);
            }
        } else {

            // The bands are tested out of order: below 10, then 25 to 29, then 20 to 24, then 10
            // to 19. Anything left, meaning 30 or more, gets score_30. For example, 27 correct
            // matches the second test and shows score_25, and 35 falls through to score_30.
            if (gameState.correctCount < 10) {

                message = context.getString(R.string.score_0);
            } else if (gameState.correctCount >= 25 && gameState.correctCount <= 29) {

                message = context.getString(R.string.score_25);
            } else if (gameState.correctCount >= 20 && gameState.correctCount < 25) {

                message = context.getString(R.string.score_20);
            } else if (gameState.correctCount >= 10 && gameState.correctCount < 20) {

                message = context.getString(R.string.score_10);
            } else {

                message = context.getString(R.string.score_30);
            }

            // The chosen band string is used as a format with correct count, total questions and
            // time taken, in that order. Extra arguments beyond a string's placeholders are
            // ignored by String.format.
            message = String.format(Locale.ENGLISH, message, gameState.correctCount, gameState.totalQuestions, gameState.timeTaken);
        }

        // The label is the glyph from fa_facebook, drawn in the icon font set above, followed by
        // SHARE.
        ViewUtils.setTextById(this, R.id.btnFacebook, this.context.getString(R.string.fa_facebook) + "  SHARE");
        ViewUtils.setTextById(this, R.id.congratsMessage, message);

        // Set the event handlers
        ViewClickUtils.bindClickListener(this, R.id.btnContinue, this);
        ViewClickUtils.bindClickListener(this, R.id.btnBack, this);
        ViewClickUtils.bindClickListener(this, R.id.btnFacebook, this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnFacebook:

                // Shares straight away, with no connectivity check, using SocialShare's message
                // built from these stats.
                SocialShare.shareScore(SocialShare.buildShareMessage(gameState, context));

                break;
            case R.id.btnBack:

                // With no listener, the back button does nothing.
                if (listener != null) {

                    listener.onGameBack();

                    EndGameInfoDialog.this.dismiss();
                }

                break;
            case R.id.btnContinue:

                // Continue does not dismiss this dialog itself; it only notifies the listener.
                if (listener != null) {

                    listener.onGameContinue();
                }

                break;
        }
    }
}
