package com.norlevio.emperor.empires.process.combat;

import com.norlevio.emperor.empires.world.map.Location;
import com.norlevio.emperor.empires.world.military.MilitaryData;

/**
 * The sentences a player reads in the round texts of a ground combat report.
 */
public class CombatText
{
	/**
	 * One attack as a reader sees it.
	 *
	 * @param attackingSide the reader is on the attacking side
	 * @param yourCompany the attacking company is the reader's
	 * @param yourTarget the target is the reader's
	 * @param ranged the attack is a volley of arrows
	 */
	public static String companyAttack(FightingCompany company, FightingCompany target, boolean attackingSide, boolean yourCompany, boolean yourTarget,
			boolean ranged, int killed, boolean walls, Location location)
	{
		String attacker = yourCompany ? "Your " + company.getCompany().getData().type : String.format("The %s %s", company.getEmpire().getName(), company.getCompany().getData().type);
		String defender = yourTarget ? "your " + target.getCompany().getData().type : String.format("the %s %s", target.getEmpire().getName(), target.getCompany().getData().type);
		String place = "";
		if (walls && !ranged && location.hasSettlement())
		{
			place = String.format(attackingSide ? " below the walls of %s" : " on the walls of %s", location.getSettlement().getName());
		}
		return String.format("%s %s %s%s and kill %d men.", attacker, ranged ? "fire arrows at" : "attack", defender, place, killed);
	}

	public static String armourSaves(FightingCompany target, int saves)
	{
		if (saves <= 0)
		{
			return "";
		}
		return String.format("The armour of the %s stopped %d hits.", target.getCompany().getData().type, saves);
	}

	public static String heroHits(FightingCompany company, int hits, boolean ranged)
	{
		return String.format(" %s %s %s and adds %d hits.", company.getCompany().getLeader().getData().type, company.getCompany().getLeader().getName(),
				ranged ? "shoots with deadly aim" : "fights in the front line", hits);
	}

	/** @param empireOne the attack came from empire 1 */
	public static String brokenMorale(boolean empireOne, FightingCompany target)
	{
		String morale = MilitaryData.morale[target.getCompany().getMorale()];
		if (empireOne)
		{
			return String.format(" The %s of the %s shrink back before the onslaught and are now %s.", target.getCompany().getData().type, target.getEmpire().getName(), morale);
		}
		return String.format(" The %s of the %s waver and are now %s.", target.getCompany().getData().type, target.getEmpire().getName(), morale);
	}

	/** @param empireOne the blow came from empire 1 */
	public static String eliminatedCompany(boolean empireOne, FightingCompany target)
	{
		if (empireOne)
		{
			return String.format("\n--> The onslaught wipes out the %s of the %s!", target.getCompany().getData().type, target.getEmpire().getName());
		}
		return String.format("\n--> The %s of the %s has been eliminated!", target.getCompany().getData().type, target.getEmpire().getName());
	}
}
