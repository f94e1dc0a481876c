// Stand-in for RoundImageView (com.cbman:roundimageview, not served on Maven Central): only the members this app calls.
package com.cbman.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to rounded corners, each radius (px) set on its own; all 0 by default. */
public class RoundImageView extends ImageView {
    private final float[] radii = new float[8];
    private final Path path = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTopRadius(int radius) {
        setRadius(0, radius);
    }

    public void setRightTopRadius(int radius) {
        setRadius(1, radius);
    }

    public void setRightBottomRadius(int radius) {
        setRadius(2, radius);
    }

    public void setLeftBottomRadius(int radius) {
        setRadius(3, radius);
    }

    private void setRadius(int corner, int radius) {
        radii[2 * corner] = radii[2 * corner + 1] = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
