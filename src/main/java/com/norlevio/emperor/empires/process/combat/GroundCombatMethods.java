package com.norlevio.emperor.empires.process.combat;

import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.empire.Leader;
import com.norlevio.emperor.empires.world.empire.LeaderData;
import com.norlevio.emperor.empires.world.map.Location;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.military.CompanyData;
import com.norlevio.emperor.empires.world.military.CompanyMethods;
import com.norlevio.emperor.empires.world.settlement.Settlement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The rules of ground combat: hit chances (percents), casualties, targets, morale, spells, duels,
 * experience and new leaders.
 */
public class GroundCombatMethods
{
	/**
	 * (offensive for the attacker, defensive for the defender, + melee tech + berserk - fog + XP,
	 * + terrain for the defender) x season x area x religion; the defender also x walls, the
	 * attacker in an amphibious assault x 0.8, or x 1.2 with Marines.
	 */
	public static double calcCloseHitChance(World world, Data data, FightingCompany company, Location location, boolean attacker, boolean amphibious,
			double berserkBonus, double fogBonus, double seasonBonus, double meleeTechBonus, double areaBonus, double wallBonus, double religionBonus)
	{
		CompanyData companyData = company.getCompany().getData();
		double value = attacker ? companyData.offensive : companyData.defensive;
		return hitChance(company, location, attacker, amphibious, value + meleeTechBonus + berserkBonus - fogBonus, seasonBonus, areaBonus, wallBonus, religionBonus);
	}

	/** As the close hit chance, from the ranged value and the ranged tech bonus. */
	public static double calcRangedHitChance(World world, Data data, FightingCompany company, Location location, boolean attacker, boolean amphibious,
			double seasonBonus, double rangedBonus, double areaBonus, double wallBonus, double religionBonus)
	{
		return hitChance(company, location, attacker, amphibious, company.getCompany().getData().ranged + rangedBonus, seasonBonus, areaBonus, wallBonus, religionBonus);
	}

	private static double hitChance(FightingCompany company, Location location, boolean attacker, boolean amphibious, double value,
			double seasonBonus, double areaBonus, double wallBonus, double religionBonus)
	{
		double chance = value + company.getCompany().getXP();
		if (!attacker)
		{
			chance += location.getData().defensiveBonus;
		}
		chance *= seasonBonus * areaBonus * religionBonus;
		if (!attacker)
		{
			chance *= wallBonus;
		} else if (amphibious)
		{
			chance *= CompanyMethods.hasAbility(company.getCompany(), "Marines") ? 1.2 : 0.8;
		}
		return chance;
	}

	/**
	 * Each soldier rolls the hit chance and each hit rolls the target's armour for a save. An
	 * active Hero adds its Melee level in hits, a Shield on the target saves its level in hits, and
	 * behind walls a Mounted company lands half its hits.
	 */
	public static GroundCasualty closeCasualties(FightingCompany company, FightingCompany target, double hitChance, boolean walls, double armourReligionBonus)
	{
		int hits = rollHits(company.getRandom(), company.getCompany().getStrength(), hitChance);
		if (walls && CompanyMethods.hasAbility(company.getCompany(), "Mounted"))
		{
			hits = hits / 2;
		}
		return casualties(company, target, hits, heroHits(company, "Melee"), armourReligionBonus, true);
	}

	/** As close casualties, with the Hero's Archery level and no Shield. */
	public static GroundCasualty rangedCasualties(FightingCompany company, FightingCompany target, double hitChance, double armourReligionBonus)
	{
		int hits = rollHits(company.getRandom(), company.getCompany().getStrength(), hitChance);
		return casualties(company, target, hits, heroHits(company, "Archery"), armourReligionBonus, false);
	}

	/** Each fireball point rolls several hits; armour and Shield save as in close combat. */
	public static GroundCasualty fireballCasualties(int fireballStrength, FightingCompany target, double armourReligionBonus)
	{
		int hits = rollHits(target.getRandom(), fireballStrength * CombatData.fireballHits, CombatData.fireballHitChance);
		return casualties(null, target, hits, 0, armourReligionBonus, true);
	}

	private static int rollHits(Random dice, int rolls, double chance)
	{
		int hits = 0;
		for (int i = 0; i < rolls; i++)
		{
			if (dice.nextDouble() * 100.0 < chance)
			{
				hits += 1;
			}
		}
		return hits;
	}

