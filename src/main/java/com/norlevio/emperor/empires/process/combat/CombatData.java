package com.norlevio.emperor.empires.process.combat;

/**
 * Ground combat constants. The spell tables are percent points indexed by the caster's skill
 * level; index 0 is unused.
 */
public class CombatData
{
	public static final double[] berserkBonus = {0.0, 5.0, 10.0, 15.0, 20.0, 25.0};
	public static final double[] fogBonus = {0.0, 5.0, 10.0, 15.0, 20.0, 25.0};

	/** The mage spells, in the order that breaks a tie of skill levels. */
	public static final String[] spells = {"Fireball", "Berserk", "Fog", "Shield"};

	/** Each fireball point rolls this many hits, each at this percent chance. */
	public static final int fireballHits = 10;
	public static final double fireballHitChance = 75.0;
}
