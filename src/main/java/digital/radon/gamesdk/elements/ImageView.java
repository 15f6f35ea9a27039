package digital.radon.gamesdk.elements;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's image view; question images are loaded into it.
 */
public class ImageView extends android.widget.ImageView
{
    /**
     * Only the layout-inflation constructor exists, so this view is created from XML.
     */
    public ImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
