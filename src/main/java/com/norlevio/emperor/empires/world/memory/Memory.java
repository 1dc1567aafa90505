/*
 * Keeps an empire's list of met empires and its running battle totals. The totals start at zero
 * and change only through their setters, so a caller adds to one by reading it, summing and
 * setting it back.
 */
package com.norlevio.emperor.empires.world.memory;

import java.util.ArrayList;
import java.util.List;

/**
 * What an empire remembers: the other empires it has met and its battle totals.
 */
public class Memory
{
	/**
	 * The live list; callers add to it through the getter.
	 */
	private List<MemoryEmpire> memoryEmpires = new ArrayList<MemoryEmpire>();
	private int totalBattles = 0;
	private int totalKills = 0;
	private int totalLosses = 0;

	public List<MemoryEmpire> getMemoryEmpires()
	{
		return memoryEmpires;
	}

	public int getTotalBattles()
	{
		return totalBattles;
	}

	public void setTotalBattles(int totalBattles)
	{
		this.totalBattles = totalBattles;
	}

	public int getTotalKills()
	{
		return totalKills;
	}

	public void setTotalKills(int totalKills)
	{
		this.totalKills = totalKills;
	}

	public int getTotalLosses()
	{
		return totalLosses;
	}

	public void setTotalLosses(int totalLosses)
	{
		this.totalLosses = totalLosses;
	}
}
