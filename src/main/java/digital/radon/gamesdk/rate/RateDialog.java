/*
 * Rating prompt built from a RateConfig, with rate-now, later and never buttons. Rate now opens
 * the store page and, if that works, turns off future prompts. Later resets the remind time. Never
 * turns off future prompts. Each button passes its view id to the optional IntCallback, and every
 * click then dismisses the dialog.
 */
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

public class RateDialog extends AbstractDialog implements View.OnClickListener {

     public RateConfig config;
     /**
      * Copied from the config at construction, so a listener set on the config afterwards is not
      * seen.
      */
     public IntCallback clickListener=null;

    public RateDialog(Context context,
                      RateConfig config) {
        super(context);
        // isCancelable defaults to false, so back presses and outside taps don't close the dialog.
        setCancelable(config.isCancelable());
        clickListener=config.getListener();
        this.config=config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        // With the title disabled, the header keeps whatever the layout defines.
        if(config.isTitleEnabled())
            ViewUtils.setTextById(this,R.id.dialogHeaderTitle,
                    config.getTitle(context));



        ViewUtils.setTextById(this,R.id.dialogMessageContent,
                config.getMessage(context));

        // All three buttons go to onClick, which tells them apart by view id.
        ViewClickUtils.bindClickListener(this,R.id.btnRateNow,this);
        ViewClickUtils.bindClickListener(this,R.id.btnRateNever,this);
        ViewClickUtils.bindClickListener(this,R.id.btnRateLater,this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id== R.id.btnRateNow){
            try {
                // Every store kind other than GOOGLEPLAY, including StoreType, gets the Amazon
                // intent.
                Intent intent = config.getStore() == AdConfigurator.StoreKind.GOOGLEPLAY
                        ? StoreIntents.googlePlayIntent(context)
                        : StoreIntents.amazonIntent(context);
                getContext().startActivity(intent);
                // Prompts are turned off only after startActivity succeeds. If no activity can
                // handle the intent, a toast appears and prompting stays allowed.
                RatePreferences.setShowAllowed(context,false);
            } catch (final android.content.ActivityNotFoundException e) {
                e.printStackTrace();

                Toast.makeText(getContext(), R.string.lbl_play_store_not_installed, Toast.LENGTH_SHORT).show();
            }
            // The listener is called whether or not the store opened.
            if(null!= clickListener){
                clickListener.callback(R.id.btnRateNow);
            }
        }
        else if(id== R.id.btnRateLater){
            // Resets the point from which hasEnoughDays counts.
            RatePreferences.setRemindTime(context);
            if(null!= clickListener){
                clickListener.callback(R.id.btnRateLater);
            }
        }
        else if(id== R.id.btnRateNever){
            RatePreferences.setShowAllowed(context,false);
            if(null!= clickListener){
                clickListener.callback(R.id.btnRateNever);
            }
        }
        // Runs for every click, including ids that match no branch.
        dismiss();
    }
}
