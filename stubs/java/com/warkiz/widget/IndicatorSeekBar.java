// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar, not served on Maven Central): only the members this app calls.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A plain SeekBar (0..100 by default); the app only sets its progress. */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
