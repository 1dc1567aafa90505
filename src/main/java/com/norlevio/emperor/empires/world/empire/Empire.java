/*
 * Holds one empire's identity, race and religion, which only the constructor sets, together with
 * lists that other code grows in place. Armies, technologies and both report lists start empty,
 * and their getters hand out the live lists, which EmpireMethods adds to and searches directly. No
 * setter replaces them.
 */
package com.norlevio.emperor.empires.world.empire;

import com.norlevio.emperor.empires.process.report.FullCombatReport;
import com.norlevio.emperor.empires.process.report.ReportCombat;
import com.norlevio.emperor.empires.world.memory.Memory;
import com.norlevio.emperor.empires.world.military.Army;

import java.util.ArrayList;
import java.util.List;

/**
 * An empire: its race, religion, memory, armies, technologies and the reports it receives.
 */
public class Empire
{
	private int id;
	private String name;
	private Race race;
	private Religion religion;
	private Memory memory = new Memory();
	private List<Army> armies = new ArrayList<Army>();
	private List<String> technologies = new ArrayList<String>();
	/**
	 * Short reports, onlooker ones included, appended by EmpireMethods.addProcessReport.
	 */
	private List<ReportCombat> processReports = new ArrayList<ReportCombat>();
	/**
	 * Full per-round reports, appended by EmpireMethods.addReportCombat.
	 */
	private List<FullCombatReport> combatReports = new ArrayList<FullCombatReport>();

	public Empire(int id, String name, Race race, Religion religion)
	{
		this.id = id;
		this.name = name;
		this.race = race;
		this.religion = religion;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public Race getRace()
	{
		return race;
	}

	public Religion getReligion()
	{
		return religion;
	}

	public Memory getMemory()
	{
		return memory;
	}

	public List<Army> getArmies()
	{
		return armies;
	}

	/** Technology codes, such as "KD03" or "LS01". */
	public List<String> getTechnologies()
	{
		return technologies;
	}

	public List<ReportCombat> getProcessReports()
	{
		return processReports;
	}

	public List<FullCombatReport> getCombatReports()
	{
		return combatReports;
	}
}
