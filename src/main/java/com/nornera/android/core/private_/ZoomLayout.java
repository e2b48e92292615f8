/*
 * Abstract FrameLayout that pans and zooms its children through one Matrix mapping content
 * coordinates to layout coordinates. Touches go to a ScaleGestureDetector, and to a
 * GestureDetector when no pinch is in progress; both update the matrix. dispatchDraw advances the
 * ScaleAnimator and Scroller, then places and scales each child from the matrix. After gestures,
 * clampScale and clampToBounds animate the centre view back into range, while FrameRunner keeps
 * invalidating.
 */
package com.nornera.android.core.private_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nornera.android.core.util.TimeUtils;

import java.util.concurrent.atomic.AtomicLong;

public abstract class ZoomLayout extends FrameLayout implements Zoomable
{
	private static final float MAX_SCALE = 2147483648f;
	private static final float MAX_OFFSET = 2147483648f;
	private static final int BOUNDS_MARGIN = 10;
	/**
	 * Set only by updateScaleLimits. While both are 0, any positive scale passes isScaleAllowed,
	 * and clampScale never animates upward.
	 */
	private float fitScale;
	private float minScale;
	private float focusX;
	private float focusY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private Matrix matrix;
	private View centerView;
	private ScaleAnimator scaleAnimator;
	private long lastInvalidateTime;
	private boolean flinging;
	private boolean scrolled;
	private FrameRunner frameRunner;
	private int maxX;
	private int maxY;
	private int minX;
	private int minY;
	private boolean flingEnabled;
	private boolean scaleEnabled;
	private boolean boundsEnabled;
	private Scroller scroller;

	public ZoomLayout(Context context)
	{
		super(context);
		init(context);
	}

	public ZoomLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ZoomLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Starts from an identity matrix and turns off child clipping, so children moved outside their
	 * own bounds by translation and scale still draw. Fling, scale and bounds clamping all start
	 * enabled.
	 */
	private void init(Context context)
	{
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		gestureDetector = new GestureDetector(context, new GestureListener());

		matrix = new Matrix();
		matrix.reset();
		scaleAnimator = new ScaleAnimator(this);
		scroller = new Scroller(getContext());
		frameRunner = new FrameRunner();
		boundsEnabled = true;
		setClipChildren(false);
		flingEnabled = true;
		scaleEnabled = true;
	}

	/**
	 * The unchecked cast requires the centre view to implement BoundedView. Example: a fit scale
	 * of 2 gives fitScale 1.95 and minScale 1.75; a current scale below 1.75 is scaled about the
	 * origin up to 1.95.
	 */
	private void updateScaleLimits(View view)
	{
		if (((BoundedView) view).isScaleLimited())
		{
			float viewFitScale = computeFitScale(view);
			fitScale = viewFitScale - 0.05f;
			minScale = viewFitScale - 0.25f;
			if (getTotalScaled() < minScale)
			{
				matrix.postScale(fitScale / getTotalScaled(), fitScale / getTotalScaled());
			}
		}
	}

	private void mapToContent(float points[])
	{
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		inverse.mapPoints(points);
	}

	/**
	 * Both limits are exclusive, so a scale exactly at minScale or MAX_SCALE is refused.
	 */
	private boolean isScaleAllowed(float scale)
	{
		return scale > minScale && MAX_SCALE > scale;
	}

	/**
	 * Requests a layout, then writes width, height, offset X and offset Y into bounds[0..3]. Size
	 * and offsets come from a BoundedView, or from the measured size with zero offsets otherwise.
	 * Returns whether the BoundedView allows fill.
	 */
	private boolean readViewBounds(View view, float[] bounds)
	{
		view.requestLayout();
		float width, height, scrollX = 0, scrollY = 0;
		boolean viewFill = false;
		if (view instanceof BoundedView)
		{
			BoundedView boundedView = (BoundedView) view;
			width = boundedView.getContentWidth();
			height = boundedView.getContentHeight();
			scrollX = boundedView.getOffsetX();
			scrollY = boundedView.getOffsetY();
			viewFill = boundedView.isFillEnabled();
		}
		else
		{
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
		}
		bounds[0] = width;
		bounds[1] = height;
		bounds[2] = scrollX;
		bounds[3] = scrollY;
		return viewFill;
	}

	/**
	 * Largest scale at which the view's content fits inside this layout. Example: a 1000x800
	 * layout and 500x200 content give min(2.0, 4.0) = 2.0. A zero content dimension makes that
	 * ratio infinite.
	 */
	private float computeFitScale(View view)
	{
		view.requestLayout();
		float width, height;
		if (view instanceof BoundedView)
		{
			BoundedView boundedView = (BoundedView) view;
			width = boundedView.getContentWidth();
			height = boundedView.getContentHeight();
		}
		else
		{
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
		}

		return Math.min(getMeasuredWidth() / width, getMeasuredHeight() / height);
	}

