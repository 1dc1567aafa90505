package com.norlevio.emperor.empires.world.map;

/**
 * A terrain type and the defensive bonus, in percent, that it gives a defender.
 */
public class LocationData
{
	public String type;
	public double defensiveBonus;

	public LocationData(String type, double defensiveBonus)
	{
		this.type = type;
		this.defensiveBonus = defensiveBonus;
	}
}
