/*
 * Shows a between-rounds message from the shared GameState stats, with a share button and a
 * continue button. Continue hands the stats to the listener's onRoundContinue. When totalQuestions
 * equals QuestionLoader.getQuestionCount(), the message is the all-rounds text; otherwise it is a
 * round summary counted out of 10 questions. The dialog reuses EndRoundStatsDialog's listener
 * interface, has no back-key override and does not dismiss itself on continue.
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

public class EndRoundInfoDialog extends AbstractDialog implements View.OnClickListener {

    // Properties

    private EndRoundStatsDialog.EndRoundStatsListener listener;
    private Context context;

    private PlayerResult gameState;

    public EndRoundInfoDialog(Context context, EndRoundStatsDialog.EndRoundStatsListener listener) {

        super(context);

        setup(context, listener);
    }

    private void setup(Context context, EndRoundStatsDialog.EndRoundStatsListener listener) {

        this.listener = listener;
        this.context = context;

        // Get the stats of the current game
        gameState = GameState.getInstance().getStats();

        // Not cancelable, so touches outside the dialog do not close it.
        setCancelable(false);

        // Set the content view of the dialog
        setContentView(R.layout.dialog_end_round_info);

        // Set the font on the facebook share button
        ViewFontHelper.getInstance().setButtonFont(this, R.id.btnFacebook, R.raw.fa);
        // Save is hidden, so this dialog offers no publishing.
        ViewUtils.hideView(this, R.id.btnSave);

        ViewUtils.setTextById(this, R.id.btnFacebook, this.context.getString(R.string.fa_facebook) + "  SHARE");

        // The test is exact equality. With 30 questions, answering 30 picks the completion text:
        // round, correctCount out of 30, and points. Answering 20 picks the round text, with
        // roundCorrect out of the fixed 10.
        String message = gameState.totalQuestions == QuestionLoader.getQuestionCount() ?
                String.format(Locale.ENGLISH, "Congratulations you have completed all %d rounds and answered %d questions correctly out of %d and scored %d points. Now get ready for the next round!!.", gameState.round, gameState.correctCount, QuestionLoader.getQuestionCount(), gameState.points) :
                String.format(Locale.ENGLISH, "Congratulations you have finished round %d, answered %d questions correctly out of %d and scored %d points. Now get ready for the next round!!", gameState.round, gameState.roundCorrect, 10, gameState.points);

        ViewUtils.setTextById(this, R.id.congratsMessage, message);

        // Set the event handlers
        ViewClickUtils.bindClickListener(this, R.id.btnContinue, this);
        ViewClickUtils.bindClickListener(this, R.id.btnFacebook, this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnFacebook:

                // Shares with no connectivity check, quoting points, round and roundCorrect out of
                // 10.
                SocialShare.shareScore(String.format(Locale.ENGLISH, "I've just scored %d for round %d by getting %d questions of %d correct on %s. Try and beat me", gameState.points, gameState.round, gameState.roundCorrect, 10, context.getString(R.string.app_name)));

                break;
            case R.id.btnContinue:

                // Passes the shared stats object itself, and the dialog stays open.
                if (listener != null) {

                    listener.onRoundContinue(gameState);
                }

                break;
        }
    }
}
