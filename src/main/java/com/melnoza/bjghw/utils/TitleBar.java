/*
 * Title bar that builds its children in code and stacks them in a FrameLayout by gravity: left
 * text, a centre column with title and subtitle, a right row of actions and a bottom divider. Its
 * height is always 48dp plus the top padding, and setImmersive sets that padding to the status-bar
 * height. New actions are added to the right row in call order.
 */
package com.melnoza.bjghw.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.BarUtils;

/**
 * Title bar: left image/text, centred title (a second line after '\n' is the subtitle) or a custom
 * title view, right-side actions and a bottom divider. Immersive mode adds the status-bar height on
 * top.
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftText;
    private final LinearLayout mCenterLayout;
    private final TextView mTitleText;
    private final TextView mSubTitleText;
    private final LinearLayout mRightLayout;
    private final View mDividerView;
    /**
     * 48dp in pixels; for example, a density of 3 gives 144px.
     */
    private final int mBarHeight;
    /**
     * 12dp in pixels. It pads the left text, and half of it pads the right row and each action.
     */
    private final int mPadding;
    /**
     * Read only when addAction builds a text action, so set it before adding one. It defaults to
     * 0, a fully transparent colour.
     */
    private int mActionTextColor;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = (int) (48 * density);
        mPadding = (int) (12 * density);

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(mPadding, 0, mPadding, 0);
        mLeftText.setTextSize(15);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(17);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitleText = new TextView(context);
        mSubTitleText.setTextSize(12);
        mSubTitleText.setSingleLine();
        // Stays hidden until setTitle finds a newline in the title.
        mSubTitleText.setVisibility(GONE);
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER);
        mCenterLayout.addView(mTitleText);
        mCenterLayout.addView(mSubTitleText);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setPadding(0, 0, mPadding / 2, 0);
        mDividerView = new View(context);

        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(mCenterLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        // The divider is 1 pixel tall, not 1dp, and has no colour until setDividerColor is called.
        addView(mDividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Overrides the parent's height request with exactly the bar height plus the top padding.
        // For example, at density 2 with a 48px status bar in immersive mode, the height is 96 +
        // 48 = 144px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mBarHeight + getPaddingTop(), MeasureSpec.EXACTLY));
    }

    public void setImmersive(boolean immersive) {
        // Replaces all four paddings, so any left, right or bottom padding from the layout is
        // reset to zero.
        setPadding(0, immersive ? BarUtils.getStatusBarHeight() : 0, 0, 0);
    }

    public void setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        mLeftText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Also shows a bar that its layout left hidden until a screen gives it a title. */
    public void setTitle(CharSequence title) {
        setVisibility(VISIBLE);
        // Only the first newline splits the title. For example, "A\nB\nC" gives title "A" and
        // subtitle "B\nC". A null title gives -1, which clears the title and hides the subtitle.
        int index = title == null ? -1 : TextUtils.indexOf(title, '\n');
        mTitleText.setText(index < 0 ? title : title.subSequence(0, index));
        mSubTitleText.setText(index < 0 ? null : title.subSequence(index + 1, title.length()));
        mSubTitleText.setVisibility(index < 0 ? GONE : VISIBLE);
    }

    public void setTitleSize(float size) {
        mTitleText.setTextSize(size);
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitleText.setTextColor(color);
    }

    public void setTextStyleBold() {
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Removes the title and subtitle views. Later setTitle calls still change their text, but that
     * text is no longer shown.
     */
    public void setCustomTitle(View titleView) {
        mCenterLayout.removeAllViews();
        mCenterLayout.addView(titleView);
    }

    public void setDividerColor(int color) {
        mDividerView.setBackgroundColor(color);
    }

    public void setDividerHeight(int height) {
        // The height is in pixels, and the new layout params keep bottom gravity and full width.
        mDividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    /**
     * Adds the action at the right end: an ImageView for a drawable action, else a TextView.
     */
    public void addAction(final Action action) {
        View view;
        // A drawable id of 0 means no image, so the action is shown as text.
        if (action.getDrawable() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.getDrawable());
            view = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(action.getText());
            textView.setTextColor(mActionTextColor);
            view = textView;
        }
        view.setPadding(mPadding / 2, 0, mPadding / 2, 0);
        // Each click passes the clicked view to the action's performAction.
        view.setOnClickListener(action::performAction);
        // Actions are appended to the right row in call order, so the first one added sits
        // leftmost. removeAllActions clears the row.
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    /**
     * Contract for right-side actions: a non-zero getDrawable shows an image; otherwise getText is
     * shown as text.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Image-only action: getText returns null, and subclasses supply performAction.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(@DrawableRes int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }
}
