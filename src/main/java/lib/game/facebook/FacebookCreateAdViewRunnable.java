/*
 * Builds the helper's view for one stored Facebook ad: a RelativeLayout positioned by place, with
 * a rounded background in the first colour and a stroke in the second. Inside it sits a column of
 * headline, body and button, registered for clicks. The static place, color, background and column
 * methods are shared with the Google create runnable, so changing them changes both ad views. Only
 * the helper's adContainer and adId are set; attaching is the add runnable's job.
 */
package lib.game.facebook;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.lorritix.facebook.FacebookNativeAdsHelper;
import com.lorritix.utils.Console;

import java.util.Arrays;

/**
 * Builds the helper's ad view for the ad with the given id: the ad's texts on a rounded
 * background, bordered and with its button in the second colour, placed at the rectangle.
 */
public class FacebookCreateAdViewRunnable implements Runnable
{
    private final FacebookNativeAdsHelper helper;
    private final String adId;
    private final float rectX, rectY, width, height, anchorX, anchorY, rectWidth, rectHeight;
    private final float r, g, b, a, secondR, secondG, secondB, secondA, roundness, edgeWidth, scale, secondScale;

    /**
     * Argument order differs from field order: a and the second colour come first, and g, b,
     * roundness and r come last.
     */
    public FacebookCreateAdViewRunnable(FacebookNativeAdsHelper helper, String adId, float rectX, float rectY, float width, float height, float anchorX, float anchorY, float rectWidth, float rectHeight, float a, float secondR, float secondG, float secondB, float secondA, float edgeWidth, float scale, float secondScale, float g, float b, float roundness, float r, boolean portrait)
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
        this.secondA = secondA;
        this.roundness = roundness;
        this.edgeWidth = edgeWidth;
        this.scale = scale;
        this.secondScale = secondScale;
    }

    @Override
    public void run()
    {
        NativeAd ad = helper.getAd(adId);
        // An unknown id only logs, and the helper keeps its previous container and id.
        if (ad == null) {
            Console.log("FacebookNativeAdsHelper", "No native ad " + adId, Console.Level.WARNING);
            return;
        }

        RelativeLayout container = new RelativeLayout(helper.activity);
        container.setLayoutParams(place(helper.activity, width, height, rectX, rectY, anchorX, anchorY, rectWidth, rectHeight));
        int secondColor = color(secondR, secondG, secondB, secondA);
        GradientDrawable background = background(r, g, b, a, roundness);
        // The stroke width is rounded to whole pixels; for example, 2.5 becomes 3.
        background.setStroke(Math.round(edgeWidth), secondColor);
        container.setBackground(background);
        // scale and secondScale multiply the base sizes; for example, a scale of 1.5 gives a 24 sp
        // headline.
        LinearLayout column = column(helper.activity, ad.getAdHeadline(), ad.getAdBodyText(), ad.getAdCallToAction(), secondColor, 16 * scale, 14 * secondScale);
        container.addView(column);
        // All three children are passed as clickable views, in column's order.
        ad.registerViewForInteraction(container, Arrays.asList(column.getChildAt(0), column.getChildAt(1), column.getChildAt(2)));

        // Set only after the container is complete and registered.
        helper.adContainer = container;
        helper.adId = adId;
    }

    /**
     * The rectangle, given in a width by height space with its origin at the bottom left and
     * (anchorX, anchorY) the fraction of it that sits at (rectX, rectY), scaled to the content.
     */
    public static FrameLayout.LayoutParams place(Activity activity, float width, float height, float rectX, float rectY, float anchorX, float anchorY, float rectWidth, float rectHeight)
    {
        // width and height must be nonzero, and the content must be laid out; content of size 0
        // yields a 0 by 0 rectangle.
        View content = activity.findViewById(android.R.id.content);
        float scaleX = content.getWidth() / width;
        float scaleY = content.getHeight() / height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(rectWidth * scaleX), Math.round(rectHeight * scaleY));
        // Example: content is 1080 by 1920 and the space is 720 by 1280, so both scales are 1.5. A
        // 200 by 100 rect anchored at 0.5, 0.5 on (360, 640) gets a size of 300 by 150 and a
        // leftMargin of (360 - 100) * 1.5 = 390.
        params.leftMargin = Math.round((rectX - anchorX * rectWidth) * scaleX);
        // The y axis is flipped. In that example the rect's top sits at 640 + 0.5 * 100 = 690 from
        // the bottom, which is 590 from the top, and 590 * 1.5 gives 885.
        params.topMargin = Math.round((height - rectY - (1 - anchorY) * rectHeight) * scaleY);
        return params;
    }

    public static int color(float r, float g, float b, float a)
    {
        // Components run from 0 to 1 and are rounded to 0 to 255; for example, 0.5 becomes 128.
        return Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }

    public static GradientDrawable background(float r, float g, float b, float a, float roundness)
    {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color(r, g, b, a));
        // roundness is used directly as the corner radius in pixels.
        background.setCornerRadius(roundness);
        return background;
    }

    /**
     * The headline, the body and the call-to-action button in the second colour, one below the
     * other.
     */
    public static LinearLayout column(Activity activity, String headline, String body, String callToAction, int secondColor, float headlineSize, float textSize)
    {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView headlineView = new TextView(activity);
        headlineView.setText(headline);
        // setTextSize takes sp, so the sizes follow the user's font scale.
        headlineView.setTextSize(headlineSize);
        TextView bodyView = new TextView(activity);
        bodyView.setText(body);
        bodyView.setTextSize(textSize);
        Button button = new Button(activity);
        button.setText(callToAction);
        button.setTextSize(textSize);
        // Only the button's text colour is set; the headline and body keep the default.
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(secondColor);
        column.addView(headlineView);
        column.addView(bodyView);
        column.addView(button);
        return column;
    }
}
