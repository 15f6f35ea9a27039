package digital.radon.gamesdk.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.gamesdk.utils.ViewClickUtils;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;

/**
 * Three-button rate prompt; each tap records the choice, passes the button id to the listener,
 * then dismisses.
 */
public class RateDialog extends AbstractDialog implements View.OnClickListener {

     public RateConfig config;
     public Context context8;
     public IntCallback listener8=null;

    public RateDialog(Context context,
                      RateConfig config) {
        super(context);
        // isDismissed defaults to false, so back presses and outside taps don't close the dialog.
        setCancelable(config.isDismissed());
        listener8=config.getListener();
        this.config=config;
        context8=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        if(config.isEnabled())
            ViewUtils.setTextById(this,R.id.dialogHeaderTitle,
                    config.getTitle(context8));



        ViewUtils.setTextById(this,R.id.dialogMessageContent,
                config.getMessage(context8));

        ViewClickUtils.bindClickListener(this,R.id.btnRateNow,this);
        ViewClickUtils.bindClickListener(this,R.id.btnRateNever,this);
        ViewClickUtils.bindClickListener(this,R.id.btnRateLater,this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id== R.id.btnRateNow){
            try {
                Intent intent = config.getStore() == AdConfigurator.StoreKind.GOOGLEPLAY
                        ? StoreIntents.googlePlayIntent(context8)
                        : StoreIntents.amazonIntent(context8);
                getContext().startActivity(intent);
                // Opting out happens only once the store opened; if startActivity throws, the
                // prompt may appear again.
                RatePreferences.setShowAllowed(context8,false);
            } catch (final android.content.ActivityNotFoundException e) {
                e.printStackTrace();

                Toast.makeText(getContext(), R.string.lbl_play_store_not_installed, Toast.LENGTH_SHORT).show();
            }
            // The listener gets btnRateNow even when no store app could handle the intent.
            if(null!= listener8){
                listener8.callback(R.id.btnRateNow);
            }
        }
        else if(id== R.id.btnRateLater){
            // Restarts the minDays wait that AdConfigurator.hasEnoughDays measures.
            RatePreferences.setRemindTime(context8);
            if(null!= listener8){
                listener8.callback(R.id.btnRateLater);
            }
        }
        else if(id== R.id.btnRateNever){
            RatePreferences.setShowAllowed(context8,false);
            if(null!= listener8){
                listener8.callback(R.id.btnRateNever);
            }
        }
        // Runs for every click, including ids not matched above.
        dismiss();
    }
}
