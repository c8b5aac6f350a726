/*
 * Stand-in for au.com.papercloud.pager.SimpleViewPagerIndicator (a page-dot indicator for a
 * ViewPager), which no registry serves: only the members the app calls. It draws one dot per page
 * of the pager's adapter, the current page's dot opaque and the others faint.
 */
package au.com.papercloud.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class SimpleViewPagerIndicator extends View {

	private ViewPager viewPager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		invalidate();
	}

	/**
	 * Redraws the dots for the pager's current page count and page.
	 */
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager.getAdapter().getCount();
		int current = viewPager.getCurrentItem();
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float x = (getWidth() - (count - 1) * gap) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.argb(100, 255, 255, 255));
			canvas.drawCircle(x + i * gap, y, radius, paint);
		}
	}
}
