package com.norlevio.emperor.empires.world.settlement;

import java.util.HashMap;
import java.util.Map;

/**
 * A building type and its abilities ("Wall", "Shipyard", ...), each with a value.
 */
public class BuildingData
{
	public String name;
	public Map<String, Double> abilities = new HashMap<String, Double>();

	public BuildingData(String name)
	{
		this.name = name;
	}
}
