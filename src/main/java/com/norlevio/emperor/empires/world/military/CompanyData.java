package com.norlevio.emperor.empires.world.military;

import java.util.HashMap;
import java.util.Map;

/**
 * A company type. Ranged, offensive, defensive and armour are percents; abilities are named
 * ("Fireball", "Siege", "Marines", "Unliving", "Scout", "Mounted", ...).
 */
public class CompanyData
{
	public String type;
	public int attacks;
	public int hitPoints;
	public int ranged;
	public int offensive;
	public int defensive;
	public int armour;
	public Map<String, Double> abilities = new HashMap<String, Double>();

	public CompanyData(String type, int attacks, int hitPoints, int ranged, int offensive, int defensive, int armour)
	{
		this.type = type;
		this.attacks = attacks;
		this.hitPoints = hitPoints;
		this.ranged = ranged;
		this.offensive = offensive;
		this.defensive = defensive;
		this.armour = armour;
	}
}