	/**
	 * On each axis, a leading edge past both the margin and the centred position is pulled back to
	 * the larger of the two. Otherwise, a trailing edge short of both is pushed out to the
	 * smaller. Example: with layout width 1080, mapped width 500 and left edge 700, max(10, 290) -
	 * 700 gives dX of -410, which centres the view.
	 */
	private void clampToBounds()
	{
		if (centerView != null && boundsEnabled)
		{
			float points[] = new float[]
					{
							0, 0, 0 + centerView.getMeasuredWidth(), 0 + centerView.getMeasuredHeight()
					};
			matrix.mapPoints(points);

			float dX, dY;

			float viewWidth = (points[2] - points[0]);
			float viewHeight = (points[3] - points[1]);

			float parentWidth = getWidth();
			float parentHeight = getHeight();
			float parentCenterX = parentWidth / 2;
			float parentCenterY = parentHeight / 2;

			// Shift left
			if (points[0] > minX && points[0] > parentCenterX - viewWidth / 2)
			{
				dX = Math.max(minX, parentCenterX - viewWidth / 2) - points[0];
			}
			// Shift right
			else if (points[2] < maxX && points[2] < parentCenterX + viewWidth / 2)
			{
				dX = Math.min(maxX, parentCenterX + viewWidth / 2) - points[2];
			}
			else
			{
				dX = 0.0f;
			}

			if (points[1] > minY && points[1] > parentCenterY - viewHeight / 2)
			{
				dY = Math.max(minY, parentCenterY - viewHeight / 2) - points[1];
			}
			else if (points[3] < maxY && points[3] < parentCenterY + viewHeight / 2)
			{
				dY = Math.min(maxY, parentCenterY + viewHeight / 2) - points[3];
			}
			else
			{
				dY = 0.0f;
			}
			// When already in bounds nothing animates. Otherwise the Scroller moves the top-left
			// corner, and FrameRunner keeps redrawing so dispatchDraw applies each position
			// through setOrigin.
			if (dX != 0.0f || dY != 0.0f)
			{
				scroller.startScroll((int) points[0], (int) points[1], Math.round(dX), Math.round(dY));
				frameRunner.schedule(scroller.getDuration());
			}
		}
	}

	private void computeBounds()
	{
		minX = BOUNDS_MARGIN;
		minY = BOUNDS_MARGIN;
		maxX = getMeasuredWidth() - BOUNDS_MARGIN;
		maxY = getMeasuredHeight() - BOUNDS_MARGIN;
	}

	/**
	 * Invalidates at most once per FrameRunner.FRAME_DELAY, so pinch and scroll events that arrive
	 * faster than frames do not each trigger a redraw.
	 */
	private void invalidateThrottled()
	{
		long currentTime = SystemClock.elapsedRealtime();
		if (TimeUtils.hasElapsed(lastInvalidateTime, SystemClock.elapsedRealtime(), FrameRunner.FRAME_DELAY))
		{
			invalidate();
			lastInvalidateTime = currentTime;
		}
	}

	/**
	 * Starts an animation back to fitScale when the scale fell below it, or to MAX_SCALE when
	 * above it, centred on the last pinch focus. Does nothing inside that range or when bounds are
	 * disabled.
	 */
	public void clampScale()
	{
		if (boundsEnabled)
		{
			float scale = 1.0f;
			float currentScale = getTotalScaled();
			if(currentScale > MAX_SCALE)
			{
				scale = MAX_SCALE;
			}
			else if(currentScale < fitScale)
			{
				scale = fitScale;
			}
			else
			{
				return;
			}
			float delta = scale - currentScale;
			scaleAnimator.start(delta, focusX, focusY);
			frameRunner.schedule(scaleAnimator.getDuration());
		}
	}

	public abstract void onScrolled(float distanceX, float distanceY);

	@Override
	public void scaleTo(float scale, float focusX, float focusY)
	{
		// Converts an absolute target scale into the relative factor postScale needs. At scale
		// 1.5, a target of 2.0 gives a factor of about 1.333.
		float zoom = scale / getTotalScaled();
		scaleAround(zoom, zoom, focusX, focusY);
	}

