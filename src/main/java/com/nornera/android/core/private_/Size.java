/*
 * Width and height pair serialized through JsonModel under the width and height JSON names; it can
 * be built from two floats, a JSONObject or a Rect.
 */
package com.nornera.android.core.private_;

import android.graphics.Rect;

import org.json.JSONObject;

public class Size extends JsonModel
{
	@JsonField(name = "width")
	public float width;

	@JsonField(name = "height")
	public float height;

	public Size()
	{
		super();
	}

	public Size(float width, float height)
	{
		super();
		this.width = width;
		this.height = height;
	}

	public Size(JSONObject size)
	{
		super(size);
	}

	public static Size fromRect(Rect rect)
	{
		return new Size(rect.width(), rect.height());
	}

	public void set(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || Size.class != o.getClass())
		{
			return false;
		}

		Size size = (Size) o;

		if (Float.compare(size.width, this.width) != 0)
		{
			return false;
		}
		if (Float.compare(size.height, this.height) != 0)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Sizes that are equal under Float.compare have equal bit patterns, so their hashes match.
		// -0.0f compares equal to +0.0f here and hashes as 0, which still agrees with equals,
		// since equals treats the two as different.
		int result = (this.width != +0.0f ? Float.floatToIntBits(this.width) : 0);
		final float f = this.height;
		result = 31 * result + (f != +0.0f ? Float.floatToIntBits(f) : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "Size (" + this.width + "," + this.height + ")";
	}
}
