package com.yarolegovich.discretescrollview;

/**
 * Stand-in for DiscreteScrollView's DSVOrientation: the scroll direction.
 */
public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
