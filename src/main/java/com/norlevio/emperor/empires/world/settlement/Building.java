package com.norlevio.emperor.empires.world.settlement;

/**
 * A number of buildings of one type in a settlement.
 */
public class Building
{
	private BuildingData data;
	private int number;

	public Building(BuildingData data, int number)
	{
		this.data = data;
		this.number = number;
	}

	public BuildingData getData()
	{
		return data;
	}

	public int getNumber()
	{
		return number;
	}
}
