// Stand-in for RollViewPager (com.jude:rollviewpager, not served on Maven Central): only the members this app calls.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
