/*
 * Checks the type's ability map by key only, so the value is ignored.
 */
package com.norlevio.emperor.empires.world.military;

/**
 * Helpers for companies.
 */
public class CompanyMethods
{
	public static boolean hasAbility(Company company, String ability)
	{
		return company.getData().abilities.containsKey(ability);
	}
}
