package com.norlevio.emperor.empires.world.empire;

import com.norlevio.emperor.empires.process.report.FullCombatReport;
import com.norlevio.emperor.empires.process.report.ReportCombat;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.military.Army;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that read and update an empire.
 */
public class EmpireMethods
{
	/** True when the empire has an army that is not embarked in the sector and area. */
	public static boolean hasArmyPresence(Empire empire, Sector sector, int area)
	{
		for (Army army : locationArmies(sector, area, empire))
		{
			if (!army.getEmbarked())
			{
				return true;
			}
		}
		return false;
	}

	/** True when the empire has any army in the sector and area, embarked ones included. */
	public static boolean hasMilitaryPresence(Empire empire, Sector sector, int area)
	{
		return !locationArmies(sector, area, empire).isEmpty();
	}

	/** Every army of the empire in the sector and area, embarked ones included. */
	public static List<Army> locationArmies(Sector sector, int area, Empire empire)
	{
		List<Army> armies = new ArrayList<Army>();
		for (Army army : empire.getArmies())
		{
			if (army.getArea() == area && army.getSector().equals(sector))
			{
				armies.add(army);
			}
		}
		return armies;
	}

	public static boolean findTechnology(Empire empire, String code)
	{
		return empire.getTechnologies().contains(code);
	}

	public static void addProcessReport(Empire empire, ReportCombat report)
	{
		empire.getProcessReports().add(report);
	}

	public static void addReportCombat(Empire empire, FullCombatReport report)
	{
		empire.getCombatReports().add(report);
	}
}
