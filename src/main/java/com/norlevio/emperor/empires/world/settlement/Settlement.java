package com.norlevio.emperor.empires.world.settlement;

import java.util.ArrayList;
import java.util.List;

/**
 * A settlement: its owner (101 and 102 are the neutral owners), type (0 to 7; 6 and 7 are
 * walled), population, krant, buildings, and the queues of company types and squadron kinds to
 * build.
 */
public class Settlement
{
	public static final String[] typeNames = {"camp", "hamlet", "village", "small town", "town", "city", "walled city", "fortress"};

	private int id;
	private int uniqueId;
	private String name;
	private int empireId;
	private int type;
	private int population;
	private int krant;
	private List<Building> buildings = new ArrayList<Building>();
	private List<String> companyQueue = new ArrayList<String>();
	private List<String> squadronQueue = new ArrayList<String>();

	public Settlement(int id, int uniqueId, String name, int empireId, int type, int population, int krant)
	{
		this.id = id;
		this.uniqueId = uniqueId;
		this.name = name;
		this.empireId = empireId;
		this.type = type;
		this.population = population;
		this.krant = krant;
	}

	public int getId()
	{
		return id;
	}

	public int getUniqueId()
	{
		return uniqueId;
	}

	public String getName()
	{
		return name;
	}

	public int getEmpireId()
	{
		return empireId;
	}

	/** The type's name. */
	public String getType()
	{
		return typeNames[type];
	}

	public int getTypeInt()
	{
		return type;
	}

	public int getPopulation()
	{
		return population;
	}

	public void setPopulation(int population)
	{
		this.population = population;
	}

	public int getKrant()
	{
		return krant;
	}

	public void setKrant(int krant)
	{
		this.krant = krant;
	}

	public boolean hasBuildings()
	{
		return !buildings.isEmpty();
	}

	public List<Building> getBuildings()
	{
		return buildings;
	}

	/** The names of the company types to build. */
	public List<String> getCompanyQueue()
	{
		return companyQueue;
	}

	/** The squadron kinds to build. */
	public List<String> getSquadronQueue()
	{
		return squadronQueue;
	}
}
