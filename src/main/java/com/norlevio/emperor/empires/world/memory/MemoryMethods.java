package com.norlevio.emperor.empires.world.memory;

import com.norlevio.emperor.empires.world.military.CompanyData;

import java.util.List;

/**
 * Helpers for an empire's memory.
 */
public class MemoryMethods
{
	/** The entry for the empire id, added to the list on first use. */
	public static MemoryEmpire getMemoryEmpire(List<MemoryEmpire> memoryEmpires, int empireId)
	{
		for (MemoryEmpire memoryEmpire : memoryEmpires)
		{
			if (memoryEmpire.getEmpireId() == empireId)
			{
				return memoryEmpire;
			}
		}
		MemoryEmpire memoryEmpire = new MemoryEmpire(empireId);
		memoryEmpires.add(memoryEmpire);
		return memoryEmpire;
	}

	/** Records a company type once. */
	public static void addCompanyData(MemoryEmpire memoryEmpire, CompanyData companyData)
	{
		if (!memoryEmpire.getCompanyData().contains(companyData))
		{
			memoryEmpire.getCompanyData().add(companyData);
		}
	}
}
