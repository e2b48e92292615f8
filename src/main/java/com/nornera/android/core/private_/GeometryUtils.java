package com.nornera.android.core.private_;

import android.graphics.PointF;

public final class GeometryUtils
{
	private GeometryUtils()
	{
	}

	/**
	 * @return the distance between two points
	 */
	public static double distance(PointF p1, PointF p2)
	{
		double dx = p2.x - p1.x;
		double dy = p2.y - p1.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * @return the given int color in hex format (#aabbcc)
	 */
	public static String formatColor(int color)
	{
		// A negative ARGB int prints as 8 hex digits. For example, 0xFF112233 gives "FF112233",
		// and the substring keeps "112233".
		String colorValue = String.format("%06X", color);
		// Small values are zero-padded first, so 0xFF becomes "0000FF".
		colorValue = colorValue.substring(colorValue.length() - 6);
		return String.format("#%s", colorValue);
	}
}
