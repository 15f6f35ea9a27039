/*
 * Binds PlayerResult items to rows inflated from the layout given to the constructor, reusing a
 * recycled row when the list passes one in. Each of the seven fields is set by view id through
 * ViewUtils on every call. Numbers are shown as plain decimals and the time with an "s" suffix, so
 * a timeTaken of 42 shows as "42s".
 */
package digital.radon.musictriviaquiz.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.ArrayList;

/**
 * Fills one leaderboard row per result: player, country, hints used, lives lost, correct answers,
 * points and time taken.
 */
public class ResultsAdapter extends ArrayAdapter<PlayerResult>
{
    /**
     * This is the row layout inflated for each new row; the constructor also hands it to
     * ArrayAdapter.
     */
    private final int layoutRes;

    public ResultsAdapter(Context context, int layoutRes, ArrayList<PlayerResult> results)
    {
        super(context, layoutRes, results);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row keeps its old texts until each field below overwrites them.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        PlayerResult result = getItem(position);

        ViewUtils.setTextById(row, R.id.rowPlayer, result.playerName);
        // Global results carry the player's country in mode; local ones have none.
        ViewUtils.setTextById(row, R.id.rowCountry, result.mode == null ? "" : result.mode);
        ViewUtils.setTextById(row, R.id.rowHintsUsed, String.valueOf(result.hintsUsed));
        ViewUtils.setTextById(row, R.id.rowLivesLost, String.valueOf(result.lifesLost));
        ViewUtils.setTextById(row, R.id.rowAnswersCorrect, String.valueOf(result.correctCount));
        ViewUtils.setTextById(row, R.id.rowPoints, String.valueOf(result.totalPoints));
        ViewUtils.setTextById(row, R.id.rowTimeTaken, result.timeTaken + "s");
        return row;
    }
}
