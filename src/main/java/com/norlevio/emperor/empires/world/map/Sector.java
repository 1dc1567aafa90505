package com.norlevio.emperor.empires.world.map;

/**
 * A sector's coordinates on an area map. Sectors key the maps, so two with the same coordinates
 * are equal.
 */
public class Sector
{
	private final int x;
	private final int y;

	public Sector(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof Sector))
		{
			return false;
		}
		Sector sector = (Sector) other;
		return x == sector.x && y == sector.y;
	}

	@Override
	public int hashCode()
	{
		return 31 * x + y;
	}

	@Override
	public String toString()
	{
		return String.format("(%d, %d)", x, y);
	}
}
