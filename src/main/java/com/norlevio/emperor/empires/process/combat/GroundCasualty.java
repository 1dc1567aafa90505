package com.norlevio.emperor.empires.process.combat;

/**
 * The outcome of one attack on a company: hits, armour saves, a hero's extra hits, the hits a
 * Shield spell saved, and the souls an Unliving attacker captured.
 */
public class GroundCasualty
{
	private int totalHits;
	private int armourSaves;
	private int heroHits;
	private int heroArmourSaves;
	private int unlivingCaptures;

	public GroundCasualty(int totalHits, int armourSaves, int heroHits, int heroArmourSaves, int unlivingCaptures)
	{
		this.totalHits = totalHits;
		this.armourSaves = armourSaves;
		this.heroHits = heroHits;
		this.heroArmourSaves = heroArmourSaves;
		this.unlivingCaptures = unlivingCaptures;
	}

	public int getTotalHits()
	{
		return totalHits;
	}

	public int getArmourSaves()
	{
		return armourSaves;
	}

	public int getHeroHits()
	{
		return heroHits;
	}

	public int getHeroArmourSaves()
	{
		return heroArmourSaves;
	}

	public int getUnlivingCaptures()
	{
		return unlivingCaptures;
	}
}
