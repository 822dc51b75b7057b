/*
 * A vertical layout built in code from two TextViews, a bold headline above the body. show copies
 * an ad's headline and body into them, and release clears both.
 */
package net.benben.proxy.baby.common.monetize.ad.template;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline and body.
 */
public final class AdNativeView extends LinearLayout {
    private final TextView headline;
    private final TextView body;

    public AdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headline = new TextView(context);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        body = new TextView(context);
        // The order of the addView calls puts the headline above the body.
        addView(headline);
        addView(body);
    }

    public void show(NativeAd ad) {
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
    }

    /** Lets the shown ad go, before the view is reloaded or dropped. */
    public void release() {
        // The view keeps only the text set by show, never the NativeAd itself, so clearing both
        // texts is all release has to do.
        headline.setText(null);
        body.setText(null);
    }
}
