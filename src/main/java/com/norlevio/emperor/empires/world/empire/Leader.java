package com.norlevio.emperor.empires.world.empire;

import java.util.HashMap;
import java.util.Map;

/**
 * A leader of a company or an army, with its skill levels and experience.
 */
public class Leader
{
	private int id;
	private String name;
	private LeaderData data;
	private Map<String, Integer> skills = new HashMap<String, Integer>();
	private int xp = 0;

	public Leader(int id, String name, LeaderData data)
	{
		this.id = id;
		this.name = name;
		this.data = data;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public LeaderData getData()
	{
		return data;
	}

	/** Skill name to level. */
	public Map<String, Integer> getSkills()
	{
		return skills;
	}

	public int getXP()
	{
		return xp;
	}

	public void setXP(int xp)
	{
		this.xp = xp;
	}
}
