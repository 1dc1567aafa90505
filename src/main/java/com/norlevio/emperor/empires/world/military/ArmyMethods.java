package com.norlevio.emperor.empires.world.military;

/**
 * Helpers for armies, among them the texts that a player sees of its own and of an enemy army.
 */
public class ArmyMethods
{
	/** Lowers the army's movement points, not below 0. */
	public static void decreaseMovement(Army army, int points)
	{
		army.setMovement(Math.max(0, army.getMovement() - points));
	}

	public static int getTotalStrength(Army army)
	{
		int strength = 0;
		for (Company company : army.getCompanies())
		{
			strength += company.getStrength();
		}
		return strength;
	}

	/** The full text of an army, as its owner sees it. */
	public static String yourArmy(Army army)
	{
		String text = String.format("Army %d at %s:", army.getId(), army.getSector());
		for (Company company : army.getCompanies())
		{
			text += String.format("\n- %s (%d): %d soldiers, %d XP, morale is %s", company.getData().type, company.getId(), company.getStrength(), company.getXP(), MilitaryData.morale[company.getMorale()]);
			if (company.hasLeader())
			{
				text += String.format(", led by %s %s", company.getLeader().getData().type, company.getLeader().getName());
			}
		}
		return text;
	}

	/** What an enemy sees of an army: the company types and strengths only. */
	public static String enemyArmy(Army army)
	{
		String text = "Army:";
		for (Company company : army.getCompanies())
		{
			text += String.format("\n- %s: %d soldiers", company.getData().type, company.getStrength());
		}
		return text;
	}
}
