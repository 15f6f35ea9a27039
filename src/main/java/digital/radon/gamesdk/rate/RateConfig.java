package digital.radon.gamesdk.rate;

import android.content.Context;

import digital.radon.musictriviaquiz.R;

final class RateConfig{
    private boolean titleEnabled=true;
    private boolean enabled=true;
    private boolean cancelable = false;
    private AdConfigurator.StoreKind store = AdConfigurator.StoreKind.GOOGLEPLAY;
    private IntCallback listener;
    /**
     * Resource ids used for any text whose override string below is null.
     */
    private int titleRes=R.string.rate_dialog_title;
    private int messageRes=R.string.rate_dialog_message;
    private int okRes=R.string.rate_dialog_ok;
    private int cancelRes=R.string.rate_dialog_cancel;
    private int noRes=R.string.rate_dialog_no;
    private String titleText=null;
    private String messageText=null;
    private String okText=null;
    private String cancelText=null;
    private String noText=null;

    /**
     * Package-private, so only classes in the rate package can create it.
     */
    RateConfig(){

    }

    public void setTitleEnabled(boolean enabled){
        this.titleEnabled=enabled;
    }

    public boolean isTitleEnabled() {
        return titleEnabled;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public AdConfigurator.StoreKind getStore() {
        return store;
    }

    public IntCallback getListener() {
        return listener;
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns titleText when it is set, and otherwise the string resource titleRes looked up
     * through the given context.
     */
    public String getTitle(final Context context){
        return titleText==null?
                context.getString(titleRes):titleText;
    }

    public String getMessage(final Context context){
        return messageText==null?
                context.getString(messageRes):messageText;
    }
}
