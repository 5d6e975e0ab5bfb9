// Stand-in for the swipe-menu list fork's SwipeMenuCreator, written from the app's calls.
package com.lib.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
