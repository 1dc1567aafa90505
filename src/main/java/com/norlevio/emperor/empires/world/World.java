package com.norlevio.emperor.empires.world;

import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.map.Location;
import com.norlevio.emperor.empires.world.map.Sector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game world: its empires, one map per area number and the current turn.
 */
public class World
{
	private List<Empire> empires = new ArrayList<Empire>();
	private List<Map<Sector, Location>> maps = new ArrayList<Map<Sector, Location>>();
	private int turn;
	private int lastLeaderId = 0;

	public World(int turn)
	{
		this.turn = turn;
	}

	public List<Empire> getEmpires()
	{
		return empires;
	}

	/** One map per area, indexed by the area number. */
	public List<Map<Sector, Location>> getMaps()
	{
		return maps;
	}

	public int getTurn()
	{
		return turn;
	}

	/** Hands out a new, unused leader id. */
	public int newLeaderId()
	{
		lastLeaderId += 1;
		return lastLeaderId;
	}
}
