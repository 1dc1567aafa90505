package com.norlevio.emperor.empires.world.military;

/**
 * Military constants: the morale names (read as "is %s"), the scout company type and the two
 * squadron kinds that the planner queues.
 */
public class MilitaryData
{
	public static final String[] morale = {"steady", "shaken", "broken"};

	public static final String scoutCompany = "Scout";
	public static final String patrolSquadron = "Patrol";
	public static final String warSquadron = "War";
}
