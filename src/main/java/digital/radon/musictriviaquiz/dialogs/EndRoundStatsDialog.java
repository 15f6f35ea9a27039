/*
 * Shows the statistics at the end of a round from the shared GameState stats and offers continue,
 * share and save. Setup copies points into totalPoints, binds the three buttons and fills eight
 * stat views. Continue and back notify the listener, through onContinue or onBack, and then
 * dismiss. Share and save each need a connection and show a toast without one. Save greys out and
 * disables its button, then publishes the stats through the Leaderboard, whose success callback
 * marks them finished.
 */
package digital.radon.musictriviaquiz.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.gamesdk.utils.ViewFontHelper;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.helpers2.SocialShare;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.Locale;

public class EndRoundStatsDialog extends AbstractDialog implements View.OnClickListener, Leaderboard.PublishCallback {

    /**
     * This dialog calls onBack and onContinue; EndRoundInfoDialog calls onRoundContinue with the
     * stats.
     */
    public interface EndRoundStatsListener {

        void onBack();
        void onContinue();
        void onRoundContinue(PlayerResult result);
    }

    private EndRoundStatsListener listener;
    private Context context;

    private PlayerResult gameState;

    /**
     * Called when the user presses the back button.
     */
    @Override
    public void onBackPressed() {

        // Back maps to onBack and dismisses, but only with a listener; super is not called.
        if (listener != null) {

            listener.onBack();

            EndRoundStatsDialog.this.dismiss();
        }
    }

    public EndRoundStatsDialog(Context context, EndRoundStatsListener listener) {

        super(context);

        setup(context, listener);
    }

    private void setup(Context context, EndRoundStatsListener listener) {

        this.listener = listener;
        this.context = context;

        // Get the stats of the current game
        gameState = GameState.getInstance().getStats();

        // Copies points into totalPoints before the stats can be published, and only here in
        // setup.
        gameState.totalPoints = gameState.points;

        // Not cancelable, so the dialog closes only through continue or back.
        setCancelable(false);

        // Set the content view of the dialog
        setContentView(R.layout.dialog_end_round_stats);

        // Set the event handlers
        ViewClickUtils.bindClickListener(this, R.id.btnSave, this);
        ViewClickUtils.bindClickListener(this, R.id.btnContinue, this);
        ViewClickUtils.bindClickListener(this, R.id.btnFacebook, this);

        // Set the font on the facebook share and save buttons
        ViewFontHelper.getInstance().setButtonFont(this, R.id.btnFacebook, R.raw.fa);
        ViewFontHelper.getInstance().setButtonFont(this, R.id.btnSave, R.raw.fa);

        // Set the stats for the game
        ViewUtils.setTextById(this, R.id.statAvgTime, String.valueOf(gameState.averageTime) + "s");
        // All eight stats are filled for every game type; only the two time values get an s
        // suffix.
        ViewUtils.setTextById(this, R.id.statCorrect, String.valueOf(gameState.correctCount));
        ViewUtils.setTextById(this, R.id.statHints, String.valueOf(gameState.hintsUsed));
        ViewUtils.setTextById(this, R.id.statIncorrect, String.valueOf(gameState.wrongCount));
        ViewUtils.setTextById(this, R.id.statLifes, String.valueOf(gameState.lifesLost));
        ViewUtils.setTextById(this, R.id.statQuestions, String.valueOf(gameState.totalQuestions));
        ViewUtils.setTextById(this, R.id.statPoints, String.valueOf(gameState.points));
        ViewUtils.setTextById(this, R.id.statTime, String.valueOf(gameState.timeTaken) + "s");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnContinue:

                // With no listener, continue does nothing and the dialog stays open.
                if (listener != null) {

                    listener.onContinue();

                    EndRoundStatsDialog.this.dismiss();
                }

                break;
            case R.id.btnFacebook:

                if (MainActivity.isInternetAvailable()) {

                    // The round share text uses a fixed 10 questions. For example, 800 points in
                    // round 3 with 7 right reads "scored 800 for round 3 by getting 7 questions of
                    // 10 correct".
                    SocialShare.shareScore(String.format(Locale.ENGLISH, "I've just scored %d for round %d by getting %d questions of %d correct on %s. Try and beat me", gameState.points, gameState.round, gameState.roundCorrect, 10, context.getString(R.string.app_name)));
                } else {

                    Toast.makeText(getContext(), R.string.lbl_facebook_share, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnSave:

                if (MainActivity.isInternetAvailable()) {

                    // Publishing here also requires a listener, though the listener is not called;
                    // with none, the tap does nothing.
                    if (listener != null) {

                        // Restyle the save button before publishing
                        ViewUtils.setBackgroundColorById(this, R.id.btnSave, "#33000000");
                        ViewUtils.setTextColorById(this, R.id.btnSave, "#2e2a1e");
                        ViewUtils.disableView(this, R.id.btnSave);

                        // The button was disabled just before this call, so the same result is not
                        // sent twice while a publish is running.
                        Leaderboard.getInstance().publishScore(getContext(), gameState, this);
                    }
                } else {

                    Toast.makeText(getContext(), R.string.lbl_publish_stats, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * A failed publish leaves the stats unchanged and the save button disabled.
     */
    @Override
    public void onPublishFailed() {


    }

    /**
     * Marks the shared stats finished once the leaderboard accepts the score.
     */
    @Override
    public void onPublishSucceeded() {

        gameState.finished = true;
    }
}
