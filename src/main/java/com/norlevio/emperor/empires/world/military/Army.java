/*
 * Holds the state of one army: where it stands (sector and area), the movement points it has left,
 * whether it is embarked and whether it has fought, and the lists of its companies and leaders.
 * The getters return the live lists, so callers such as ArmyMethods and the tests add or read
 * companies by changing those lists directly.
 */
package com.norlevio.emperor.empires.world.military;

import com.norlevio.emperor.empires.world.empire.Leader;
import com.norlevio.emperor.empires.world.map.Sector;

import java.util.ArrayList;
import java.util.List;

/**
 * An army in a sector and area: its companies and leaders, movement points, whether it is
 * embarked on ships and whether it has fought this turn.
 */
public class Army
{
	private int id;
	private Sector sector;
	private int area;
	private boolean embarked = false;
	private boolean combat = false;
	private int movement;
	private List<Company> companies = new ArrayList<Company>();
	private List<Leader> leaders = new ArrayList<Leader>();

	public Army(int id, Sector sector, int area, int movement)
	{
		this.id = id;
		this.sector = sector;
		this.area = area;
		this.movement = movement;
	}

	public int getId()
	{
		return id;
	}

	public Sector getSector()
	{
		return sector;
	}

	public int getArea()
	{
		return area;
	}

	public boolean getEmbarked()
	{
		return embarked;
	}

	public void setEmbarked(boolean embarked)
	{
		this.embarked = embarked;
	}

	public boolean getCombat()
	{
		return combat;
	}

	public void setCombat(boolean combat)
	{
		this.combat = combat;
	}

	public int getMovement()
	{
		return movement;
	}

	/**
	 * No clamping happens here; ArmyMethods.decreaseMovement is the path that keeps the value at 0
	 * or above.
	 */
	public void setMovement(int movement)
	{
		this.movement = movement;
	}

	public List<Company> getCompanies()
	{
		return companies;
	}

	/**
	 * True as soon as one leader is in the live list.
	 */
	public boolean hasLeaders()
	{
		return !leaders.isEmpty();
	}

	public List<Leader> getLeaders()
	{
		return leaders;
	}
}
