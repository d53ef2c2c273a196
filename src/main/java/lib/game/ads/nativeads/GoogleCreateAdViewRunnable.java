/*
 * Builds a UnifiedNativeAdView for one stored Google ad, reusing the Facebook runnable's static
 * place, background, color and column methods. It then records the view and the ad id in the
 * helper. It does not attach the view; the add runnable does that once the view exists.
 */
package lib.game.ads.nativeads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorritix.ads.nativeads.GoogleNativeAdHelper;
import com.lorritix.utils.Console;

import lib.game.facebook.FacebookCreateAdViewRunnable;

/**
 * Builds the helper's ad view for the ad with the given id, as the Facebook one is built, and
 * registers its views with the ad.
 */
public class GoogleCreateAdViewRunnable implements Runnable
{
    private final GoogleNativeAdHelper helper;
    private final String adId;
    private final float rectX, rectY, width, height, anchorX, anchorY, rectWidth, rectHeight;
    private final float r, g, b, a, secondR, secondG, secondB, roundness;

    /**
     * Argument order is not the field order: g and roundness come before r, b and a, so callers
     * must follow this signature exactly.
     */
    public GoogleCreateAdViewRunnable(GoogleNativeAdHelper helper, String adId, float rectX, float rectY, float width, float height, float anchorX, float anchorY, float rectWidth, float rectHeight, float g, float roundness, float r, float b, float a, float secondR, float secondG, float secondB, boolean portrait)
    {
        this.helper = helper;
        this.adId = adId;
        this.rectX = rectX;
        this.rectY = rectY;
        this.width = width;
        this.height = height;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.secondR = secondR;
        this.secondG = secondG;
        this.secondB = secondB;
        this.roundness = roundness;
    }

    @Override
    public void run()
    {
        UnifiedNativeAd ad = helper.getAd(adId);
        // An unknown id only logs, and the helper keeps its previous view and id.
        if (ad == null) {
            Console.log("GoogleNativeAdHelper", "No native ad " + adId, Console.Level.WARNING);
            return;
        }

        UnifiedNativeAdView adView = new UnifiedNativeAdView(helper.activity);
        // place reads the content view's current size, so before layout the view comes out 0 by 0.
        adView.setLayoutParams(FacebookCreateAdViewRunnable.place(helper.activity, width, height, rectX, rectY, anchorX, anchorY, rectWidth, rectHeight));
        adView.setBackground(FacebookCreateAdViewRunnable.background(r, g, b, a, roundness));
        // An alpha of 1 makes the button colour fully opaque (255).
        int secondColor = FacebookCreateAdViewRunnable.color(secondR, secondG, secondB, 1);
        // Text sizes are fixed at 16 and 14 sp here, with no scale factors.
        LinearLayout column = FacebookCreateAdViewRunnable.column(helper.activity, ad.getHeadline(), ad.getBody(), ad.getCallToAction(), secondColor, 16, 14);
        adView.addView(column);
        // Indices 0, 1 and 2 follow column's add order: headline, body, button.
        adView.setHeadlineView(column.getChildAt(0));
        adView.setBodyView(column.getChildAt(1));
        adView.setCallToActionView(column.getChildAt(2));
        adView.setNativeAd(ad);

        // Assigned only after the view is complete.
        helper.adView = adView;
        helper.adId = adId;
    }
}