	@Override
	@SuppressLint("NewApi")
	protected void dispatchDraw(Canvas canvas)
	{

		if (scaleAnimator.update())
		{
			if (isScaleAllowed(scaleAnimator.getCurrentScale()))
			{
				scaleTo(scaleAnimator.getCurrentScale(), scaleAnimator.getFocusX(), scaleAnimator.getFocusY());
			}
		}

		if (scroller.computeScrollOffset())
		{
			setOrigin(scroller.getCurrX(), scroller.getCurrY());
		}

		float totalScaledFactor = getTotalScaled();

		for (int i = 0; i < getChildCount(); ++i)
		{
			final View child = getChildAt(i);
			child.setPivotX(0);
			child.setPivotY(0);

			boolean fixedSize = false;
			// A PositionedView is placed by mapping its content position through the matrix and
			// subtracting its anchor. Pivots at 0,0 make any scale grow from its top-left corner.
			if (child instanceof PositionedView)
			{
				PositionedView positionSizeView = (PositionedView) child;
				fixedSize = positionSizeView.isScalable();
				float[] points = new float[2];
				points[0] = positionSizeView.getPositionX();
				points[1] = positionSizeView.getPositionY();
				matrix.mapPoints(points);
				child.setTranslationX(points[0] - positionSizeView.getAnchorX());
				child.setTranslationY(points[1] - positionSizeView.getAnchorY());
			}

			// A ScaleAwareView overrides the PositionedView result: if its handlesScale returns
			// true, its scale properties are left untouched.
			if (child instanceof ScaleAwareView)
			{
				fixedSize = !((ScaleAwareView) child).handlesScale(totalScaledFactor);
			}

			if (fixedSize)
			{
				child.setScaleX(totalScaledFactor);
				child.setScaleY(totalScaledFactor);
			}

			if (child.getVisibility() == VISIBLE)
			{
				drawChild(canvas, child, 0);
			}
		}
	}


	abstract public void onLongPress(PointF position);

	abstract public void onTap(PointF position);

	public void setOrigin(float x, float y)
	{
		float initialOrigin[] = {0, 0};
		matrix.mapPoints(initialOrigin);
		float translateX = x - initialOrigin[0];
		float translateY = y - initialOrigin[1];
		matrix.postTranslate(translateX, translateY);
	}

	public boolean scaleAround(float sx, float sy, float focusX, float focusY)
	{
		boolean scaled = matrix.postScale(sx, sy, focusX, focusY);
		clampToBounds();
		return scaled;
	}

	/**
	 * Reads the scale by mapping a radius of 1000, so translation is ignored. With a uniform scale
	 * of 2, 1000 maps to 2000 and the result is 2.0.
	 */
	@Override
	public float getTotalScaled()
	{
		float mappedRadius = matrix.mapRadius(1000);
		return mappedRadius / 1000.0f;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		computeBounds();
	}

	/**
	 * Always consumes the event. Taps, scrolls and flings are suppressed while a pinch is in
	 * progress. On ACTION_UP, only a scroll without a fling is clamped here; a fling is clamped
	 * when FrameRunner finishes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);

		if (!scaleDetector.isInProgress())
		{
			gestureDetector.onTouchEvent(event);
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (!scaleDetector.isInProgress())
			{
				if (!flinging && scrolled)
				{
					clampToBounds();
				}
			}
			scrolled = false;
		}

		return true;
	}

	/**
	 * Animates the scale up by 0.5, or only up to MAX_SCALE when that would be exceeded. For
	 * example, from 1.2 the target is 1.7.
	 */
	public void zoomInAt(float x, float y)
	{
		float currentScale = getTotalScaled();
		float delta = 0.5f;
		float totalScale = currentScale + delta;
		if (totalScale < MAX_SCALE)
		{
			scaleAnimator.start(delta, x, y);
		}
		else
		{
			scaleAnimator.start(MAX_SCALE - currentScale, x, y);
		}

		frameRunner.schedule(scaleAnimator.getDuration());
	}

	/**
	 * Rebuilds the matrix to centre the view's content. When fill is requested and a BoundedView
	 * allows it, the fit scale is used; otherwise the current scale is kept. Then the offset and
	 * half the mapped content size are subtracted, and half the layout size is added.
	 */
	public void fitView(final View view, final boolean fill)
	{
		if (view == null)
		{
			return;
		}

		float scale = getTotalScaled();
		matrix.reset();

		float viewBounds[] = new float[4];
		boolean viewFill = readViewBounds(view, viewBounds);
		float viewWidth = viewBounds[0];
		float viewHeight = viewBounds[1];
		float viewScrollX = viewBounds[2];
		float viewScrollY = viewBounds[3];

		if (viewFill && fill)
		{
			float viewScale = Math.min(getMeasuredWidth() / viewWidth, getMeasuredHeight() / viewHeight);
			matrix.postScale(viewScale, viewScale);
		}
		else
		{
			matrix.postScale(scale, scale);
		}

		// A PositionedView whose isScalable is false counts as zero size, so its origin, not its
		// centre, goes to the layout centre.
		if (view instanceof PositionedView)
		{
			PositionedView sizeView = (PositionedView) view;
			if (!sizeView.isScalable())
			{
				viewHeight = 0;
				viewWidth = 0;
			}
		}

		float mappedContentWidth = matrix.mapRadius(viewWidth);
		float mappedContentHeight = matrix.mapRadius(viewHeight);
		float mappedScrollX = matrix.mapRadius(viewScrollX);
		float mappedScrollY = matrix.mapRadius(viewScrollY);

		float mappedWidth = getWidth();
		float mappedHeight = getHeight();
		matrix.postTranslate(-mappedScrollX, -mappedScrollY);
		matrix.postTranslate(-mappedContentWidth / 2, -mappedContentHeight / 2);
		matrix.postTranslate(mappedWidth / 2, mappedHeight / 2);
		invalidate();
	}

