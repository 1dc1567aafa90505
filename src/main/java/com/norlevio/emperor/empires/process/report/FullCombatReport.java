package com.norlevio.emperor.empires.process.report;

import com.norlevio.emperor.empires.world.map.Sector;

import java.util.Map;

/**
 * The full report of a battle for one participant: the forces before, the text of each round,
 * the performance summary of its companies and the forces after.
 */
public class FullCombatReport extends ReportCombat
{
	private int attStartStrength;
	private int defStartStrength;
	private String preCombatReport;
	private Map<Integer, String> combatReport;
	private String summaryCombatReport;
	private String postCombatReport;

	public FullCombatReport(int battleId, Sector sector, int area)
	{
		super("FullCombatReport", battleId, sector, area);
	}

	public int getAttStartStrength()
	{
		return attStartStrength;
	}

	public void setAttStartStrength(int attStartStrength)
	{
		this.attStartStrength = attStartStrength;
	}

	public int getDefStartStrength()
	{
		return defStartStrength;
	}

	public void setDefStartStrength(int defStartStrength)
	{
		this.defStartStrength = defStartStrength;
	}

	public String getPreCombatReport()
	{
		return preCombatReport;
	}

	public void setPreCombatReport(String preCombatReport)
	{
		this.preCombatReport = preCombatReport;
	}

	/** The text of each round, by round number. */
	public Map<Integer, String> getCombatReport()
	{
		return combatReport;
	}

	public void setCombatReport(Map<Integer, String> combatReport)
	{
		this.combatReport = combatReport;
	}

	public String getSummaryCombatReport()
	{
		return summaryCombatReport;
	}

	public void setSummaryCombatReport(String summaryCombatReport)
	{
		this.summaryCombatReport = summaryCombatReport;
	}

	public String getPostCombatReport()
	{
		return postCombatReport;
	}

	public void setPostCombatReport(String postCombatReport)
	{
		this.postCombatReport = postCombatReport;
	}
}
