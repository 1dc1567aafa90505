/*
 * Carries the outcome of one battle in a sector and area: each side's name and ids, whether either
 * side was wiped out, whether the attacker won, and a summary. The type, battle id, sector and
 * area are fixed by the constructor; every other field starts false or null until its setter runs.
 * FullCombatReport extends it with the round texts.
 */
package com.norlevio.emperor.empires.process.report;

import com.norlevio.emperor.empires.world.map.Sector;

import java.util.List;

/**
 * The short report of a battle that a participant, or an onlooker (battle id -1), receives.
 */
public class ReportCombat
{
	/**
	 * FullCombatReport passes "FullCombatReport" here.
	 */
	private String type;
	private int battleId;
	private Sector sector;
	private int area;
	private boolean amphibious;
	private String attSide;
	private String defSide;
	/**
	 * Null until set; the setter keeps the caller's list itself rather than a copy, so later
	 * changes to that list show here.
	 */
	private List<Integer> attSideIds;
	private List<Integer> defSideIds;
	/**
	 * Stays false unless set, so an unset report reads as neither side eliminated.
	 */
	private boolean attEliminated;
	private boolean defEliminated;
	private boolean victory;
	private String summary;

	public ReportCombat(String type, int battleId, Sector sector, int area)
	{
		this.type = type;
		this.battleId = battleId;
		this.sector = sector;
		this.area = area;
	}

	public String getType()
	{
		return type;
	}

	public int getBattleId()
	{
		return battleId;
	}

	public Sector getSector()
	{
		return sector;
	}

	public int getArea()
	{
		return area;
	}

	public boolean getAmphibious()
	{
		return amphibious;
	}

	public void setAmphibious(boolean amphibious)
	{
		this.amphibious = amphibious;
	}

	public String getAttSide()
	{
		return attSide;
	}

	public void setAttSide(String attSide)
	{
		this.attSide = attSide;
	}

	public String getDefSide()
	{
		return defSide;
	}

	public void setDefSide(String defSide)
	{
		this.defSide = defSide;
	}

	public List<Integer> getAttSideIds()
	{
		return attSideIds;
	}

	public void setAttSideIds(List<Integer> attSideIds)
	{
		this.attSideIds = attSideIds;
	}

	public List<Integer> getDefSideIds()
	{
		return defSideIds;
	}

	public void setDefSideIds(List<Integer> defSideIds)
	{
		this.defSideIds = defSideIds;
	}

	public boolean getAttEliminated()
	{
		return attEliminated;
	}

	public void setAttEliminated(boolean attEliminated)
	{
		this.attEliminated = attEliminated;
	}

	public boolean getDefEliminated()
	{
		return defEliminated;
	}

	public void setDefEliminated(boolean defEliminated)
	{
		this.defEliminated = defEliminated;
	}

	/** True when the attacking side won. */
	public boolean getVictory()
	{
		return victory;
	}

	public void setVictory(boolean victory)
	{
		this.victory = victory;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}
}
