/*
 * Shows the player's own scores and a global leaderboard in two lists, with two tab buttons that
 * switch which list is visible. The local list is read from the Leaderboard singleton and sorted
 * when the view is built. The global list is requested in onStart only when the internet is
 * available, and it arrives through the ScoresCallback methods: onScoresLoaded, onError and
 * onComplete. A blocking progress dialog is opened on each start and closed by onComplete, onStop
 * or onDetach, or straight away when offline.
 */
package digital.radon.musictriviaquiz.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.ParseException;

import digital.radon.gamesdk.fragments.AbstractFragment;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.gamesdk.utils.ViewFontHelper;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.helpers.ResultsAdapter;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.helpers2.Analytics;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LeaderboardFragment extends AbstractFragment implements View.OnClickListener,
        Leaderboard.ScoresCallback {

	protected final String tag = this.getClass().getSimpleName();

	public ListView myLeaderboard;
	public ListView globalLeaderboard;
	public Button myStatsButton;
	public Button globalButton;
    public LinearLayout headerLayout;
    /**
     * A new dialog is created on every onStart, so this is null until the first start; the dismiss
     * calls check for null for that reason.
     */
    public ProgressDialog loadingDialog;
    public ResultsAdapter myAdapter;
    public ResultsAdapter globalAdapter;

	public LeaderboardFragment() { /* Mandatory empty constructor. */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null){ }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
		ViewClickUtils.bindClickListener(rootView, R.id.btnMainMenu, this);
        myStatsButton =  ((Button) rootView.findViewById(R.id.btnMyStats));
        globalButton =  ((Button) rootView.findViewById(R.id.btnGlobal));
        headerLayout = ((LinearLayout) rootView.findViewById(R.id.leaderboardHeader));
        myLeaderboard = (ListView)rootView.findViewById(R.id.myLeaderboard);
        globalLeaderboard = (ListView)rootView.findViewById(R.id.globalLeaderboard);

        // The sort happens in place on the list that getScores returns.
        ArrayList<PlayerResult> myScores = Leaderboard.getInstance().getScores();
        // The first sort puts results in ascending order of totalPoints.
        Collections.sort(myScores,new Comparator(){
            public int compare(Object o1, Object o2) {
                return compareByTotalPoints((PlayerResult)o1, (PlayerResult)o2);
            }
            // Ascending compare: with lhs 80 and rhs 120 the result is negative, so 80 is placed
            // before 120.
            public int compareByTotalPoints( PlayerResult lhs,  PlayerResult rhs) { return Integer.valueOf(lhs.totalPoints).compareTo(rhs.totalPoints); }
        });
        // This sort uses the natural ordering of PlayerResult itself, reversed, so PlayerResult
        // must be Comparable. Because Collections.sort is stable, entries that tie under that
        // ordering keep the ascending-points order from the sort above.
        Collections.sort(myScores, Collections.reverseOrder());
        myAdapter = new ResultsAdapter(getActivity(), R.layout.list_flag_leaderboard, myScores);
        myLeaderboard.setAdapter(myAdapter);
        ViewClickUtils.bindClickListener(rootView, R.id.btnMyStats, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnGlobal, this);
        // The hints-used header gets the hints font, and the other four headers share the fa font.
        ViewFontHelper.getInstance().setTextViewFont(rootView, R.id.headHintsUsed, R.raw.hints);
        ViewFontHelper.getInstance().setTextViewFont(rootView, R.id.headLivesLost, R.raw.fa);
        ViewFontHelper.getInstance().setTextViewFont(rootView, R.id.headAnswersCorrect, R.raw.fa);
        ViewFontHelper.getInstance().setTextViewFont(rootView, R.id.headPoints, R.raw.fa);
        ViewFontHelper.getInstance().setTextViewFont(rootView, R.id.headTimeTaken, R.raw.fa);
		return rootView;
	}

	@Override
	public void onStart(){
		super.onStart();
        ((MainActivity)getActivity()).setAdFreeVisible(true);
		Analytics.getInstance().logSelection("Leaderboard");
		// The dialog is opened before the connectivity check, so the offline branch must dismiss
		// it itself. The final true makes the progress indeterminate.
		loadingDialog = ProgressDialog.show(getActivity(), "Global Leaderboard", "Loading Global Stats. Please wait...", true);
 		if (MainActivity.isInternetAvailable()) {
			// This fragment is passed as the callback, so results come back through onScoresLoaded
			// or onError, and then onComplete.
			Leaderboard.getInstance().loadGlobalScores(this);
            ViewUtils.showView(rootView, R.id.btnGlobal);
		} else {
            // Offline, the global tab is hidden, because this start has not requested any global
            // scores to show.
            ViewUtils.hideView(rootView, R.id.btnGlobal);
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onLoadStarted(){
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closing the dialog here keeps it from staying on screen after the fragment stops.
		// onDetach repeats this in case the fragment detaches without stopping first.
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Every button is routed here by view id, so a new button needs both a bindClickListener
		// call and a case.
		switch (v.getId()) {
		case R.id.btnMainMenu:
			getFragmentManager().popBackStack();
	        break;

        // Selecting a tab shows its list and hides the other. It also gives the header that tab's
        // colour, draws the chosen button white with black text, and draws the other button in a
        // colour whose leading 99 alpha makes it partly transparent.
        case R.id.btnMyStats:
            myLeaderboard.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundColor(Color.parseColor("#594e39"));
            globalLeaderboard.setVisibility(View.GONE);
            myStatsButton.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            myStatsButton.setTextColor(Color.parseColor("#ff000000"));
            globalButton.setBackgroundColor(Color.parseColor("#99594e39"));
            globalButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            break;

        case R.id.btnGlobal:
            myLeaderboard.setVisibility(View.GONE);
            globalLeaderboard.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundColor(Color.parseColor("#d40c47"));
            myStatsButton.setBackgroundColor(Color.parseColor("#99594e39"));
            myStatsButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            globalButton.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            globalButton.setTextColor(Color.parseColor("#ff000000"));
            break;

		default:
			break;
		}
	}

    @Override
    public void onComplete() {
        // Called once a load ends; it only closes the progress dialog, because the list is set in
        // onScoresLoaded.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onScoresLoaded(ArrayList<PlayerResult> globalScores) {
        // A new adapter replaces the list each load, so repeated loads do not append. Scores that
        // arrive after detach are dropped, as there is no activity to show them in.
        if (getActivity() == null) return;
        globalAdapter = new ResultsAdapter(getActivity(), R.layout.list_flag_leaderboard, globalScores);
		globalLeaderboard.setAdapter(globalAdapter);
    }

    @Override
    public void onError(ParseException error) {
        // getActivity is null if the error arrives after detach; the message is then dropped.
        if (getActivity() != null)
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
