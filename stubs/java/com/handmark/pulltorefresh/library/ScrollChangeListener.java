package com.handmark.pulltorefresh.library;

/**
 * Stand-in for a listener that an extended copy of the Android-PullToRefresh library declared,
 * which no registry serves (the published library has no such type). The inner ScrollView of
 * PullToRefreshScrollView calls it on every scroll step with the arguments of View.overScrollBy.
 */
public interface ScrollChangeListener {

	void onOverScrollChanged(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent);
}
