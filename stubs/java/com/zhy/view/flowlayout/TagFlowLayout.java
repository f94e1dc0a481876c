// Stand-in for hongyang's FlowLayout (com.zhy:flowlayout-lib, not served on Maven Central): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/** One tag per adapter item; a tap toggles the tag's selected state (View.setSelected) and calls the listener. */
public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new TreeSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** Tags without layout params of their own get a 5dp margin on each side. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selected.clear();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.data.size(); i++) {
            View tag = adapter.getView(this, i, adapter.data.get(i));
            if (tag.getLayoutParams() == null) {
                MarginLayoutParams lp = (MarginLayoutParams) generateDefaultLayoutParams();
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            int position = i;
            tag.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                if (v.isSelected()) selected.add(position);
                else selected.remove(position);
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
    }

    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }
}
