package com.norlevio.emperor.empires.world.empire;

/**
 * An empire's religion and the combat bonuses it grants, as fractions (0.1 is ten percent).
 */
public class Religion
{
	public double offensiveBonus;
	public double defensiveBonus;
	public double rangedBonus;
	public double armourBonus;

	public Religion(double offensiveBonus, double defensiveBonus, double rangedBonus, double armourBonus)
	{
		this.offensiveBonus = offensiveBonus;
		this.defensiveBonus = defensiveBonus;
		this.rangedBonus = rangedBonus;
		this.armourBonus = armourBonus;
	}
}
