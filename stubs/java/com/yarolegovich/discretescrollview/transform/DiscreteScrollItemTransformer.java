package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer: changes an item by its
 * position, 0 at the centre, -1 / 1 one item before / after it.
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
