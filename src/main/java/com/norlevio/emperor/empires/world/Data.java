package com.norlevio.emperor.empires.world;

import com.norlevio.emperor.empires.world.empire.LeaderData;
import com.norlevio.emperor.empires.world.military.CompanyData;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's type lists: company types, leader types and the names given to new leaders.
 */
public class Data
{
	private List<CompanyData> companyData = new ArrayList<CompanyData>();
	private List<LeaderData> leaderData = new ArrayList<LeaderData>();
	private List<String> leaderNames = new ArrayList<String>();

	public List<CompanyData> getCompanyData()
	{
		return companyData;
	}

	public List<LeaderData> getLeaderData()
	{
		return leaderData;
	}

	public List<String> getLeaderNames()
	{
		return leaderNames;
	}
}
