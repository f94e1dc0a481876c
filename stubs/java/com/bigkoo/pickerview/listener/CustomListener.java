// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the inflated custom layout, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
