/*
 * Shows the end-of-game statistics from the shared GameState stats. The player can play again,
 * share, go back, or, outside NORMAL games, publish the score to the Leaderboard. NORMAL games use
 * a smaller layout: the save, lives and hints views are hidden and the share button gets a SHARE
 * label. Other types also show average time, lives lost, hints used and points. Setup copies
 * points into totalPoints before anything is shown or published. A successful publish marks the
 * stats finished through the PublishCallback; a failure changes nothing.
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

public class EndGameStatsDialog extends AbstractDialog implements View.OnClickListener, Leaderboard.PublishCallback {

    /**
     * Outcomes the hosting screen handles; EndGameInfoDialog uses the same interface.
     */
    public interface EndGameStatsListener {

        void onGameContinue();
        void onGameBack();
        void onPlayAgain();
    }

    private EndGameStatsListener listener;
    private Context context;

    private PlayerResult gameState;

    /**
     * Called when the user presses the back button.
     */
    @Override
    public void onBackPressed() {

        // Back maps to onGameBack and dismisses, but only when a listener exists; super is not
        // called.
        if (listener != null) {

            listener.onGameBack();

            EndGameStatsDialog.this.dismiss();
        }
    }

    public EndGameStatsDialog(Context context, EndGameStatsListener listener) {

        super(context);

        setup(context, listener);
    }

    private void setup(Context context, EndGameStatsListener listener) {

        this.listener = listener;
        this.context = context;

        // Get the stats of the current game
        gameState = GameState.getInstance().getStats();

        // Copies points into totalPoints so the object later passed to publishScore carries the
        // figure. The copy happens only here in setup, so later point changes are not copied.
        gameState.totalPoints = gameState.points;

        setCancelable(false);

        // The match is exact and case-sensitive on NORMAL, and the game type decides which layout
        // is inflated.
        if (gameState.gameType.equals("NORMAL"))
            setContentView(R.layout.dialog_end_game_normal_stats); // Set the content view of the dialog
        else
            setContentView(R.layout.dialog_end_game_stats); // Set the content view of the dialog

        // Set the event handlers
        ViewClickUtils.bindClickListener(this, R.id.btnBack, this);

        // Save is wired only outside NORMAL games, where the button stays visible.
        if (!gameState.gameType.equals("NORMAL"))
            ViewClickUtils.bindClickListener(this, R.id.btnSave, this);

        if (gameState.gameType.equals("NORMAL")) {

            ViewUtils.hideView(this, R.id.btnSave);

            ViewUtils.hideView(this, R.id.lblLifes);
            ViewUtils.hideView(this, R.id.lblHints);
            ViewUtils.hideView(this, R.id.statHints);
            ViewUtils.hideView(this, R.id.statLifes);
        }

        ViewClickUtils.bindClickListener(this, R.id.btnPlayAgain, this);
        ViewClickUtils.bindClickListener(this, R.id.btnFacebook, this);

        // Set the font on the facebook share and save buttons
        ViewFontHelper.getInstance().setButtonFont(this, R.id.btnFacebook, R.raw.fa);
        // The font is also applied to btnSave in NORMAL games, where that button is hidden.
        ViewFontHelper.getInstance().setButtonFont(this, R.id.btnSave, R.raw.fa);

        // Set the stats for the game
        if (!gameState.gameType.equals("NORMAL")) {

            // The two time stats are plain String.valueOf output with an s appended, so a value of
            // 4 shows as 4s.
            ViewUtils.setTextById(this, R.id.statAvgTime, String.valueOf(gameState.averageTime) + "s");
            ViewUtils.setTextById(this, R.id.statLifes, String.valueOf(gameState.lifesLost));
            ViewUtils.setTextById(this, R.id.statHints, String.valueOf(gameState.hintsUsed));
            ViewUtils.setTextById(this, R.id.statPoints, String.valueOf(gameState.points));
        } else {

            // Only NORMAL sets the SHARE label here; the other layout keeps its own button text.
            ViewUtils.setTextById(this, R.id.btnFacebook, this.context.getString(R.string.fa_facebook) + "  SHARE");
        }

        // These four counts are filled for every game type.
        ViewUtils.setTextById(this, R.id.statCorrect, String.valueOf(gameState.correctCount));
        ViewUtils.setTextById(this, R.id.statIncorrect, String.valueOf(gameState.wrongCount));
        ViewUtils.setTextById(this, R.id.statQuestions, String.valueOf(gameState.totalQuestions));
        ViewUtils.setTextById(this, R.id.statTime, String.valueOf(gameState.timeTaken) + "s");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnFacebook:

                if (MainActivity.isInternetAvailable()) {

                    SocialShare.shareScore(gameState.gameType.equals("NORMAL") ? SocialShare.buildShareMessage(gameState, context) :
                            String.format(Locale.ENGLISH, "I've just scored %d points on %s. Try and beat me", gameState.points, context.getString(R.string.app_name)));
                } else {

                    Toast.makeText(getContext(), R.string.lbl_facebook_share, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnPlayAgain:

                // Play again, like back, notifies and dismisses only when a listener exists.
                if (listener != null) {

                    listener.onPlayAgain();

                    EndGameStatsDialog.this.dismiss();
                }

                break;
            case R.id.btnSave:

                // While offline, only a toast shows and the button stays enabled. Otherwise the
                // button is greyed and disabled before the call, so the same result is not sent
                // twice while a publish is running.
                if (MainActivity.isInternetAvailable()) {

                    // Restyle the save button before publishing
                    ViewUtils.setBackgroundColorById(this, R.id.btnSave, "#33000000");
                    ViewUtils.setTextColorById(this, R.id.btnSave, "#2e2a1e");
                    ViewUtils.disableView(this, R.id.btnSave);

                    Leaderboard.getInstance().publishScore(getContext(), gameState, this);
                } else {

                    Toast.makeText(getContext(), R.string.lbl_publish_stats, Toast.LENGTH_SHORT).show();
                }

                break;
            // This is the last case, so it needs no break.
            case R.id.btnBack:

                if (listener != null) {

                    listener.onGameBack();

                    EndGameStatsDialog.this.dismiss();
                }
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
