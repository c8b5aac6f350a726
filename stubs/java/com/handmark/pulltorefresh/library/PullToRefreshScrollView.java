package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for PullToRefreshScrollView of the Android-PullToRefresh library, which no registry
 * serves; setMyOverScrollListener comes from an extended copy of that library. The XML children
 * end up inside the inner ScrollView, which reports every scroll step to the ScrollChangeListener.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	public void setMyOverScrollListener(ScrollChangeListener listener) {
		((InternalScrollView) mRefreshableView).mScrollChangeListener = listener;
	}

	static class InternalScrollView extends ScrollView {

		ScrollChangeListener mScrollChangeListener;

		InternalScrollView(Context context) {
			super(context);
		}

		/**
		 * ScrollView calls this for each drag step and each fling step, in range or not.
		 */
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
				boolean isTouchEvent) {
			if (mScrollChangeListener != null) {
				mScrollChangeListener.onOverScrollChanged(deltaX, deltaY, scrollX, scrollY,
						scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			}
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
	}
}
