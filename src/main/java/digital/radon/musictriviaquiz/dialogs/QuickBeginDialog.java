/*
 * Asks the player for a name before a quick game and hands it to a QuickBeginListener. The field
 * starts with the name stored under PLAYER_NAME. The Play button and the Enter key both lead to
 * submitName. An empty field gets a toast. Otherwise the uppercased name goes into the shared
 * GameState stats, the typed name is saved, the listener is told and the dialog dismisses. Back,
 * from the button or the hardware key, calls onCancel and dismisses, and show and hide are
 * forwarded as onShow and onHide. Without a listener, submitting and going back leave the dialog
 * open.
 */
package digital.radon.musictriviaquiz.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.gamesdk.utils.PreferenceStore;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.helpers2.GameState;

public class QuickBeginDialog extends AbstractDialog implements View.OnClickListener {

    /**
     * onNameEntered gets the name as typed, not uppercased, and onCancel covers both back paths.
     */
    public interface QuickBeginListener {

        void onCancel();

        void onNameEntered(String name);

        void onShow();

        void onHide();
    }

    private QuickBeginListener listener;
    private Context context;

    private EditText nameField;

    /**
     * Runs the base show before onShow, and notifies nobody when no listener was given.
     */
    @Override
    public void show() {

        super.show();

        if (listener != null) {

            listener.onShow();
        }
    }

    /**
     * onHide fires only after the base hide and only when a listener exists.
     */
    @Override
    public void hide() {

        super.hide();

        if (listener != null) {

            listener.onHide();
        }
    }

    /**
     * Called when the user presses the back button.
     */
    @Override
    public void onBackPressed() {

        // Super is not called, so with no listener the back key has no effect at all.
        if (listener != null) {

            listener.onCancel();

            QuickBeginDialog.this.dismiss();
        }
    }

    public QuickBeginDialog(Context context, QuickBeginListener listener) {

        super(context);

        setup(context, listener);
    }

    private void setup(Context context, QuickBeginListener listener) {

        this.listener = listener;

        // Not cancelable, so the dialog closes only through the Play and Back paths.
        setCancelable(false);

        this.context = context;

        // Gives an empty string on first use, which leaves the name field blank.
        String playerName = PreferenceStore.getInstance().getString("PLAYER_NAME", "");

        // Set the content view of the dialog
        setContentView(R.layout.dialog_quick_begin);

        // Set the event handlers
        ViewClickUtils.bindClickListener(this, R.id.btnBack, this);
        ViewClickUtils.bindClickListener(this, R.id.btnPlay, this);

        // Set the player name
        ViewUtils.setTextById(this, R.id.txtPlayerName, playerName);

        // The field already holds the stored name, set just above; the Enter handling is attached
        // after that.
        nameField = (EditText) findViewById(R.id.txtPlayerName);
        // Labels the keyboard's action key PLAY, using the Enter key code as its action id.
        nameField.setImeActionLabel("PLAY", KeyEvent.KEYCODE_ENTER);
        // Submit the name when the enter key is released
        nameField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Both the down and up Enter events are consumed, but submitName runs only on
                // ACTION_UP, so one press submits once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        submitName();
                    }

                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Looks the field up by id again; this is the same view as nameField. A name of only spaces is
     * not empty and passes the check. Example: typing Sam stores SAM in the stats, saves Sam under
     * PLAYER_NAME and passes Sam to onNameEntered.
     */
    public void submitName() {

        EditText playerName = (EditText) findViewById(R.id.txtPlayerName);

        if (playerName.getText().toString().isEmpty()) {

            Toast.makeText(context, "Please enter a player name to play", Toast.LENGTH_SHORT).show();

            return;
        } else if (listener != null) {

            // The stats get an uppercased copy, while the preference keeps the original case, so
            // next time the field shows the name as it was typed.
            GameState.getInstance().getStats().playerName = playerName.getText().toString().toUpperCase();

            PreferenceStore.getInstance().putString("PLAYER_NAME", playerName.getText().toString());

            listener.onNameEntered(playerName.getText().toString());

            QuickBeginDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks from any other view fall through and do nothing.
        switch (view.getId()) {

            case R.id.btnPlay:

                submitName();

                break;
            case R.id.btnBack:

                if (listener != null) {

                    listener.onCancel();

                    QuickBeginDialog.this.dismiss();
                }

                break;
        }
    }
}
