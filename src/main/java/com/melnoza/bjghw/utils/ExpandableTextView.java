/*
 * Collapses or expands its text by changing the maximum line count. setExpanded is the only
 * switch, isExpanded reports the current state, and the end ellipsis marks clipped text.
 */
package com.melnoza.bjghw.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the first lines of its text with an ellipsis until it is expanded.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        // The view starts collapsed at three lines, so any text set later stays clipped until
        // setExpanded(true) is called.
        setExpanded(false);
    }

    public void setOriginalText(CharSequence text) {
        setText(text);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
