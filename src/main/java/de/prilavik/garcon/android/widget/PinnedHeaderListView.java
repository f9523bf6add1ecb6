package de.prilavik.garcon.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that draws the header of the top row's section over the rows, pushed up by the next
 * section's first row. The adapter must be a CardStyler. The header is no child of the list: it is
 * measured, laid out and drawn here.
 */
public final class PinnedHeaderListView extends ListView {

	private View header;

	private boolean headerVisible;

	private CardStyler styler;

	public PinnedHeaderListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view should be inflated with this list as parent, so that it has layout parameters.
	 */
	public final void setPinnedHeaderView(final View view) {
		header = view;
		requestLayout();
	}

	@Override
	public final void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter);
		styler = (CardStyler) adapter;
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (header != null) {
			measureChild(header, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		configureHeaderView(getFirstVisiblePosition());
	}

	/**
	 * Called with the first visible row on every scroll. A pushed-up header ends where the top
	 * row ends: with a 40 px header and the row's bottom at 25 px, the header's top is at -15 px.
	 */
	public final void configureHeaderView(final int position) {
		if (header == null || styler == null) {
			return;
		}
		final int state = styler.getPinnedHeaderState(position);
		headerVisible = state != 0;
		if (headerVisible) {
			styler.configurePinnedHeader(header, position);
			final int height = header.getMeasuredHeight();
			final View first = getChildAt(0);
			int top = 0;
			if (state == 2 && first != null && first.getBottom() < height) {
				top = first.getBottom() - height;
			}
			header.layout(0, top, header.getMeasuredWidth(), top + height);
		}
	}

	@Override
	protected final void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			canvas.save();
			canvas.translate(0, header.getTop());
			header.draw(canvas);
			canvas.restore();
		}
	}
}
