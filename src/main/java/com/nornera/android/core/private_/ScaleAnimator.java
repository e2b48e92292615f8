/*
 * Time-based scale animation for a Zoomable: start records a scale change, a focus point and an
 * end time. The owner polls update each frame and applies getCurrentScale around the focus.
 */
package com.nornera.android.core.private_;

import android.os.SystemClock;

public class ScaleAnimator
{
	private static final int DEFAULT_DURATION = 80;
	private final Zoomable view;
	private int duration = DEFAULT_DURATION;
	private float delta;
	private float focusX;
	private float focusY;
	private long startTime;
	private long endTime;
	private float currentScale;
	private boolean finished;

	public ScaleAnimator(Zoomable view)
	{
		this.view = view;
		this.finished = true;
	}

	private void setCurrentScale(float currentScale)
	{
		this.currentScale = currentScale;
	}

	/**
	 * A duration of -1 selects DEFAULT_DURATION, which is 80 ms.
	 */
	private void start(float delta, float focusX, float focusY, int duration)
	{
		if (duration == -1)
		{
			duration = DEFAULT_DURATION;
		}
		startTime = SystemClock.elapsedRealtime();
		endTime = startTime + duration;
		finished = false;
		this.duration = duration;
		this.delta = delta;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	public void start(float delta, float focusX, float focusY)
	{
		start(delta, focusX, focusY, -1);
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	/**
	 * Returns true while running. Each call adds the share of delta for the time since the
	 * previous call, capped at endTime, to the view's current scale. Example: a delta of 0.5 over
	 * 80 ms is 0.00625 per ms, so a 17 ms frame adds about 0.106.
	 */
	public boolean update()
	{
		long currentTime = SystemClock.elapsedRealtime();
		long elapsedTime = (currentTime - startTime);
		long totalTime = (endTime - startTime);
		if (elapsedTime > totalTime)
		{
			elapsedTime = totalTime;
		}
		if (!finished)
		{
			if (currentTime > endTime)
			{
				finished = true;
			}

			float step = delta / duration;
			setCurrentScale(view.getTotalScaled() + step * elapsedTime);
			startTime = currentTime;
			return true;
		}
		return false;
	}

	public float getCurrentScale()
	{
		return currentScale;
	}

	public float getFocusX()
	{
		return focusX;
	}

	public float getFocusY()
	{
		return focusY;
	}

	public int getDuration()
	{
		return duration;
	}
}
