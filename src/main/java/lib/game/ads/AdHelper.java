package lib.game.ads;

import com.lorritix.helpers.BaseHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the interstitial helpers: one interstitial per tag, loaded and shown on the core's call.
 */
public abstract class AdHelper extends BaseHelper
{
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public abstract void loadInterstitial(String tag);

    public abstract boolean showInterstitial(String tag);
}