	public void setCenterView(View view)
	{
		this.centerView = view;
		if (view != null)
		{
			updateScaleLimits(view);
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector)
		{
			if (scaleEnabled)
			{
				float scaleFactor = scaleGestureDetector.getScaleFactor();
				if (isScaleAllowed(getTotalScaled() * scaleFactor))
				{
					focusX = scaleGestureDetector.getFocusX();
					focusY = scaleGestureDetector.getFocusY();
					matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
					invalidateThrottled();
				}
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			super.onScaleEnd(detector);
			clampScale();
			clampToBounds();
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			zoomInAt(e.getX(), e.getY());
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			scaleAnimator.setFinished(true);
			scroller.forceFinished(true);
			flinging = false;
			return true;
		}

		/**
		 * Flings the top-left corner between min(maxX - width, centred) and max(minX, centred) on
		 * X, and likewise on Y. These use the same margin and centred positions as clampToBounds.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (flingEnabled && centerView != null)
			{
				float points[] = new float[]
						{
								0, 0, 0 + centerView.getMeasuredWidth(), 0 + centerView.getMeasuredHeight()
						};
				matrix.mapPoints(points);

				float viewWidth = (points[2] - points[0]);
				float viewHeight = (points[3] - points[1]);

				float parentCenterX = getWidth() / 2.0f;
				float parentCenterY = getHeight() / 2.0f;

				int flingMinX = (int) Math.min(maxX - viewWidth, parentCenterX - viewWidth / 2);
				int flingMaxX = (int) Math.max(minX, parentCenterX - viewWidth / 2);

				int flingMinY = (int) Math.min(maxY - viewHeight, parentCenterY - viewHeight / 2);
				int flingMaxY = (int) Math.max(minY, parentCenterY - viewHeight / 2);

				scroller.fling((int) points[0], (int) points[1], (int) velocityX, (int) velocityY,
						flingMinX, flingMaxX, flingMinY, flingMaxY);

				frameRunner.schedule(scroller.getDuration());

				flinging = true;
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			super.onLongPress(e);
			float point[] = new float[2];
			point[0] = e.getX();
			point[1] = e.getY();
			mapToContent(point);
			ZoomLayout.this.onLongPress(new PointF(point[0], point[1]));
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			matrix.postTranslate(-distanceX, -distanceY);
			invalidateThrottled();
			onScrolled(distanceX, distanceY);
			scrolled = true;
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			float point[] = new float[2];
			point[0] = e.getX();
			point[1] = e.getY();
			mapToContent(point);
			ZoomLayout.this.onTap(new PointF(point[0], point[1]));
			return true;
		}
	}

	/**
	 * Keeps the layout redrawing for a requested number of milliseconds by reposting itself every
	 * FRAME_DELAY ms while time remains.
	 */
	class FrameRunner implements Runnable
	{
		static final int FRAME_DELAY = 17;
		private final AtomicLong remaining;

		{
			remaining = new AtomicLong();
		}

		/**
		 * Posts the runner only when remaining is 0, meaning no run is pending. Otherwise it
		 * raises remaining to the longer of the two requests without posting again.
		 */
		void schedule(long millis)
		{
			if (remaining.compareAndSet(0, millis))
			{
				ZoomLayout.this.post(this);
			}
			else
			{
				synchronized (this)
				{
					remaining.set(Math.max(millis, remaining.get()));
				}
			}
		}

		/**
		 * Each pass takes one frame off the remaining time, for example 250 ms becomes 233, then
		 * invalidates and reposts. At 0 it invalidates once more and clamps an ended fling.
		 */
		@Override
		public void run()
		{
			if (remaining.get() > 0)
			{
				remaining.set(Math.max(remaining.get() - FRAME_DELAY, 0));
				schedule(Math.max(remaining.get() - FRAME_DELAY, 0));
				ZoomLayout.this.invalidate();
				ZoomLayout.this.postDelayed(this, FRAME_DELAY);
			}
			else
			{
				ZoomLayout.this.invalidate();
				if (flinging)
				{
					flinging = false;
					clampToBounds();
				}
			}
		}
	}
}
