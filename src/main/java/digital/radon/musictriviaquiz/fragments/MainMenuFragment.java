/*
 * Builds the main menu screen and routes its four buttons. Play and Leaderboards replace the
 * content of fragmentContainer through FragmentNavigator with a fade, passing no arguments.
 * Feedback opens the dialog from AdConfigurator, and the invite button calls SocialShare. On each
 * start it logs the screen to Analytics and makes the activity's ad-free control visible.
 */
package digital.radon.musictriviaquiz.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digital.radon.gamesdk.listeners.FragmentResultListener;
import digital.radon.gamesdk.rate.AdConfigurator;
import digital.radon.gamesdk.fragments.AbstractFragment;
import digital.radon.gamesdk.utils.FragmentNavigator;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.helpers2.Analytics;
import digital.radon.musictriviaquiz.helpers2.SocialShare;

public class MainMenuFragment extends AbstractFragment implements View.OnClickListener, FragmentResultListener {

	protected final String tag = this.getClass().getSimpleName();

	public MainMenuFragment() { /* Mandatory empty constructor. */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null){ }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        ViewClickUtils.bindClickListener(rootView, R.id.btnPlayGame,this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnFeedback,this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnFacebookInvite,this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnLeaderboards,this);
		return rootView;
	}

	@Override
	public void onStart(){
		super.onStart();
		Analytics.getInstance().logSelection("Main Menu");
        ((MainActivity)getActivity()).setAdFreeVisible(true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayGame:
			// Opens the mode chooser, which then picks the quiz type.
			FragmentNavigator.showFadeFragment(getActivity(), R.id.fragmentContainer, ModeFragment.class, null);
			break;
		
		case R.id.btnLeaderboards:
			FragmentNavigator.showFadeFragment(getActivity(), R.id.fragmentContainer, LeaderboardFragment.class, null);
			break;

        case R.id.btnFeedback:
            // The same activity is passed both to look up the configurator and to host its dialog.
            AdConfigurator.getInstance(getActivity()).showDialog(getActivity());
            break;

        case R.id.btnFacebookInvite:
            // The invite call takes no context; it is made as a static call on SocialShare.
            SocialShare.shareInvite();
            break;

		 default:
			break;
		}
	}
}
