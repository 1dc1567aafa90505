package com.norlevio.emperor.empires.world.empire;

/**
 * An empire's race: the area it feels at home in (9 means anywhere) and its full company size.
 */
public class Race
{
	public int preferredArea;
	public int companySize;

	public Race(int preferredArea, int companySize)
	{
		this.preferredArea = preferredArea;
		this.companySize = companySize;
	}
}
