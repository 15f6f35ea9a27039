/*
 * Runs the base QuizFragment in the SURVIVAL game mode, reached from the challenge button. When
 * the fragment attaches, a ChallengeBeginDialog asks for a player name. The timer flag stays false
 * while that prompt is shown or hidden. A name reveals the quiz container and starts the
 * countdown, and cancelling marks leaving and exiting before popping the back stack. A detach that
 * is not a cancel closes any begin dialog still showing.
 */
package digital.radon.musictriviaquiz.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.helpers2.Analytics;
import digital.radon.musictriviaquiz.dialogs.ChallengeBeginDialog;

public class SurvivalQuizFragment extends QuizFragment implements ChallengeBeginDialog.ChallengeBeginListener {

	/**
	 * Set only by onCancel; when it is true, onDetach does not touch the begin dialog.
	 */
	private boolean leaving = false;
    private AbstractDialog beginDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   	}

	@Override
	public void onStart(){
		super.onStart();
		Analytics.getInstance().logSelection("Survival Quiz");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // The mode string is assigned before the base class builds the view.
        gameMode = "SURVIVAL";

		rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

	public void onPause(){
		super.onPause();
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new prompt is shown on every attach, before the quiz view has been created.
        beginDialog = new ChallengeBeginDialog(getActivity(), this);
        beginDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // If the fragment detaches while the prompt is still up, for a reason other than
        // cancelling, the prompt is closed and dropped.
        if(!leaving && beginDialog !=null && beginDialog.isShowing()){
            beginDialog.dismiss();
            beginDialog = null;
        }
    }

    @Override
	public void onHide() {
		// Hiding the prompt keeps the timer stopped; only onNameEntered sets it running.
		timerRunning=false;
	}

	@Override
	public void onShow() {
		// The countdown waits for the name, so onResume must not start it behind the prompt.
		timerRunning=false;
	}
    /**
     * Cancelling sets both flags first, so onDetach skips the dialog, and then pops this fragment.
     */
    @Override
    public void onCancel() { leaving = true; exiting = true; getFragmentManager().popBackStack(); }

    @Override
    public void onNameEntered(String name) {
        playerName = name;
        // Nothing starts if the countdown view is not built yet; only the player name is kept.
        if(countdownButton != null) {
            ViewUtils.showView(rootView, R.id.gameQuizContainer);
            resetAnswerButtons();
            // The flag is set to true before the countdown starts.
            timerRunning = true;
            if(countdownButton!=null) countdownButton.start();
        }
    }
}