	private static GroundCasualty casualties(FightingCompany company, FightingCompany target, int hits, int heroHits, double armourReligionBonus, boolean shield)
	{
		int armourSaves = rollHits(target.getRandom(), hits, target.getCompany().getData().armour * armourReligionBonus);
		int heroArmourSaves = 0;
		if (shield && target.getActiveLeader() && target.getMageSpell().equals("Shield"))
		{
			heroArmourSaves = Math.min(target.getCompany().getLeader().getSkills().get("Shield"), Math.max(0, hits + heroHits - armourSaves));
		}
		int captures = 0;
		if (company != null && CompanyMethods.hasAbility(company.getCompany(), "Unliving"))
		{
			captures = Math.max(0, hits + heroHits - armourSaves - heroArmourSaves);
		}
		return new GroundCasualty(hits, armourSaves, heroHits, heroArmourSaves, captures);
	}

	private static int heroHits(FightingCompany company, String skill)
	{
		if (company.getActiveLeader() && company.getCompany().getLeader().getData().type.equals("Hero"))
		{
			return company.getCompany().getLeader().getSkills().getOrDefault(skill, 0);
		}
		return 0;
	}

	/**
	 * Every company with strength picks a living enemy at random, and fires at range (0) this
	 * round where its ranged value beats its close value.
	 */
	public static void setTargets(int battleId, int round, List<FightingCompany> attackers, List<FightingCompany> defenders)
	{
		for (FightingCompany company : attackers)
		{
			setTarget(battleId, round, company, defenders, company.getCompany().getData().offensive);
		}
		for (FightingCompany company : defenders)
		{
			setTarget(battleId, round, company, attackers, company.getCompany().getData().defensive);
		}
	}

	private static void setTarget(int battleId, int round, FightingCompany company, List<FightingCompany> enemies, int closeValue)
	{
		if (company.getCompany().getStrength() <= 0)
		{
			return;
		}
		company.setTarget(randomLiving(company, enemies));
		company.setAttacking(company.getCompany().getData().ranged > closeValue ? 0 : 1);
		if (company.getTarget() != null)
		{
			LogWriter.outputCombat(battleId, String.format("Round %d: %s (%d) targets %s (%d) %s.", round, company.getCompany().getData().type, company.getCompany().getId(),
					company.getTarget().getCompany().getData().type, company.getTarget().getCompany().getId(), company.getAttacking() == 0 ? "at range" : "in close combat"));
		}
	}

	private static FightingCompany randomLiving(FightingCompany company, List<FightingCompany> enemies)
	{
		List<FightingCompany> living = new ArrayList<FightingCompany>();
		for (FightingCompany enemy : enemies)
		{
			if (enemy.getCompany().getStrength() > 0)
			{
				living.add(enemy);
			}
		}
		return living.isEmpty() ? null : living.get(company.getRandom().nextInt(living.size()));
	}

	/** Its target while that still has strength, else a new living one, else null. */
	public static FightingCompany getTarget(FightingCompany company, List<FightingCompany> enemies)
	{
		if (company.getTarget() == null || company.getTarget().getCompany().getStrength() <= 0)
		{
			company.setTarget(randomLiving(company, enemies));
		}
		return company.getTarget();
	}

	/**
	 * Up to three targets: its own first, then one more for each started third of its race's
	 * company size that it still fields.
	 */
	public static List<FightingCompany> getRangedTargets(FightingCompany company, List<FightingCompany> enemies)
	{
		List<FightingCompany> targets = new ArrayList<FightingCompany>();
		FightingCompany first = getTarget(company, enemies);
		if (first == null)
		{
			return targets;
		}
		targets.add(first);
		List<FightingCompany> others = new ArrayList<FightingCompany>();
		for (FightingCompany enemy : enemies)
		{
			if (enemy != first && enemy.getCompany().getStrength() > 0)
			{
				others.add(enemy);
			}
		}
		double third = company.getEmpire().getRace().companySize / 3.0;
		int wanted = Math.min(3, (int) Math.ceil(company.getCompany().getStrength() / third));
		while (targets.size() < wanted && !others.isEmpty())
		{
			targets.add(others.remove(company.getRandom().nextInt(others.size())));
		}
		return targets;
	}

