package com.norlevio.emperor.empires.world.map;

import com.norlevio.emperor.empires.world.settlement.Settlement;

import java.util.ArrayList;
import java.util.List;

/**
 * One sector's content on an area map: its terrain, its settlement if any, and the ids of the
 * empires present there.
 */
public class Location
{
	private LocationData data;
	private Settlement settlement;
	private List<Integer> empireIds = new ArrayList<Integer>();

	public Location(LocationData data, Settlement settlement)
	{
		this.data = data;
		this.settlement = settlement;
	}

	public LocationData getData()
	{
		return data;
	}

	public boolean hasSettlement()
	{
		return settlement != null;
	}

	/** The settlement here, or null without one. */
	public Settlement getSettlement()
	{
		return settlement;
	}

	public List<Integer> getEmpireIds()
	{
		return empireIds;
	}
}
