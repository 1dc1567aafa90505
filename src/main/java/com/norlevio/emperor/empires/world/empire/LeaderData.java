package com.norlevio.emperor.empires.world.empire;

import java.util.List;

/**
 * A leader type ("Hero", "Mage", "Commander") and the skills a leader of that type can have.
 */
public class LeaderData
{
	public String type;
	public List<String> skills;

	public LeaderData(String type, List<String> skills)
	{
		this.type = type;
		this.skills = skills;
	}
}
