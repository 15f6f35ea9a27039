/*
 * Lets the player choose between the two quiz types, or go back. Quick mode opens
 * QuickQuizFragment, and challenge mode opens SurvivalQuizFragment. Both are shown in
 * fragmentContainer with a fade and without arguments, and each sets its own game mode string. On
 * each start the screen is logged to Analytics and the ad-free control is made visible.
 */
package digital.radon.musictriviaquiz.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digital.radon.gamesdk.fragments.AbstractFragment;
import digital.radon.gamesdk.utils.FragmentNavigator;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.helpers2.Analytics;

public class ModeFragment extends AbstractFragment implements View.OnClickListener {

	protected final String tag = this.getClass().getSimpleName();

	public ModeFragment() { /* Mandatory empty constructor. */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null){ }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mode, container, false);
        // All three buttons use this fragment as their listener, and onClick dispatches on the
        // view id.
        ViewClickUtils.bindClickListener(rootView, R.id.btnMainMenu, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnChallengeMode, this);
        ViewClickUtils.bindClickListener(rootView, R.id.btnQuickMode, this);
		return rootView;
	}

	@Override
	public void onStart(){
		super.onStart();
        Analytics.getInstance().logSelection("Choose Difficulty");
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
            case R.id.btnMainMenu:
                // Pops the most recent back-stack entry.
                getFragmentManager().popBackStack();
                break;

            case R.id.btnQuickMode:
                // The quick button opens the quiz that runs in the NORMAL game mode.
                FragmentNavigator.showFadeFragment(getActivity(), R.id.fragmentContainer, QuickQuizFragment.class, null);
                break;

            case R.id.btnChallengeMode:
                // The challenge button opens the quiz that runs in the SURVIVAL game mode.
                FragmentNavigator.showFadeFragment(getActivity(), R.id.fragmentContainer, SurvivalQuizFragment.class, null);
                break;

		default:
			break;
		}
	}
}
