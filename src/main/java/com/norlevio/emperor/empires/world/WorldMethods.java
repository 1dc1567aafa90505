package com.norlevio.emperor.empires.world;

/**
 * Helpers that read the world as a whole.
 */
public class WorldMethods
{
	private static final String[] seasons = {"Winter", "Spring", "Summer", "Autumn"};

	/** One turn is a month and turn 1 is January: December to February is winter, and so on. */
	public static String getSeason(World world)
	{
		int month = Math.floorMod(world.getTurn() - 1, 12);
		return seasons[((month + 1) % 12) / 3];
	}
}
