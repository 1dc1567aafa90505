package com.norlevio.emperor.empires.world.map;

/**
 * Helpers for the area maps.
 */
public class MapMethods
{
	/** The empire is no longer present at the location. */
	public static void removeEmpire(Location location, int empireId)
	{
		location.getEmpireIds().remove(Integer.valueOf(empireId));
	}
}
