package com.neusoft.ufolive.bean;

/**
 * 我的关注 (my-activities.json): the activities the logged-in user follows, in the same shape as
 * the current activities list.
 */
public class MyFocusBean extends ActiveBean {
}
