package com.norlevio.emperor.empires.world.memory;

import com.norlevio.emperor.empires.world.military.CompanyData;

import java.util.ArrayList;
import java.util.List;

/**
 * What an empire remembers of another empire: the company types it has seen of it.
 */
public class MemoryEmpire
{
	private int empireId;
	private List<CompanyData> companyData = new ArrayList<CompanyData>();

	public MemoryEmpire(int empireId)
	{
		this.empireId = empireId;
	}

	public int getEmpireId()
	{
		return empireId;
	}

	public List<CompanyData> getCompanyData()
	{
		return companyData;
	}
}
