/*
 * Callback for a click on a list item, given its position.
 */
package com.neusoft.ufolive.fragment;

public interface MyRvOnClickListener {
    public void onMyClick(int position);
}