	/**
	 * Rolls against 100% less the percent of its starting strength lost, plus 5 a point of XP, 10
	 * for an active leader and 10 in its own settlement (settlement may be null).
	 *
	 * @return true when the company keeps its morale
	 */
	public static boolean moraleCheck(int battleId, FightingCompany company, Settlement settlement)
	{
		double chance = 100.0 * company.getCompany().getStrength() / company.getStartStrength() + 5.0 * company.getCompany().getXP();
		if (company.getActiveLeader())
		{
			chance += 10.0;
		}
		if (settlement != null && settlement.getEmpireId() == company.getEmpire().getId())
		{
			chance += 10.0;
		}
		double roll = company.getRandom().nextDouble() * 100.0;
		boolean passed = roll < chance;
		LogWriter.outputCombat(battleId, String.format(Locale.US, "Morale check of %s (%d): chance %.2f%%, roll %.2f, %s.", company.getCompany().getData().type,
				company.getCompany().getId(), chance, roll, passed ? "passed" : "failed"));
		return passed;
	}

	/** True while some company has strength and is not broken. */
	public static boolean hasBattleLineMorale(List<FightingCompany> companies)
	{
		for (FightingCompany company : companies)
		{
			if (company.getCompany().getStrength() > 0 && company.getCompany().getMorale() < 2)
			{
				return true;
			}
		}
		return false;
	}

	/** The mage casts the spell it has the highest level in; none without a spell. */
	public static void selectMageSpell(FightingCompany company)
	{
		Map<String, Integer> skills = company.getCompany().getLeader().getSkills();
		int level = 0;
		for (String spell : CombatData.spells)
		{
			if (skills.getOrDefault(spell, 0) > level)
			{
				level = skills.get(spell);
				company.setMageSpell(spell);
			}
		}
	}

	/**
	 * Both leaders roll Duel level + XP + a six-sided die; the loser's company loses its active
	 * leader.
	 *
	 * @return true when the company's leader wins
	 */
	public static boolean leaderDuel(FightingCompany company, FightingCompany target)
	{
		boolean won = duelRoll(company) > duelRoll(target);
		(won ? target : company).setActiveLeader(false);
		return won;
	}

	private static int duelRoll(FightingCompany company)
	{
		Leader leader = company.getCompany().getLeader();
		return leader.getSkills().getOrDefault("Duel", 0) + leader.getXP() + company.getRandom().nextInt(6) + 1;
	}

	/** A chance from 0 to 1: the hits landed against the company's own strength. */
	public static double increaseXPChance(FightingCompany company, FightingCompany target, boolean walls, int hits)
	{
		return Math.min(1.0, (double) hits / Math.max(1, company.getCompany().getStrength()));
	}

	/** A new Hero or Mage with a name from Data, a new id and level 1 in one of its type's skills. */
	public static Leader generateLeader(World world, Data data, Empire empire)
	{
		Random dice = new Random();
		List<LeaderData> types = new ArrayList<LeaderData>();
		for (LeaderData leaderData : data.getLeaderData())
		{
			if (leaderData.type.equals("Hero") || leaderData.type.equals("Mage"))
			{
				types.add(leaderData);
			}
		}
		LeaderData type = types.get(dice.nextInt(types.size()));
		Leader leader = new Leader(world.newLeaderId(), data.getLeaderNames().get(dice.nextInt(data.getLeaderNames().size())), type);
		leader.getSkills().put(type.skills.get(dice.nextInt(type.skills.size())), 1);
		return leader;
	}

	public static int totalStrength(List<FightingCompany> companies)
	{
		int strength = 0;
		for (FightingCompany company : companies)
		{
			strength += company.getCompany().getStrength();
		}
		return strength;
	}

	/** The empires present on the sector or on any sector next to it in the area's map. */
	public static List<Empire> empiresWithinSight(World world, Map<Sector, Location> map, List<Empire> empires, Sector sector, int area)
	{
		List<Integer> present = new ArrayList<Integer>();
		for (int dx = -1; dx <= 1; dx++)
		{
			for (int dy = -1; dy <= 1; dy++)
			{
				Location location = map.get(new Sector(sector.getX() + dx, sector.getY() + dy));
				if (location != null)
				{
					present.addAll(location.getEmpireIds());
				}
			}
		}
		List<Empire> inSight = new ArrayList<Empire>();
		for (Empire empire : empires)
		{
			if (present.contains(empire.getId()))
			{
				inSight.add(empire);
			}
		}
		return inSight;
	}
}
