/*
 * Holds one company's mutable state (strength, morale, experience and an optional leader) on top
 * of its shared CompanyData type.
 */
package com.norlevio.emperor.empires.world.military;

import com.norlevio.emperor.empires.world.empire.Leader;

/**
 * A company of soldiers: its type, strength, morale (0 steady to 2 broken), experience and leader.
 */
public class Company
{
	private int id;
	private CompanyData data;
	private int strength;
	/**
	 * Used as an index into MilitaryData.morale by ArmyMethods.yourArmy, so it must stay within 0
	 * to 2; the setter does not check the range.
	 */
	private int morale = 0;
	private int xp = 0;
	private Leader leader;

	public Company(int id, CompanyData data, int strength)
	{
		this.id = id;
		this.data = data;
		this.strength = strength;
	}

	public int getId()
	{
		return id;
	}

	public CompanyData getData()
	{
		return data;
	}

	public int getStrength()
	{
		return strength;
	}

	public void setStrength(int strength)
	{
		this.strength = strength;
	}

	public int getMorale()
	{
		return morale;
	}

	public void setMorale(int morale)
	{
		this.morale = morale;
	}

	public int getXP()
	{
		return xp;
	}

	public void setXP(int xp)
	{
		this.xp = xp;
	}

	public boolean hasLeader()
	{
		// A null leader means none.
		return leader != null;
	}

	public Leader getLeader()
	{
		return leader;
	}

	public void setLeader(Leader leader)
	{
		this.leader = leader;
	}
}
