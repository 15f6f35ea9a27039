/*
 * Runs the base QuizFragment in the NORMAL game mode, behind a QuickBeginDialog that asks for a
 * player name when the fragment attaches. While that dialog is shown or hidden, the timer flag
 * stays false. Entering a name reveals the quiz container, resets the answers and starts the
 * countdown. Cancelling sets the leaving and exiting flags and pops the back stack.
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
import digital.radon.musictriviaquiz.dialogs.QuickBeginDialog;

public class QuickQuizFragment extends QuizFragment implements QuickBeginDialog.QuickBeginListener {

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The mode string is assigned before the base class builds the view.
        gameMode = "NORMAL";

		rootView = super.onCreateView(inflater, container, savedInstanceState);

		return rootView;
    }

	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStart(){
		super.onStart();
		Analytics.getInstance().logSelection("Quick Quiz");
	}

    @Override
    public void onDetach() {
        super.onDetach();
        // On a detach that is not caused by cancelling, a begin dialog that is still showing is
        // closed and dropped.
        if(!leaving && beginDialog !=null && beginDialog.isShowing()){
            beginDialog.dismiss();
            beginDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A new dialog is shown on every attach, before onCreateView has run. For that reason
        // onNameEntered has to cope with views that are not built yet.
        beginDialog = new QuickBeginDialog(getActivity(), this);
        beginDialog.show();
    }

    @Override
    public void onCancel() { leaving = true; exiting = true; getFragmentManager().popBackStack(); }

    @Override
	public void onHide() {
		// Hiding the prompt leaves the timer stopped until a name is entered.
		timerRunning=false;
	}

	@Override
	public void onShow() {
		// The countdown waits for the name, so onResume must not start it behind the prompt.
		timerRunning=false;
	}

    @Override
    public void onNameEntered(String name) {
        playerName = name;
        // If the countdown view does not exist yet, only the name is stored and nothing starts.
        if(countdownButton != null) {
            ViewUtils.showView(rootView, R.id.gameQuizContainer);
            resetAnswerButtons();
            // The flag is set before the countdown starts.
            timerRunning = true;
            if(countdownButton!=null) countdownButton.start();
        }
    }
}
