package com.norlevio.emperor.empires.world.settlement;

/**
 * Helpers for settlements.
 */
public class SettlementMethods
{
	public static int getTotalPopulation(Settlement settlement)
	{
		return settlement.getPopulation();
	}

	/** Each building's "Shipyard" ability times its number, summed; 0 without a shipyard. */
	public static double getSquadronConstructionValue(Settlement settlement)
	{
		double value = 0.0;
		for (Building building : settlement.getBuildings())
		{
			Double shipyard = building.getData().abilities.get("Shipyard");
			if (shipyard != null)
			{
				value += shipyard * building.getNumber();
			}
		}
		return value;
	}
}
