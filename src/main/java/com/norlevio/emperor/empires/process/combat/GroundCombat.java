/*
 * Resolves one ground battle in a sector and area and returns true only when the attacking side
 * wins. Attackers and defenders are first cut down to empires with armies there, and each
 * non-embarked company with strength becomes a FightingCompany; at a cave opening each side may be
 * cut to its single best company. Season, wall and siege, technology, area and religion modifiers
 * are then worked out, the HTML battle log and per-empire pre-combat texts are written, and rounds
 * run: fireballs first, then ranged and close attacks in sub rounds, until the round limits and
 * morale end the fight. Afterwards it awards experience, picks the result, builds per-company
 * performance texts, hands reports to participants and onlookers, updates empire memory and
 * removes empires left without military presence there.
 */
package com.norlevio.emperor.empires.process.combat;

import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.process.report.FullCombatReport;
import com.norlevio.emperor.empires.process.report.ReportCombat;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.WorldMethods;
import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.empire.EmpireMethods;
import com.norlevio.emperor.empires.world.empire.Leader;
import com.norlevio.emperor.empires.world.map.Location;
import com.norlevio.emperor.empires.world.map.MapMethods;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.memory.MemoryMethods;
import com.norlevio.emperor.empires.world.military.Army;
import com.norlevio.emperor.empires.world.military.ArmyMethods;
import com.norlevio.emperor.empires.world.military.Company;
import com.norlevio.emperor.empires.world.military.CompanyMethods;
import com.norlevio.emperor.empires.world.military.MilitaryData;
import com.norlevio.emperor.empires.world.settlement.Building;
import com.norlevio.emperor.empires.world.settlement.SettlementMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Has no fields and only the static combat method, so separate calls share state only through the
 * World, Data, Empire, Army and Company objects passed in, which the method changes in place
 * (movement, combat flags, strength, morale, experience, leaders, memory and reports).
 */
public class GroundCombat 
{
	
	
	/** Initiate combat and calculate casualties for both sides. 
	 * 
	 * @param world World data
	 * @param data Game data
	 * @param battleId Id of the battle
	 * @param sector Which sector the combat occours
	 * @param areaNumber Which area the combat occurs in
	 * @param location		Location data
	 * @param attackers Empires that are attacking
	 * @param defenders Empires that are defending
	 * @param battleTactic 0 outside area 2 means the battle is fought at a cave opening
	 * @param amphibious Whether the attackers start an amphibious assault
	 * 
	 * @return true if the attacking side won the battle
	 */		
	public static boolean combat(World world, Data data, int battleId, Sector sector, int areaNumber, Location location, List <Empire> attackers, 
			List <Empire> defenders, int battleTactic, boolean amphibious)
	{
		// empires and areaMap are used only at the end, to find the onlookers.
		List<Empire> empires = world.getEmpires();
		// Which area are we in
		Map<Sector, Location> areaMap = world.getMaps().get(areaNumber);
	
		// The terrain value is only used here for the advantage sentence and the defender's bonus
		// line in the log; it is not passed into any hit chance call below.
		double defensiveBonus = location.getData().defensiveBonus;
		
		// Holds each attacking empire at most once, and only if it has armies in this sector and
		// area; the report maps and every later loop over the attacking side walk this list, not
		// the raw attackers argument.
		List <Empire> attackersWithArmies = new ArrayList <Empire>();
		List <Empire> defendersWithArmies = new ArrayList <Empire>();
		// Every company that actually fights on the attacking side; both company lists are shared
		// by all phases, and at a cave opening they may be cut down to a single entry each.
		List <FightingCompany> attFightingCompanies = new ArrayList <FightingCompany>();
		List <FightingCompany> defFightingCompanies = new ArrayList <FightingCompany>();
		
        // Army counts include every non-embarked army of a side, even one whose companies all have
        // zero strength, while company counts and strength sums only include companies with
        // strength above zero. Both feed the pre-combat sentences and the loss figures in the
        // summary.
        int totAttNumberArmies = 0;
        int totAttNumberCompanies = 0;
        int totAttStrength = 0;
        int totDefNumberArmies = 0;
        int totDefNumberCompanies = 0;
        int totDefStrength = 0;
        // The largest attacks value over all fighting companies of both sides; it sets how many
        // sub rounds each round has, and a company with fewer attacks just sits out the later sub
        // rounds. Example: attacks of 1, 2 and 3 give three sub rounds, and the 1-attack company
        // acts only in sub round 1.
        int maxCompanyAttacks = 0;
               
        // One generator per battle, only used to give each FightingCompany its own seed; the long
        // is cast to int, which keeps its low 32 bits.
        Random random = new Random();
        
		// Prep to launch battle - all parties must have soldiers in the sector
		for (Empire emp1 : attackers)
		{
			// An empire with no army presence in this sector and area drops out here and gets
			// neither a report nor memory updates as a fighter, though it may still get an
			// onlooker report at the end.
			if (EmpireMethods.hasArmyPresence(emp1, sector, areaNumber))
			{
				// The contains check keeps an empire listed twice in the argument from being added
				// twice, which would double its armies and its report text.
				if (!attackersWithArmies.contains(emp1))
				{
					attackersWithArmies.add(emp1);
				}
			}
		}
		for (Empire emp1 : defenders)
		{
			if (EmpireMethods.hasArmyPresence(emp1, sector, areaNumber))
			{
				if (!defendersWithArmies.contains(emp1))
				{
					defendersWithArmies.add(emp1);
				}
			}			
		}
		// With no fighting empire on either side there is no battle: nothing is logged, no army
		// loses movement and no report is made, and false is returned as if the defence had held.
		if (attackersWithArmies.size() == 0 || defendersWithArmies.size() == 0)
		{
			return false;
		}
		// Create battle reports for all involved empires
        Map <Integer, ReportCombat> groundCombatReport = new HashMap <Integer, ReportCombat>();
        // All report maps are keyed by empire id and filled for each empire on both sides;
        // combatText holds, per empire, one text per round number, appended to as the round goes
        // on.
        Map <Integer, FullCombatReport> fullCombatReport = new HashMap <Integer, FullCombatReport>();
        Map <Integer, Map<Integer, String>> combatText = new HashMap <Integer, Map<Integer, String>>();
        Map <Integer, String> finalCombatText = new HashMap <Integer, String>();
        Map <Integer, String> preCombatReport = new HashMap <Integer, String>();
        Map <Integer, String> postCombatReport = new HashMap <Integer, String>();
        // Names are joined with a comma and space; for two empires A and B the result is "A, B".
        // An empty string marks that nothing has been added yet.
        String attackerNames = "";
        List <Integer> attackerIds = new ArrayList <Integer>();
        String defenderNames = "";
        List <Integer> defenderIds = new ArrayList <Integer>();
		for (Empire emp1 : attackersWithArmies)
		{
			// Each fighting empire gets one summary report and one full report carrying the battle
			// id, sector and area; their other fields are only filled at the end, once the result
			// is known.
			groundCombatReport.put(emp1.getId(), new ReportCombat ("ReportCombat", battleId, sector, areaNumber));
			fullCombatReport.put(emp1.getId(), new FullCombatReport (battleId, sector, areaNumber));
			combatText.put(emp1.getId(), new HashMap <Integer, String>());
			finalCombatText.put(emp1.getId(), "");
			if (attackerNames.equals(""))
			{
				attackerNames = emp1.getName();
			} else
			{
				attackerNames += ", " + emp1.getName();
			}
			attackerIds.add(emp1.getId());
		}
		for (Empire emp1 : defendersWithArmies)
		{
			groundCombatReport.put(emp1.getId(), new ReportCombat ("ReportCombat", battleId, sector, areaNumber));
			fullCombatReport.put(emp1.getId(), new FullCombatReport (battleId, sector, areaNumber));
			combatText.put(emp1.getId(), new HashMap <Integer, String>());
			finalCombatText.put(emp1.getId(), "");
			if (defenderNames.equals(""))
			{
				defenderNames = emp1.getName();
			} else
			{
				defenderNames += ", " + emp1.getName();
			}
			defenderIds.add(emp1.getId());
		}
		// A cave fight needs battleTactic 0 and any area other than 2; a battle in area 2 is never
		// a cave fight whatever tactic is passed.
		boolean caveFight = false;
		if (battleTactic == 0 && areaNumber != 2)
		{
			caveFight = true;
		}
		for (Empire emp1 : attackersWithArmies)
		{
			for (Army arm1 : EmpireMethods.locationArmies(sector, areaNumber, emp1))
			{
				// Embarked armies are skipped whole: they lose no movement, are not marked as in
				// combat and add no companies, though they still show in army listings built from
				// locationArmies later on.
				if (!arm1.getEmbarked())
				{				
				    // The combat flag makes the movement cost of 10 apply once per army: an army
				    // already marked by an earlier battle joins this one without losing more
				    // movement.
				    if (!arm1.getCombat())
				    {
					    ArmyMethods.decreaseMovement(arm1, 10);
				    }
					arm1.setCombat(true); // Marks that this army has taken part in a combat
					totAttNumberArmies += 1;
					for (Company comp1 : arm1.getCompanies())
					{
						// Companies with no strength left are not wrapped, so they can neither
						// attack nor be targeted, and they count towards no company or strength
						// totals.
						if (comp1.getStrength() > 0)
						{
							totAttNumberCompanies += 1;
							totAttStrength += comp1.getStrength();
							// The FightingCompany ties the empire, army and company together and
							// carries the per-battle state: target, kills and losses, spell,
							// elimination round, morale change and experience gained.
							FightingCompany fightingCompany1 = new FightingCompany (emp1, arm1, comp1, (int) random.nextLong());
							// Only a company that starts with a leader has an active leader;
							// duels, mage spells and leader experience all depend on this flag,
							// and a leader found during the battle sets it too.
							if (comp1.hasLeader())
							{
								fightingCompany1.setActiveLeader(true);								
							}
							attFightingCompanies.add(fightingCompany1);
							// Checked for both sides, so the sub round count comes from the
							// company with the most attacks anywhere on the field.
							if (comp1.getData().attacks > maxCompanyAttacks)
							{
								maxCompanyAttacks = comp1.getData().attacks;
							}
						}
					}
				}
			}
		}			
		for (Empire emp1 : defendersWithArmies)
		{
			for (Army arm1 : EmpireMethods.locationArmies(sector, areaNumber, emp1))
			{
				if (!arm1.getEmbarked())
				{
				    if (!arm1.getCombat())
				    {
					    ArmyMethods.decreaseMovement(arm1, 10);
				    }
					arm1.setCombat(true); // Marks that this army has taken part in a combat
					totDefNumberArmies += 1;
					for (Company comp1 : arm1.getCompanies())
					{
						if (comp1.getStrength() > 0)
						{
							totDefNumberCompanies += 1;
							totDefStrength += comp1.getStrength();
							FightingCompany fightingCompany1 = new FightingCompany (emp1, arm1, comp1, (int) random.nextLong());
							if (comp1.hasLeader())
							{
								fightingCompany1.setActiveLeader(true);
							}
							defFightingCompanies.add(fightingCompany1);
							if (comp1.getData().attacks > maxCompanyAttacks)
							{
								maxCompanyAttacks = comp1.getData().attacks;
							}
						}
					}
				}
			}
		}		
	
		// At a cave opening only the strongest company of each side takes part in the fight
		boolean caveDefenderSelected = false;
		if (caveFight)
		{
			// The score is the close hit chance with all modifiers set neutral (no berserk or fog,
			// no tech bonus, multipliers of 1.0), times strength, times hit points per soldier.
			// Example: 50 × 20 × 2 = 2000 beats 40 × 30 × 1 = 1200. Because the test is strictly
			// greater, a tie keeps the company found first.
			FightingCompany bestAttacker = null;
			for (FightingCompany comp1 : attFightingCompanies)
			{
				if (bestAttacker == null || GroundCombatMethods.calcCloseHitChance(world, data, comp1, location, true, amphibious, 0.0, 0.0, 1.0, 0.0, 1.0, 1.0, 1.0) * comp1.getCompany().getStrength() * comp1.getCompany().getData().hitPoints
						> GroundCombatMethods.calcCloseHitChance(world, data, bestAttacker, location, true, amphibious, 0.0, 0.0, 1.0, 0.0, 1.0, 1.0, 1.0) * bestAttacker.getCompany().getStrength() * bestAttacker.getCompany().getData().hitPoints)
				{
					bestAttacker = comp1;
				}
			}
			FightingCompany bestDefender = null;
			for (FightingCompany comp1 : defFightingCompanies)
			{
				if (bestDefender == null || GroundCombatMethods.calcCloseHitChance(world, data, comp1, location, false, amphibious, 0.0, 0.0, 1.0, 0.0, 1.0, 1.0, 1.0) * comp1.getCompany().getStrength() * comp1.getCompany().getData().hitPoints
						> GroundCombatMethods.calcCloseHitChance(world, data, bestDefender, location, false, amphibious, 0.0, 0.0, 1.0, 0.0, 1.0, 1.0, 1.0) * bestDefender.getCompany().getStrength() * bestDefender.getCompany().getData().hitPoints)
				{
					bestDefender = comp1;
				}
			}
			// A side with a single company keeps it as it is; the totals change only when a side
			// is cut down, so the report shows the one company that actually fights.
			if (attFightingCompanies.size() > 1)
			{
				attFightingCompanies.clear();
				attFightingCompanies.add(bestAttacker);
				totAttStrength = bestAttacker.getCompany().getStrength();
				totAttNumberCompanies = 1;
			}
			if (defFightingCompanies.size() > 1)
			{
				defFightingCompanies.clear();
				defFightingCompanies.add(bestDefender);
				totDefStrength = bestDefender.getCompany().getStrength();
				totDefNumberCompanies = 1;
				// This flag is set only when the defenders had more than one company to choose
				// from, and at the end a cave fight with this flag set is scored as a defender win
				// without looking at morale or losses.
				caveDefenderSelected = true;
			}
		}
		
		// Every empire in the battle learns about the companies of the other empires
		for (Empire emp1 : attackersWithArmies)
		{
			// Runs after the cave selection, so at a cave opening empires only learn the types of
			// the companies that actually fight. Every empire records the company data of every
			// other empire present, allies included, in its memory entry for that empire; its own
			// companies are skipped.
			for (FightingCompany comp1 : attFightingCompanies)
			{
				if (emp1.getId() != comp1.getEmpire().getId())
				{
					MemoryMethods.addCompanyData(MemoryMethods.getMemoryEmpire(emp1.getMemory().getMemoryEmpires(), comp1.getEmpire().getId()), comp1.getCompany().getData());
				}
			}
			for (FightingCompany comp1 : defFightingCompanies)
			{
				if (emp1.getId() != comp1.getEmpire().getId())
				{
					MemoryMethods.addCompanyData(MemoryMethods.getMemoryEmpire(emp1.getMemory().getMemoryEmpires(), comp1.getEmpire().getId()), comp1.getCompany().getData());
				}
			}
		}
		for (Empire emp1 : defendersWithArmies)
		{
			for (FightingCompany comp1 : attFightingCompanies)
			{
				if (emp1.getId() != comp1.getEmpire().getId())
				{
					MemoryMethods.addCompanyData(MemoryMethods.getMemoryEmpire(emp1.getMemory().getMemoryEmpires(), comp1.getEmpire().getId()), comp1.getCompany().getData());
				}
			}
			for (FightingCompany comp1 : defFightingCompanies)
			{
				if (emp1.getId() != comp1.getEmpire().getId())
				{
					MemoryMethods.addCompanyData(MemoryMethods.getMemoryEmpire(emp1.getMemory().getMemoryEmpires(), comp1.getEmpire().getId()), comp1.getCompany().getData());
				}
			}
		}

		// attackRound counts rounds from 1; the company-lost counters are kept apart for attackers
		// and defenders and only feed the summary sentence.
		int attackRound = 0;
		int totalStrength = 0;		
		int attCompaniesLost = 0;
		int defCompaniesLost = 0;
			
		// Reused by the fireball, close combat and performance-report loops, each of which assigns
		// it before use.
		FightingCompany target;
		double hitChance;
		String xpFinalText = "";
		String moraleText = "";
		
		// Scratch values reset or overwritten for each attack; none of them carry meaning from one
		// attack to the next.
		int fireBallDmg = 0;
		int qualifiedHits = 0;
		
		double xpChance = 0.0;
		String duelTextFull = "";
		String duelTextShort = "";
		boolean duelWinner = false;
			
		// calculate all types of bonuses and penalties for all empires involved
		double hitChanceBerserkBonus = 0.0;
		String hitChanceBerserkText = "";
		String hitChanceBerserkTextShort = "";
		double hitChanceFogBonus = 0.0;
		String hitChanceFogText = "";
		String hitChanceFogTextShort = "";
		
		String defensiveBonusText = "";
		// The sentence is added only for terrain with a positive defensive value; it goes into
		// both sides' pre-combat texts.
		if (defensiveBonus > 0.0)
		{
			defensiveBonusText = String.format(" The terrain, %s, gives the defender a tactical advantage.", location.getData().type);
		}
		
		// Season bonus/penalty
		double attSeasonBonus;
		double defSeasonBonus;
		String attSeasonText;
		String defSeasonText;
		// Season multipliers are passed to every hit chance call of the matching side. Winter is
		// hardest for the attacker (0.8 against 0.9), spring and autumn milder (0.9 against 0.95),
		// and any other season string falls to the last branch, where the attacker gets 1.05 and
		// the defender 1.0.
		if (WorldMethods.getSeason(world).equals("Winter"))
		{
			attSeasonBonus = 0.8;
			defSeasonBonus = 0.9;
			attSeasonText = " It is winter and your soldiers are at a disadvantage against the defenders.";
			defSeasonText = " It is winter and your soldiers gains a tactical advantage against the attacking force.";
		} else if (WorldMethods.getSeason(world).equals("Spring"))
		{
			attSeasonBonus = 0.9;
			defSeasonBonus = 0.95;
			attSeasonText = " It is spring and your soldiers are at a disadvantage against the defenders.";
			defSeasonText = " It is spring and your soldiers gains a small tactical advantage against the attacking force.";
		} else if (WorldMethods.getSeason(world).equals("Autumn"))
		{
			attSeasonBonus = 0.9;
			defSeasonBonus = 0.95;
			attSeasonText = " It is autumn and your soldiers are at a disadvantage against the defenders.";
			defSeasonText = " It is autumn and your soldiers gains a small tactical advantage against the attacking force.";
		} else
		{
			attSeasonBonus = 1.05;
			defSeasonBonus = 1.0;
			attSeasonText = " The summer weather gives your soldiers a small tactical advantage against the defenders.";
			defSeasonText = " It is summer and your soldiers are at a disadvantage against the attackers.";
		}
		
		// Per-empire modifier maps keyed by empire id; every fighting empire on both sides gets an
		// entry in each, so the get calls in the combat loops do not return null for them.
		Map <Integer, Double> meleeTechBonus = new HashMap<Integer, Double>();
		Map <Integer, Double> rangedBonus = new HashMap<Integer, Double>();
		Map <Integer, Double> areaBonus = new HashMap<Integer, Double>();
		Map <Integer, Double> hitChanceReligionBonus = new HashMap<Integer, Double>();
		Map <Integer, Double> armourReligionBonus = new HashMap<Integer, Double>();
		Map <Integer, Double> hitChanceRangedReligionBonus = new HashMap<Integer, Double>();
		
		String damageReductionText = "";
		String siegeText = "";
		
		// amphibious assault bonus/penalty depends on if the force is trained for it
		String amphibiousText = "";
		String amphibiousTextShort = "";
		// These texts only go into the log and reports; the effect on the fight comes from passing
		// the amphibious flag into the hit chance calculations.
		if (amphibious)
		{
			amphibiousText = " Attacking soldiers storm from their ships and start an amphibious assault. Soldiers not trained for this is at a disadvantage.";
			amphibiousTextShort = " Amphibious assault = 0.8 (Marines = 1.2)";
		}
						
		// walls bonus. Can not fight in settlements with walls from mounted units.
		String wallText = "";
		// The wall multiplier starts at 1.0 (no effect), is raised by buildings and settlement
		// type, capped at 2.0, then lowered by siege engines; the same final value is passed to
		// the hit chance calls of both sides.
		double wallBonus = 1.0;
		boolean walls = false;
		if (location.hasSettlement())
		{
			if (location.getSettlement().hasBuildings())
			{
				// count separates the first wall building, which gets the full sentence about
				// dismounting, from later ones, which get a shorter line naming the extra
				// buildings.
				int count = 0;
				for (Building building1 : location.getSettlement().getBuildings())
				{
					if (building1.getData().abilities.containsKey("Wall"))
					{
						// Each wall building adds its Wall ability value times the number built.
						// Example: a value of 0.25 with 2 built raises the multiplier from 1.0 to
						// 1.5.
						wallBonus += building1.getData().abilities.get("Wall") * building1.getNumber();
						if (count == 0)
						{
							wallText += String.format(" %d %s encircle the whole %s. All mounted units must dismount when fighting in settlements with walls.", building1.getNumber(), building1.getData().name, location.getSettlement().getType());
							count += 1;
						} else
						{
							wallText += String.format(" The %s also has %d %s.", location.getSettlement().getType(), building1.getNumber(), building1.getData().name);
						}
						walls = true;
					}
				}
			}
			// Settlement types 6 and 7 count as walled even without wall buildings, adding 0.5 and
			// 1.0; their sentence replaces any text built from buildings above.
			if (location.getSettlement().getTypeInt() == 6)
			{
				walls = true;
				wallBonus += 0.50;
				wallText = " The " + location.getSettlement().getType() + " forces all mounted units to dismount during the fight.";

			} else if (location.getSettlement().getTypeInt() == 7)
			{
				walls = true;							
				wallBonus += 1.00;
				wallText = " The impressive walls of the " + location.getSettlement().getType() + " forces all mounted units to dismount during the fight.";
			}
			// Example: walls giving 1.5 in a type 7 settlement reach 2.5 and are cut back to 2.0
			// here.
			if (wallBonus > 2.0)
			{
				wallBonus = 2.0;
			}				
			// Siege engines only matter when the settlement is walled; without walls no siege text
			// or reduction is ever made.
			if (walls)
			{
				// Any siege engines this round?
				double siegeBonus;
				boolean siegeEngines = false;
				double totalDamage = 0.0;
				for (FightingCompany comp1 : attFightingCompanies)
				{
					if (CompanyMethods.hasAbility(comp1.getCompany(), "Siege") && comp1.getCompany().getStrength() > 0)
					{
						// Each siege company only acts while the wall multiplier is at least 1.01;
						// after that, any value under 1.01 is snapped to exactly 1.0, which the
						// breach text below tests for.
						if (wallBonus >= 1.01)
						{
							// The reduction is half of what the walls add, scaled by how full the
							// company is against the race's company size. Example: multiplier 1.5,
							// strength 50, company size 100 gives (0.5 / 2) × 50 / 100 = 0.125,
							// leaving 1.375. Later siege companies work on the value already
							// lowered.
							siegeBonus = (wallBonus - 1.0) / 2.0 * comp1.getCompany().getStrength() / comp1.getEmpire().getRace().companySize;
							wallBonus -= siegeBonus;
							totalDamage += siegeBonus;
							siegeEngines = true;
						}
						if (wallBonus < 1.01)
						{
							wallBonus = 1.0; 
						}
					}
				}
				// siegeEngines is only true once some reduction was applied, so the no-damage
				// branch below is reached only when totalDamage is zero while siegeEngines is set.
				if (siegeEngines)
				{
					damageReductionText = String.format(" (siege engines decreased wall bonus with %.2f)", totalDamage);
					if (wallBonus == 1.0)
					{
						siegeText = " The attacker bring forward siege engines and manage to create a breach in the walls of " + location.getSettlement().getName() +". The soldiers cheers as they see their chance to win the day!";
					} else if (totalDamage > 0.0 && wallBonus > 1.0)
					{
						siegeText = " The attacker bring forward siege engines in a try to breach the walls of " + location.getSettlement().getName() +" and make some damage to the walls.";
					} else if (totalDamage == 0.0)
					{
						siegeText = " The attacker bring forward siege engines in a try to breach the walls of " + location.getSettlement().getName() +" but they do no damage to the walls.";					
					}
				}
				
			}
		}
		
		// Each empire takes the highest level it holds in each series: the KD series sets the
		// melee bonus and the LS series the ranged bonus, from 9 for level 09 down to 1 for level
		// 01, and 0 when it holds none.
		for (Empire empire1 : attackersWithArmies)
		{
			if (EmpireMethods.findTechnology(empire1, "KD09"))
			{
				meleeTechBonus.put(empire1.getId(), 9.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD08"))
			{
				meleeTechBonus.put(empire1.getId(), 8.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD07"))
			{
				meleeTechBonus.put(empire1.getId(), 7.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD06"))
			{
				meleeTechBonus.put(empire1.getId(), 6.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD05"))
			{
				meleeTechBonus.put(empire1.getId(), 5.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD04"))
			{
				meleeTechBonus.put(empire1.getId(), 4.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD03"))
			{
				meleeTechBonus.put(empire1.getId(), 3.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD02"))
			{
				meleeTechBonus.put(empire1.getId(), 2.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD01"))
			{
				meleeTechBonus.put(empire1.getId(), 1.0);				
			} else
			{
				meleeTechBonus.put(empire1.getId(), 0.0);
			}

			if (EmpireMethods.findTechnology(empire1, "LS09"))
			{
				rangedBonus.put(empire1.getId(), 9.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS08"))
			{
				rangedBonus.put(empire1.getId(), 8.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS07"))
			{
				rangedBonus.put(empire1.getId(), 7.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS06"))
			{
				rangedBonus.put(empire1.getId(), 6.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS05"))
			{
				rangedBonus.put(empire1.getId(), 5.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS04"))
			{
				rangedBonus.put(empire1.getId(), 4.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS03"))
			{
				rangedBonus.put(empire1.getId(), 3.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS02"))
			{
				rangedBonus.put(empire1.getId(), 2.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS01"))
			{
				rangedBonus.put(empire1.getId(), 1.0);				
			}   else
			{
				rangedBonus.put(empire1.getId(), 0.0);
			}
		}
		for (Empire empire1 : defendersWithArmies)
		{
			if (EmpireMethods.findTechnology(empire1, "KD09"))
			{
				meleeTechBonus.put(empire1.getId(), 9.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD08"))
			{
				meleeTechBonus.put(empire1.getId(), 8.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD07"))
			{
				meleeTechBonus.put(empire1.getId(), 7.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD06"))
			{
				meleeTechBonus.put(empire1.getId(), 6.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD05"))
			{
				meleeTechBonus.put(empire1.getId(), 5.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD04"))
			{
				meleeTechBonus.put(empire1.getId(), 4.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD03"))
			{
				meleeTechBonus.put(empire1.getId(), 3.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "KD02"))
			{
				meleeTechBonus.put(empire1.getId(), 2.0);				
			} else if (EmpireMethods.findTechnology(empire1, "KD01"))
			{
				meleeTechBonus.put(empire1.getId(), 1.0);				
			} else
			{
				meleeTechBonus.put(empire1.getId(), 0.0);
			}

			if (EmpireMethods.findTechnology(empire1, "LS09"))
			{
				rangedBonus.put(empire1.getId(), 9.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS08"))
			{
				rangedBonus.put(empire1.getId(), 8.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS07"))
			{
				rangedBonus.put(empire1.getId(), 7.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS06"))
			{
				rangedBonus.put(empire1.getId(), 6.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS05"))
			{
				rangedBonus.put(empire1.getId(), 5.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS04"))
			{
				rangedBonus.put(empire1.getId(), 4.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS03"))
			{
				rangedBonus.put(empire1.getId(), 3.0);				
			}  else if (EmpireMethods.findTechnology(empire1, "LS02"))
			{
				rangedBonus.put(empire1.getId(), 2.0);				
			} else if (EmpireMethods.findTechnology(empire1, "LS01"))
			{
				rangedBonus.put(empire1.getId(), 1.0);				
			}   else
			{
				rangedBonus.put(empire1.getId(), 0.0);
			}
		}
	
		// Calculate Area bonus...
		for (Empire empire1 : attackersWithArmies)
		{
			// All companies gets a bonus/penalty for area affiliation. Penalty in foreign areas.
			if (empire1.getRace().preferredArea != 9 && (empire1.getRace().preferredArea != areaNumber && areaNumber != 2))
			{
				areaBonus.put(empire1.getId(), 0.8);
			} else
			{
				areaBonus.put(empire1.getId(), 1.0);
			}
		}
		for (Empire empire1 : defendersWithArmies)
		{
			if (empire1.getRace().preferredArea != 9 && (empire1.getRace().preferredArea != areaNumber && areaNumber != 2))
			{
				areaBonus.put(empire1.getId(), 0.8);				
			} else
			{
				areaBonus.put(empire1.getId(), 1.0);				
			}
		}	
		
		// Calculate Religion bonus...
		for (Empire empire1 : attackersWithArmies)
		{
			// All companies gets a bonus/penalty for religious affiliation
			hitChanceReligionBonus.put(empire1.getId(), 1 + empire1.getReligion().offensiveBonus);
			hitChanceRangedReligionBonus.put(empire1.getId(), 1 + empire1.getReligion().rangedBonus);
			armourReligionBonus.put(empire1.getId(), 1 + empire1.getReligion().armourBonus);
		}
		for (Empire empire1 : defendersWithArmies)
		{
			hitChanceReligionBonus.put(empire1.getId(), 1 + empire1.getReligion().defensiveBonus);
			hitChanceRangedReligionBonus.put(empire1.getId(), 1 + empire1.getReligion().rangedBonus);
			armourReligionBonus.put(empire1.getId(), 1 + empire1.getReligion().armourBonus);
		}
		
		
		// Print the variables used for modifying hit changes.
		LogWriter.outputMovement (String.format("Executing battle = %d", battleId));

		// The first lines of the battle log open an HTML page with a link bar that jumps to
		// anchors named combat, attLine, defLine and summary.
		LogWriter.outputCombat(battleId, String.format("<html><head><title>Battle report (%d)</title><style type=\"text/css\">a.one:link,a.one:visited { display:inline; color:#000000; font-size:0.8em; background-color:#CCCCCC; min-width:100px; text-align:center; padding:4px; text-decoration:none; } a.one:hover,a.one:active { color:#ffffff; background-color:#ADADAD; }</style></head><body>", battleId));
		LogWriter.outputCombat(battleId, String.format("<h2>Battle report (%d)</h2>", battleId));
		LogWriter.outputCombat(battleId, String.format("<a class=\"one\" href=\"#combat\">Combat details</a> - <a class=\"one\" href=\"#attLine\">Battle line - attacker</a>  - <a class=\"one\" href=\"#defLine\">Battle line - defender</a> - <a class=\"one\" href=\"#summary\">Combat summary</a><br>"));
		
		// Without a settlement the heading says whether it is a cave fight; with a settlement it
		// adds the population and the amphibious, wall and siege sentences, and for settlements of
		// empire id 101 or 102 it names the settlement without its type.
		if (!location.hasSettlement())
		{
			if (caveFight)
			{
				LogWriter.outputCombat(battleId, String.format("Battle at cave opening (only 1 company from each side will participate) on sector %s between %s and %s.%s", sector, attackerNames, defenderNames, amphibiousText));				
			} else
			{
				LogWriter.outputCombat(battleId, String.format("Battle at sector %s between %s and %s.%s", sector, attackerNames, defenderNames, amphibiousText));
			}							
		} else
		{
			LogWriter.outputCombat(battleId, String.format("Battle at sector %s between %s and %s.", sector, attackerNames, defenderNames));
			if (location.getSettlement().getEmpireId() != 101 && location.getSettlement().getEmpireId() != 102)
			{
				LogWriter.outputCombat(battleId, String.format("The battle is fought over the %s %s (%d) with a population of %s.%s%s%s", location.getSettlement().getType(), location.getSettlement().getName(), location.getSettlement().getId(), SettlementMethods.getTotalPopulation(location.getSettlement()), amphibiousText, wallText, siegeText));				
			} else
			{
				LogWriter.outputCombat(battleId, String.format("The battle is fought over the %s (%d) with a population of %s.%s%s%s", location.getSettlement().getName(), location.getSettlement().getId(), SettlementMethods.getTotalPopulation(location.getSettlement()), amphibiousText, wallText, siegeText));
			}							
		}
		
		LogWriter.outputCombat(battleId, "<br><b>Attacking side (bonuses and penalties):</b>");
		for( Empire emp1 : attackersWithArmies)
		{
			LogWriter.outputCombat(battleId, String.format("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Empire: %s (%d):", emp1.getName(), emp1.getId()));
			// Locale.US keeps a dot as the decimal separator in the log however the host is set
			// up.
			LogWriter.outputCombat(battleId, String.format(Locale.US, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;--> Bonuses: Melee enchantments = %.2f%% Ranged enchantments = %.2f%%", meleeTechBonus.get(emp1.getId()), rangedBonus.get(emp1.getId())));
			LogWriter.outputCombat(battleId, String.format(Locale.US, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;--> Multipliers: Area = %.2f Season = %.2f %s", areaBonus.get(emp1.getId()), attSeasonBonus, amphibiousTextShort));
			LogWriter.outputCombat(battleId, String.format(Locale.US, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;--> Religion: Combat = %.2f, Ranged = %.2f, Armour = %.2f", hitChanceReligionBonus.get(emp1.getId()), hitChanceRangedReligionBonus.get(emp1.getId()), armourReligionBonus.get(emp1.getId())));	
		}
		LogWriter.outputCombat(battleId, "<br><b>Defending side (bonuses and penalties):</b>");
		for( Empire emp1 : defendersWithArmies)
		{
			LogWriter.outputCombat(battleId, String.format("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Empire: %s (%d):", emp1.getName(), emp1.getId()));
			// Only defenders show the terrain value and the wall multiplier; the
			// damageReductionText shows how much siege engines took off.
			LogWriter.outputCombat(battleId, String.format(Locale.US, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;--> Bonuses: Terrain = %.2f%% Melee enchantments = %.2f%% Ranged enchantments = %.2f%%", defensiveBonus, meleeTechBonus.get(emp1.getId()), rangedBonus.get(emp1.getId())));
			LogWriter.outputCombat(battleId, String.format(Locale.US, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;--> Multipliers: Area = %.2f Season = %.2f Walls = %s, %.2f %s", areaBonus.get(emp1.getId()), defSeasonBonus, walls, wallBonus, damageReductionText));
			LogWriter.outputCombat(battleId, String.format(Locale.US, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;--> Religion: Combat = %.2f, Ranged = %.2f, Armour = %.2f", hitChanceReligionBonus.get(emp1.getId()), hitChanceRangedReligionBonus.get(emp1.getId()), armourReligionBonus.get(emp1.getId())));	
		}
		
		
		// Army listings before the fight; the same listing is written again after the summary, so
		// the log shows each army before and after.
		LogWriter.outputCombat(battleId, "<br><b>Attacking Armies: " + attackerNames + "</b>");
		for (Empire emp1 : attackersWithArmies)				
		{
			LogWriter.outputCombat(battleId, String.format("<br>Armies of the %s (%d):", emp1.getName(), emp1.getId()));
			List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
			for (Army army1 : armies)
			{
				LogWriter.outputCombat(battleId, ArmyMethods.yourArmy (army1));
			}
		}
		LogWriter.outputCombat(battleId, "<br><b>Defending Armies: " + defenderNames + " </b>");
		for (Empire emp1 : defendersWithArmies)				
		{	
			LogWriter.outputCombat(battleId, String.format("<br>Armies of the %s (%d):", emp1.getName(), emp1.getId()));
			List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
			for (Army army1 : armies)
			{
				LogWriter.outputCombat(battleId, ArmyMethods.yourArmy (army1));
			}
		}

		String attackerLine;
	
		// Builds the pre-combat text for each attacking empire: the battle heading with the
		// attacker's season sentence, side totals, then all armies, with the reader's own armies
		// shown by yourArmy and allied and enemy armies by enemyArmy.
		for (Empire empire2 : attackersWithArmies)
		{
			attackerLine = "";
			if (location.hasSettlement())
			{
				// For settlements of empire id 101 or 102 the heading names only the settlement
				// type; for other settlements it names type and name.
				if (location.getSettlement().getEmpireId() == 101 || location.getSettlement().getEmpireId() == 102)
				{
					attackerLine += String.format("Battle at sector %s between %s (attacking side) and %s (defending side). The battle is fought over a %s.%s%s%s%s%s", sector, attackerNames, defenderNames, location.getSettlement().getType(), amphibiousText, wallText, defensiveBonusText, attSeasonText, siegeText);	
				} else
				{
					attackerLine += String.format("Battle at sector %s between %s (attacking side) and %s (defending side). The battle is fought over the %s %s.%s%s%s%s%s", sector, attackerNames, defenderNames, location.getSettlement().getType(), location.getSettlement().getName(), amphibiousText, wallText, defensiveBonusText, attSeasonText, siegeText);										
				}
			} else
			{
				if (caveFight)
				{
					attackerLine += String.format("Battle at cave opening (only 1 company from each side will participate) on sector %s between %s (attacking side) and %s (defending side).%s%s%s", sector, attackerNames, defenderNames, amphibiousText, defensiveBonusText, attSeasonText);	
				} else
				{
					attackerLine += String.format("Battle at sector %s between %s (attacking side) and %s (defending side).%s%s%s", sector, attackerNames, defenderNames, amphibiousText, defensiveBonusText, attSeasonText);										
				}
			}					
			attackerLine += "\n\n";
			// Each count picks singular or plural wording. Example: 1 army, 3 companies and 120
			// soldiers gives "1 army with 3 units. The force number 120 soldiers."
			attackerLine += "Your glorious army field a force consisting of " + totAttNumberArmies;
			if (totAttNumberArmies == 1)
			{
				attackerLine += " army with " + totAttNumberCompanies;					
			} else
			{
				attackerLine += " armies with " + totAttNumberCompanies;
			}
			if (totAttNumberCompanies == 1)
			{
				attackerLine += " unit. The force number " + totAttStrength;
			} else
			{
				attackerLine += " units. The force number " + totAttStrength;
			}
			if (totAttStrength == 1)
			{
				attackerLine += " soldier.";
			} else
			{
				attackerLine += " soldiers.";
			}
			
			// defenders 
			attackerLine += " The " + defenderNames + " enemy force consists of " + totDefNumberArmies;
			if (totDefNumberArmies == 1)
			{
				attackerLine += " army with " + totDefNumberCompanies;					
			} else
			{
				attackerLine += " armies with " + totDefNumberCompanies;
			}
			if (totDefNumberCompanies == 1)
			{
				attackerLine += " unit. They bring " + totDefStrength;
			} else
			{
				attackerLine += " units. They bring " + totDefStrength;
			}
			if (totDefStrength == 1)
			{
				attackerLine += " soldier to the battlefield.";
			} else
			{
				attackerLine += " soldiers to the battlefield.";
			}
			attackerLine += "\n\n";				
			
			// The combined heading is only added when more than one empire fights on that side;
			// each empire's block follows either way.
			if (attackersWithArmies.size() > 1)
			{
				attackerLine += String.format("%s army composition:\n\n", attackerNames);
			}
			for (Empire empire3 : attackersWithArmies)				
			{
				attackerLine += String.format("Armies of the %s:\n\n", empire3.getName());	
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, empire3);
				for (Army army1 : armies)
				{
					if (empire2.getId() == empire3.getId())
					{
						attackerLine += ArmyMethods.yourArmy (army1) + "\n";
					} else
					{
						attackerLine += ArmyMethods.enemyArmy (army1) + "\n";
					}
				}
			}

			attackerLine += "\n";
			if (defendersWithArmies.size() > 1)
			{
				attackerLine += String.format("%s army composition:\n\n", defenderNames);
			}
			for (Empire empire4 : defendersWithArmies)				
			{	
				attackerLine += String.format("Armies of the %s:\n\n", empire4.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, empire4);
				for (Army army1 : armies)
				{
					attackerLine += ArmyMethods.enemyArmy (army1) + "\n";
				}
			}
			// Stored by empire id and only used at the end, when it is copied into that empire's
			// full combat report.
			preCombatReport.put(empire2.getId(), attackerLine);
		}
		
		String defenderLine;
		
		// Mirrors the attacker text from the defender's view, with the defender's season sentence;
		// the settlement test is written the other way round but picks the same wording for the
		// same settlements.
		for (Empire empire2 : defendersWithArmies)
		{
			defenderLine = "";
			if (location.hasSettlement())
			{
				if (location.getSettlement().getEmpireId() != 101 && location.getSettlement().getEmpireId() != 102)
				{
					defenderLine += String.format("Battle at sector %s between %s (defending side) and %s (attacking side). The battle is fought over the %s %s.%s%s%s%s%s", sector, defenderNames, attackerNames, location.getSettlement().getType(), location.getSettlement().getName(), amphibiousText, wallText, defensiveBonusText, defSeasonText, siegeText);
				} else
				{
					defenderLine += String.format("Battle at sector %s between %s (defending side) and %s (attacking side). The battle is fought over a %s.%s%s%s%s%s", sector, defenderNames, attackerNames, location.getSettlement().getType(), amphibiousText, wallText, defensiveBonusText, defSeasonText, siegeText);
				}
			} else
			{
				if (caveFight)
				{
					defenderLine += String.format("Battle at cave opening (only 1 company from each side will participate) on sector %s between %s (defending side) and %s (attacking side).%s%s%s", sector, defenderNames, attackerNames, amphibiousText, defensiveBonusText, defSeasonText);
				} else
				{
					defenderLine += String.format("Battle at sector %s between %s (defending side) and %s (attacking side).%s%s%s", sector, defenderNames, attackerNames, amphibiousText, defensiveBonusText, defSeasonText);
				}
			}
			defenderLine += "\n\n";
			defenderLine += "Your glorious army field a force consisting of " + totDefNumberArmies;
			if (totDefNumberArmies == 1)
			{
				defenderLine += " army with " + totDefNumberCompanies;
			} else
			{
				defenderLine += " armies with " + totDefNumberCompanies;
			}
			if (totDefNumberCompanies == 1)
			{
				defenderLine += " unit. The force number " + totDefStrength;
			} else
			{
				defenderLine += " units. The force number " + totDefStrength;
			}
			if (totDefStrength == 1)
			{
				defenderLine += " soldier.";
			} else
			{
				defenderLine += " soldiers.";
			}
			
			// attackers
			defenderLine += " The " + attackerNames + " enemy force consists of " + totAttNumberArmies;
			if (totAttNumberArmies == 1)
			{
				defenderLine += " army with " + totAttNumberCompanies;
			} else
			{
				defenderLine += " armies with " + totAttNumberCompanies;
			}
			if (totAttNumberCompanies == 1)
			{
				defenderLine += " unit. They bring " + totAttStrength;
			} else
			{
				defenderLine += " units. They bring " + totAttStrength;
			}
			if (totAttStrength == 1)
			{
				defenderLine += " soldier to the battlefield.";
			} else
			{
				defenderLine += " soldiers to the battlefield.";
			}
			defenderLine += "\n\n";
			
			if (defendersWithArmies.size() > 1)
			{
				defenderLine += String.format("%s army composition:\n\n", defenderNames);
			}
			for (Empire empire3 : defendersWithArmies)
			{
				defenderLine += String.format("Armies of the %s:\n\n", empire3.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, empire3);
				for (Army army1 : armies)
				{
					if (empire2.getId() == empire3.getId())
					{
						defenderLine += ArmyMethods.yourArmy (army1) + "\n";
					} else
					{
						defenderLine += ArmyMethods.enemyArmy (army1) + "\n";
					}
				}
			}
			
			defenderLine += "\n";
			if (attackersWithArmies.size() > 1)
			{
				defenderLine += String.format("%s army composition:\n\n", attackerNames);
			}
			for (Empire empire4 : attackersWithArmies)
			{
				defenderLine += String.format("Armies of the %s:\n\n", empire4.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, empire4);
				for (Army army1 : armies)
				{
					defenderLine += ArmyMethods.enemyArmy (army1) + "\n";
				}
			}
			preCombatReport.put(empire2.getId(), defenderLine);
		}
		
		LogWriter.outputCombat(battleId, "<a name=\"combat\"><h3>Executing combat</h3></a>");
		// At least three rounds are fought, then combat goes on while both battle lines hold their morale (max 100 rounds)
		while (attackRound < 3 || (GroundCombatMethods.hasBattleLineMorale (attFightingCompanies) && GroundCombatMethods.hasBattleLineMorale (defFightingCompanies) && attackRound < 100))
		{				
			// Rounds 1 to 3 always run; from then on a new round starts only while both lines hold
			// their morale, and never once 100 rounds have been fought, so a battle lasts between
			// 3 and 100 rounds.
			attackRound += 1;
			
			 // We must first set up the target for attacks...			
			 GroundCombatMethods.setTargets(battleId, attackRound, attFightingCompanies, defFightingCompanies);				
			
				 
			// reset combat text
			for (Empire empire2 : attackersWithArmies)
			{
				// Each round gets an empty entry for every fighting empire before anything is
				// appended, so the get calls below always find a string.
				combatText.get(empire2.getId()).put(attackRound, "");
			}				
			for (Empire empire2 : defendersWithArmies)
			{
				combatText.get(empire2.getId()).put(attackRound, "");
			}
				
			LogWriter.outputCombat(battleId, String.format("<b>Combat round: %d</b>", attackRound));
			
			
			// In the first round, the mages select their spells
			if (attackRound == 1)
			{
				// Spells are chosen once, in round 1, and only by companies with an active leader
				// whose type is Mage; the spell then stays for the whole battle and is read by the
				// fireball, Berserk and Fog checks.
				for (FightingCompany comp1 : attFightingCompanies)
				{
					if (comp1.getActiveLeader())
					{
						if (comp1.getCompany().getLeader().getData().type.equals("Mage"))
						{
							GroundCombatMethods.selectMageSpell(comp1);
						}
					}
				}
				for (FightingCompany comp1 : defFightingCompanies)
				{
					if (comp1.getActiveLeader())
					{
						if (comp1.getCompany().getLeader().getData().type.equals("Mage"))
						{
							GroundCombatMethods.selectMageSpell(comp1);
						}
					}
				}							
				
			}
			
			// Attacker's dragons and mages shooting fireballs strike first
			for (FightingCompany comp1 : attFightingCompanies)
			{
				// A company breathes or casts fire if it has the Fireball ability itself, or if
				// its active leader chose the Fireball spell; it must still have strength, since a
				// company wiped out earlier this round may still be in the list.
				if ((CompanyMethods.hasAbility (comp1.getCompany(), "Fireball") || (comp1.getActiveLeader() && comp1.getMageSpell().equals("Fireball"))) && comp1.getCompany().getStrength() > 0)
				{
					// The target comes from the pairing set up for this round; a null target or
					// one with no strength left means no fireball this round.
					target = GroundCombatMethods.getTarget(comp1, defFightingCompanies);
					
					if (target != null && target.getCompany().getStrength() > 0)
					{
						// A company with the Fireball ability always fires at strength 1; only a
						// mage's fireball uses the leader's Fireball skill level instead.
						int fireballStr = 1;
						if (!CompanyMethods.hasAbility (comp1.getCompany(), "Fireball"))
						{
							fireballStr = comp1.getCompany().getLeader().getSkills().get("Fireball");
						}
						// The armour multiplier of the target's empire is used, so a religious
						// armour bonus protects against fireballs.
						GroundCasualty result = GroundCombatMethods.fireballCasualties (fireballStr, target, armourReligionBonus.get(target.getEmpire().getId()));
						// Damage is total hits less normal and hero armour saves; the strength
						// lost is what decreaseStrength returns, which the log prints as the
						// number that died.
						fireBallDmg = result.getTotalHits() - result.getArmourSaves() - result.getHeroArmourSaves();
						totalStrength = target.decreaseStrength(fireBallDmg);
						// The attacker's kill tally and the target's loss tally are kept per
						// opposing company and later turn into the "Attacked ..." and "Was
						// attacked by ..." lines of the performance reports.
						comp1.addKillData(target, totalStrength);
						target.addLostData(comp1, totalStrength);
						if (CompanyMethods.hasAbility (comp1.getCompany(), "Fireball"))
						{
							LogWriter.outputCombat(battleId, String.format(Locale.US, "--> (Empire: %d, Company: %d) Dragon breathes fire at %s (%d). %d died (total damage %d) and %d remain.", comp1.getEmpire().getId(), comp1.getCompany().getId(), target.getCompany().getData().type, target.getCompany().getId(), totalStrength, fireBallDmg, target.getCompany().getStrength()));											
						} else
						{
							LogWriter.outputCombat(battleId, String.format(Locale.US, "--> (Empire: %d, Company: %d) Mage %s (%d) shot a fireball at %s (%d). %d died (total damage %d) and %d remain.", comp1.getEmpire().getId(), comp1.getCompany().getId(), comp1.getCompany().getLeader().getName(), comp1.getCompany().getLeader().getId(), target.getCompany().getData().type, target.getCompany().getId(), totalStrength, fireBallDmg, target.getCompany().getStrength()));																									
						}
						// Only a surviving target whose morale is not 2 is tested. If it fails the
						// check and decreaseMorale reports a change, the broken-morale text is
						// added and the change is stored for the performance report.
						moraleText = "";
						if (target.getCompany().getStrength() > 0)
						{
							if (target.getCompany().getMorale() != 2)
							{
								if (!GroundCombatMethods.moraleCheck(battleId, target, location.getSettlement()))
								{
									if (target.decreaseMorale())
									{
										moraleText = CombatText.brokenMorale(comp1.getEmpire().getId() == 1, target);
										target.setMoraleChange();
									}
								}	
							}
						}

						// Both sides' texts are written for every fireball: the attacker's empires
						// read it as their own attack and the defender's empires as the enemy's.
						if (CompanyMethods.hasAbility (comp1.getCompany(), "Fireball"))
						{
							for (Empire empire2 : attackersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> Dragons breathes fire at a %s and kills %d men.%s", target.getCompany().getData().type, totalStrength, moraleText));
							}
							for (Empire empire2 : defendersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> The enemy dragons breathes fire at %s which kills %d men.%s", target.getCompany().getData().type, totalStrength, moraleText));											
							}
						} else
						{
							for (Empire empire2 : attackersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> Mage %s shoot a fireball at a %s and kills %d men.%s", comp1.getCompany().getLeader().getName(), target.getCompany().getData().type, totalStrength, moraleText));
							}
							for (Empire empire2 : defendersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> The enemy mage %s shoots a fireball at %s which kills %d men.%s", comp1.getCompany().getLeader().getName(), target.getCompany().getData().type, totalStrength, moraleText));											
							}
						}
						// A company killed by fire is stored with the current round number, so its
						// performance report says it fell in close combat round N.
						if (target.getCompany().getStrength() <= 0)
						{
							defCompaniesLost += 1;
							target.setEliminated(attackRound);
							String companyLostLeader;
							if (target.getCompany().hasLeader())
							{
								companyLostLeader = String.format(" %s %s fought valiantly to the bitter end...", target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
							} else
							{
								companyLostLeader = "";
							}
							LogWriter.outputCombat(battleId, "Company has been eliminated!" + companyLostLeader);											
							for (Empire empire2 : attackersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader);
							}
							for (Empire empire2 : defendersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader);								
							}
						}							
					}
				}							
			}

			// Defender's dragons and mages shooting fireballs
			for (FightingCompany comp1 : defFightingCompanies)
			{
				// Defender fireballs come after all attacker fireballs, so a defending dragon or
				// mage killed by an attacker's fireball in this round no longer fires.
				if ((CompanyMethods.hasAbility (comp1.getCompany(), "Fireball") || (comp1.getActiveLeader() && comp1.getMageSpell().equals("Fireball"))) && comp1.getCompany().getStrength() > 0)
				{
					target = GroundCombatMethods.getTarget(comp1, attFightingCompanies);

					if (target != null && target.getCompany().getStrength() > 0)
					{
						int fireballStr = 1;
						if (!CompanyMethods.hasAbility (comp1.getCompany(), "Fireball"))
						{
							fireballStr = comp1.getCompany().getLeader().getSkills().get("Fireball");
						}
						GroundCasualty result = GroundCombatMethods.fireballCasualties (fireballStr, target, armourReligionBonus.get(target.getEmpire().getId()));
						fireBallDmg = result.getTotalHits() - result.getArmourSaves() - result.getHeroArmourSaves();
						totalStrength = target.decreaseStrength(fireBallDmg);
						comp1.addKillData(target, totalStrength);
						target.addLostData(comp1, totalStrength);
						if (CompanyMethods.hasAbility (comp1.getCompany(), "Fireball"))
						{
							LogWriter.outputCombat(battleId, String.format(Locale.US, "--> (Empire: %d, Company: %d) Dragons breathes fire at %s (%d). %d died (total damage %d) and %d remain.", comp1.getEmpire().getId(), comp1.getCompany().getId(), target.getCompany().getData().type, target.getCompany().getId(), totalStrength, fireBallDmg, target.getCompany().getStrength()));											
						} else
						{
							LogWriter.outputCombat(battleId, String.format(Locale.US, "--> (Empire: %d, Company: %d) Mage %s (%d) shot a fireball at %s (%d). %d died (total damage %d) and %d remain.", comp1.getEmpire().getId(), comp1.getCompany().getId(), comp1.getCompany().getLeader().getName(), comp1.getCompany().getLeader().getId(), target.getCompany().getData().type, target.getCompany().getId(), totalStrength, fireBallDmg, target.getCompany().getStrength()));																									
						}
						moraleText = "";
						if (target.getCompany().getStrength() > 0)
						{
							if (target.getCompany().getMorale() != 2)
							{
								if (!GroundCombatMethods.moraleCheck(battleId, target, location.getSettlement()))
								{
									if (target.decreaseMorale())
									{
										moraleText = CombatText.brokenMorale(comp1.getEmpire().getId() == 1, target);
										target.setMoraleChange();
									}
								}	
							}
						}

						if (CompanyMethods.hasAbility (comp1.getCompany(), "Fireball"))
						{
							for (Empire empire2 : defendersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> Dragons breathes fire at %s and kills %d men.%s", target.getCompany().getData().type, totalStrength, moraleText));
							}
							for (Empire empire2 : attackersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> The enemy dragons breathes fire at %s which kills %d men.%s", target.getCompany().getData().type, totalStrength, moraleText));											
							}
						} else
						{
							for (Empire empire2 : defendersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> Mage %s shoot a fireball at a %s and kills %d men.%s", comp1.getCompany().getLeader().getName(), target.getCompany().getData().type, totalStrength, moraleText));
							}
							for (Empire empire2 : attackersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> The enemy mage %s shoots a fireball at %s which kills %d men.%s", comp1.getCompany().getLeader().getName(), target.getCompany().getData().type, totalStrength, moraleText));											
							}
						}
						if (target.getCompany().getStrength() <= 0)
						{
							attCompaniesLost += 1;
							target.setEliminated(attackRound);
							String companyLostLeader;
							if (target.getCompany().hasLeader())
							{
								companyLostLeader = String.format(" %s %s fought valiantly to the bitter end...", target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
							} else
							{
								companyLostLeader = "";
							}
							LogWriter.outputCombat(battleId, "Company has been eliminated!" + companyLostLeader);											
							for (Empire empire2 : defendersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader);
							}
							for (Empire empire2 : attackersWithArmies)
							{
								combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader);								
							}
						}							
					}
				}							
			}
						
			// Within each sub round every attacking company acts before any defending company, so
			// defenders killed earlier in the sub round do not strike back in it.
			for (int attackPhase = 1; attackPhase <= maxCompanyAttacks; attackPhase++) // Each company fights in as many sub rounds as it has attacks
			{
				LogWriter.outputCombat(battleId, String.format("\nSub round: %d", attackPhase));
				
				for (FightingCompany comp1 : attFightingCompanies)
				{
					// getAttacking 0 puts a company in the ranged branch; a company there with no
					// ranged value does nothing this sub round, because the close combat branch is
					// only for non-zero values.
					if (comp1.getAttacking() == 0)			
					{
						// Morale 2 stops a company from shooting; the same test also stops close
						// attacks and morale checks further down.
						if (comp1.getCompany().getStrength() > 0 && comp1.getCompany().getData().ranged > 0 && comp1.getCompany().getMorale() != 2)
						{
							if (attackPhase <= comp1.getCompany().getData().attacks)
							{
								List <FightingCompany> targets = GroundCombatMethods.getRangedTargets(comp1, defFightingCompanies);
								
								// Ranged hit chance uses the attacker's season value, ranged tech,
								// area and ranged religion multipliers and the shared wall
								// multiplier, with the side flag set to true.
								hitChance = GroundCombatMethods.calcRangedHitChance (world, data, comp1, location, true, amphibious, attSeasonBonus, rangedBonus.get(comp1.getEmpire().getId()), areaBonus.get(comp1.getEmpire().getId()), wallBonus, hitChanceRangedReligionBonus.get(comp1.getEmpire().getId()));						

								// The hit chance is split over the number of targets: one target
								// gives 0.5 of it, two give 0.35 each, three 0.333 each, and any
								// other count (none or more than three) keeps the full value.
								// Example: 40% with one target fires at 20%.
								double divideHitChance = 1.0;
								if (targets.size() == 1)
								{
									divideHitChance = 0.5;
								} else if (targets.size() == 2)
								{
									divideHitChance = 0.35;
								} else if (targets.size() == 3)
								{
									divideHitChance = 0.333;
								}
								hitChance = hitChance * divideHitChance;

								for (FightingCompany target1 : targets) 
								{
									// A target may already be dead from an earlier shot in this
									// volley or be missing, so it is skipped rather than hit
									// again.
									if (target1 == null || target1.getCompany().getStrength() <= 0)
									{
										continue;
									}
																		
									GroundCasualty result = GroundCombatMethods.rangedCasualties (comp1, target1, hitChance, armourReligionBonus.get(target1.getEmpire().getId()));
									// Ranged hits add hero hits and take off only normal armour
									// saves; unlike close combat, hero armour saves are not
									// subtracted.
									qualifiedHits = result.getTotalHits() + result.getHeroHits() - result.getArmourSaves();
									totalStrength = target1.decreaseStrength(qualifiedHits);
									comp1.addKillData(target1, totalStrength);
									target1.addLostData(comp1, totalStrength);
									xpFinalText = "";
									if (qualifiedHits > 0)
									{
										// Only an attack that got hits through can give
										// experience; the chance from increaseXPChance succeeds
										// when it is at least a uniform random number in [0,1), so
										// a chance of 0.3 succeeds about 30% of the time.
										xpChance = GroundCombatMethods.increaseXPChance(comp1, target1, walls, qualifiedHits);
										if (xpChance >= Math.random())
										{
											comp1.addXP(1);
											comp1.addExperienceGained(1);
											xpFinalText = "\nThe company gained one experience point.";
										}
									}
									String heroHitText = "";
									String heroCombatText = "";
									// Hero texts appear only when the leader added hits; the log
									// line and the players' text are worded apart.
									if (result.getHeroHits() > 0)
									{
										heroHitText = String.format(" %s increases hits with %d.", comp1.getCompany().getLeader().getData().type, result.getHeroHits());								
										heroCombatText = CombatText.heroHits(comp1, result.getHeroHits(), true);
									}
									LogWriter.outputCombat(battleId, String.format(Locale.US, "--> (Empire: %d, hitChance: %.2f%%) %s (%d) fired arrows at %s (%d). %d died (total hits %d, armour saved %d) and %d remain.%s%s", 
											comp1.getEmpire().getId(), hitChance, comp1.getCompany().getData().type, comp1.getCompany().getId(), target1.getCompany().getData().type, target1.getCompany().getId(), totalStrength, result.getTotalHits(), result.getArmourSaves(), target1.getCompany().getStrength(), 
											heroHitText, xpFinalText));

									moraleText = "";
									if (target1.getCompany().getStrength() > 0)
									{
										if (target1.getCompany().getMorale() != 2)
										{
											if (!GroundCombatMethods.moraleCheck(battleId, target1, location.getSettlement()))
											{
												if (target1.decreaseMorale())
												{
													moraleText = CombatText.brokenMorale(comp1.getEmpire().getId() == 1, target1);
													target1.setMoraleChange();
												}
											}
										}
									}

									// The boolean arguments to companyAttack differ by side and by
									// whether the reader owns the shooting company or the target;
									// only the shooter's own empire sees the experience line.
									for (Empire empire2 : attackersWithArmies)
									{
										if (comp1.getEmpire().getId() == empire2.getId())
										{
									    	combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s%s", CombatText.companyAttack(comp1, target1, true, true, false, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText, xpFinalText));
										} else
										{
									    	combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s", CombatText.companyAttack(comp1, target1, true, false, false, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText));											
										}

									}
									for (Empire empire2 : defendersWithArmies)
									{
										if (target1.getEmpire().getId() == empire2.getId())
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s", CombatText.companyAttack(comp1, target1, false, false, true, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText));
										} else
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s", CombatText.companyAttack(comp1, target1, false, false, false, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText));											
										}
									}
									
									// Companies killed by ranged fire store round 0, which the
									// performance report prints as eliminated in the ranged phase.
									if (target1.getCompany().getStrength() <= 0)
									{
										defCompaniesLost += 1;
										target1.setEliminated(0);
										String companyLostLeader;
										if (target1.getCompany().hasLeader())
										{
											companyLostLeader = String.format(" %s %s fought valiantly to the bitter end...", target1.getCompany().getLeader().getData().type, target1.getCompany().getLeader().getName());
										} else
										{
											companyLostLeader = "";
										}
										String companyFoundLeader = "";
										// A company without a leader that wipes out a target has
										// about a 10% chance of a new leader, who becomes active
										// at once and so can duel or be hurt in later attacks.
										if (!comp1.getCompany().hasLeader() && 0.10 >= Math.random())
										{
											comp1.getCompany().setLeader(GroundCombatMethods.generateLeader(world, data, comp1.getEmpire()));
											comp1.setActiveLeader(true);
											companyFoundLeader = String.format(" A %s of exceptional quality steps forward in the %s company!", comp1.getCompany().getLeader().getData().type.toLowerCase(), comp1.getCompany().getData().type);
										}
										LogWriter.outputCombat(battleId, "Company has been eliminated!" + companyLostLeader + companyFoundLeader);	
										for (Empire empire2 : attackersWithArmies)
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target1) + companyLostLeader + companyFoundLeader);
										}
										for (Empire empire2 : defendersWithArmies)
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target1) + companyLostLeader + companyFoundLeader);
										}
									}
								}
							}
						}
					} else // Close combat
					{
						// Close combat for attackers needs an offensive value above zero;
						// companies with none never make close attacks.
						if (comp1.getCompany().getStrength() > 0 && comp1.getCompany().getData().offensive > 0)
						{
							if (comp1.getCompany().getMorale() != 2)
							{
								if (attackPhase <= comp1.getCompany().getData().attacks)
								{
									// Close attacks use the single target from setTargets, unlike
									// ranged fire, which can spread over several.
									target = GroundCombatMethods.getTarget(comp1, defFightingCompanies);
									
									if (target != null && target.getCompany().getStrength() > 0)
									{
										duelTextFull = "";
										duelTextShort = "";
										// A duel happens only when both companies have an active
										// leader; leaderDuel picks the winner, the texts name
										// winner and loser, and the losing side then no longer
										// counts as having an active leader, which the performance
										// report reads back.
										if (comp1.getActiveLeader() && target.getActiveLeader())
										{
											duelWinner = GroundCombatMethods.leaderDuel(comp1, target);
											if (duelWinner)
											{
												duelTextFull = String.format("--> %s %s %s challenged %s %s %s to a duel and struck him down!\n", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
												duelTextShort = String.format("--> (Duel report) %s %s %s challenged %s %s %s to a duel and struck him down!<br>", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());												
											} else
											{
												duelTextFull = String.format("--> %s %s %s challenged %s %s %s to a duel but lost and got struck down!\n", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
												duelTextShort = String.format("--> (Duel report) %s %s %s challenged %s %s %s to a duel but lost and got struck down!<br>", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());												
											}
										}
										
										// Calculate berserk spell hit chance bonus
										hitChanceFogText = "";
										hitChanceFogTextShort = "";
										hitChanceFogBonus = 0.0;
										hitChanceBerserkText = "";
										hitChanceBerserkTextShort = "";									
										hitChanceBerserkBonus = 0.0;									
										// The Berserk bonus is looked up in
										// CombatData.berserkBonus by the leader's Berserk skill
										// level, so the level must be a valid index into that
										// array.
										if (comp1.getMageSpell().equals("Berserk"))
										{
											hitChanceBerserkBonus = CombatData.berserkBonus[comp1.getCompany().getLeader().getSkills().get("Berserk")];									
											hitChanceBerserkText = String.format (" Spell Berserk increases hit chance with %.2f%%", hitChanceBerserkBonus);
											hitChanceBerserkTextShort = String.format (" Spell Berserk increases hit chance with %.1f%%", hitChanceBerserkBonus);
										}
										// Calculate fog spell hit chance penalty
										if (target.getMageSpell().equals("Fog"))
										{
											// Fog comes from the target's spell, not the
											// attacker's: a target whose mage cast Fog lowers the
											// hit chance of everyone attacking it, looked up by
											// that mage's Fog skill level.
											hitChanceFogBonus = CombatData.fogBonus[target.getCompany().getLeader().getSkills().get("Fog")];									
											hitChanceFogText = String.format (" Spell Fog decreases hit chance with %.2f%%", hitChanceFogBonus);
											hitChanceFogTextShort = String.format (" A heavy fog around the %s decreases hit chance with %.1f%%", target.getCompany().getData().type, hitChanceFogBonus);
										}
										
										// Attacker close hit chance uses the Berserk and Fog
										// values just set, the attacker's season value, melee
										// tech, area, wall and offensive religion multipliers.
										hitChance = GroundCombatMethods.calcCloseHitChance(world, data, comp1, location, true, amphibious, hitChanceBerserkBonus, hitChanceFogBonus, attSeasonBonus, 
												meleeTechBonus.get(comp1.getEmpire().getId()), areaBonus.get(comp1.getEmpire().getId()), wallBonus, hitChanceReligionBonus.get(comp1.getEmpire().getId()));						
										
										// The walls flag goes into casualty calculation as well as
										// the text, and the target's religious armour multiplier
										// scales its saves.
										GroundCasualty result = GroundCombatMethods.closeCasualties(comp1, target, hitChance, walls, armourReligionBonus.get(target.getEmpire().getId()));
										// Close hits add hero hits and subtract both normal and
										// hero armour saves; the hero saves are what the shield
										// text below reports.
										qualifiedHits = result.getTotalHits() + result.getHeroHits() - result.getArmourSaves() - result.getHeroArmourSaves();
										totalStrength = target.decreaseStrength(qualifiedHits);
										comp1.addKillData(target, totalStrength);
										target.addLostData(comp1, totalStrength);
										
										xpFinalText = "";
										if (qualifiedHits > 0)
										{
											xpChance = GroundCombatMethods.increaseXPChance(comp1, target, walls, qualifiedHits);
											if (xpChance >= Math.random())
											{
												comp1.addXP(1);
												comp1.addExperienceGained(1);
												xpFinalText = "\nThe company gained one experience point.";
											}
										}
										
										String heroHitText = "";
										String heroCombatText = "";
										if (result.getHeroHits() > 0)
										{
											heroHitText = String.format(" %s increases hits with %d.", comp1.getCompany().getLeader().getData().type, result.getHeroHits());								
											heroCombatText = CombatText.heroHits(comp1, result.getHeroHits(), false);
										}
										
										String shieldText = "";
										if (result.getHeroArmourSaves() > 0)
										{
											shieldText = String.format(" Shield spell protected against %d damage points.", result.getHeroArmourSaves());
										}
										
										String captureDeadText = "";
										String captureDeadTextShort = "";
										// Unliving captures let the attacker refill its own ranks
										// from the dead; the amount added is what increaseStrength
										// returns, given the captures, the company's hit points
										// and the number just killed, and only a positive amount
										// is reported and tallied.
										if (result.getUnlivingCaptures() > 0)
										{
											int capturedSouls = comp1.increaseStrength(result.getUnlivingCaptures(), comp1.getCompany().getData().hitPoints, totalStrength);
											if (capturedSouls > 0)
											{
												String plural = "";
												if (capturedSouls > 1)
												{
													plural = "s";
												}
												captureDeadText = String.format(" %s captures %d soul%s from the %s.", comp1.getCompany().getData().type, capturedSouls, plural, target.getCompany().getData().type);
												captureDeadTextShort = String.format(" Screams fill the battlefield as the %s warriors force %d dead soldier%s from the %s into service in their own ranks", comp1.getCompany().getData().type, capturedSouls, plural, target.getCompany().getData().type);
												comp1.addCapturedSouls(capturedSouls);
											}									
										}
										// The duel line, when there was one, is written just
										// before the attack line in the log.
										LogWriter.outputCombat(battleId, String.format(Locale.US, "%s--> (Empire: %d, hitChance: %.2f%%) %s (%d) attacked %s (%d). %d died (total hits %d, armour saved %d) and %d remain.%s%s%s%s%s%s", duelTextShort, comp1.getEmpire().getId(), hitChance,
												comp1.getCompany().getData().type, comp1.getCompany().getId(), target.getCompany().getData().type, target.getCompany().getId(), totalStrength, result.getTotalHits(), result.getArmourSaves(), 
												target.getCompany().getStrength(), heroHitText, hitChanceBerserkText, hitChanceFogText, shieldText, captureDeadText, xpFinalText));			
										
										moraleText = "";
										if (target.getCompany().getStrength() > 0)
										{
											if (target.getCompany().getMorale() != 2)
											{
												if (!GroundCombatMethods.moraleCheck(battleId, target, location.getSettlement()))
												{
													if (target.decreaseMorale())
													{
														moraleText = CombatText.brokenMorale(comp1.getEmpire().getId() == 1, target);
														target.setMoraleChange();
													}	
												}
											}
										}
										
										// Only the attacking company's own empire gets the
										// experience line; every other empire on both sides reads
										// the same attack without it.
										for (Empire empire2 : attackersWithArmies)
										{
											if (comp1.getEmpire().getId() == empire2.getId())
											{
												combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s%s", duelTextFull, 
														CombatText.companyAttack(comp1, target, true, true, false, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
														heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText, xpFinalText));
											} else
											{
												combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s", duelTextFull, 
														CombatText.companyAttack(comp1, target, true, false, false, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
														heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText));
											}
										}											
										for (Empire empire2 : defendersWithArmies)
										{
											if (target.getEmpire().getId() == empire2.getId())
											{
												combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s", duelTextFull, 
														CombatText.companyAttack(comp1, target, false, false, true, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
														heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText));
											} else
											{
												combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s", duelTextFull, 
														CombatText.companyAttack(comp1, target, false, false, false, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
														heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText));
											}
										}									
										
										
										// A target killed in close combat stores the round number,
										// so its report names the round it fell in.
										if (target.getCompany().getStrength() <= 0)
										{
											defCompaniesLost += 1;
											target.setEliminated(attackRound);
											String companyLostLeader;
											if (target.getCompany().hasLeader())
											{
												companyLostLeader = String.format(" %s %s fought valiantly to the bitter end...", target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
											} else
											{
												companyLostLeader = "";
											}
											String companyFoundLeader = "";
											if (!comp1.getCompany().hasLeader() && 0.10 >= Math.random())
											{
												comp1.getCompany().setLeader(GroundCombatMethods.generateLeader(world, data, comp1.getEmpire()));
												comp1.setActiveLeader(true);
												companyFoundLeader = String.format(" A %s of exceptional quality steps forward in the %s company!", comp1.getCompany().getLeader().getData().type.toLowerCase(), comp1.getCompany().getData().type);
											}
											LogWriter.outputCombat(battleId, "Company has been eliminated!" + companyLostLeader + companyFoundLeader);	
											for (Empire empire2 : attackersWithArmies)
											{
												combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader + companyFoundLeader);
											}
											for (Empire empire2 : defendersWithArmies)
											{
												combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader + companyFoundLeader);											
											}
										}
									}	
								}
							}
						}
					}
				}
					
				// Defenders act after all attackers in the same sub round and follow the same
				// ranged or close split, but with the defender's season value and a false side
				// flag.
				for (FightingCompany comp1 : defFightingCompanies)
				{
					if (comp1.getAttacking() == 0)
					{
						if (comp1.getCompany().getStrength() > 0 && comp1.getCompany().getData().ranged > 0 && comp1.getCompany().getMorale() != 2)
						{
							if (attackPhase <= comp1.getCompany().getData().attacks)
							{
								List <FightingCompany> targets = GroundCombatMethods.getRangedTargets(comp1, attFightingCompanies);
								
								// The wall multiplier passed for defenders is the same shared
								// value as for attackers; any side-specific use of it happens
								// inside the hit chance calculation.
								hitChance = GroundCombatMethods.calcRangedHitChance (world, data, comp1, location, false, amphibious, defSeasonBonus, rangedBonus.get(comp1.getEmpire().getId()), areaBonus.get(comp1.getEmpire().getId()), wallBonus, hitChanceRangedReligionBonus.get(comp1.getEmpire().getId()));						

								// The same split as for attackers: one target 0.5, two 0.35 each,
								// three 0.333 each, otherwise full.
								double divideHitChance = 1.0;
								if (targets.size() == 1)
								{
									divideHitChance = 0.5;
								} else if (targets.size() == 2)
								{
									divideHitChance = 0.35;
								} else if (targets.size() == 3)
								{
									divideHitChance = 0.333;
								}
								hitChance = hitChance * divideHitChance;

								for (FightingCompany target1 : targets) 
								{
									if (target1 == null || target1.getCompany().getStrength() <= 0)
									{
										continue;
									}									
									GroundCasualty result = GroundCombatMethods.rangedCasualties (comp1, target1, hitChance, armourReligionBonus.get(target1.getEmpire().getId()));
									qualifiedHits = result.getTotalHits() + result.getHeroHits() - result.getArmourSaves();  						
									totalStrength = target1.decreaseStrength(qualifiedHits);
									comp1.addKillData(target1, totalStrength);
									target1.addLostData(comp1, totalStrength);
									xpFinalText = "";
									if (qualifiedHits > 0)
									{
										// xpFinalText was just reset, so appending here gives the
										// same text as assigning it.
										xpChance = GroundCombatMethods.increaseXPChance(comp1, target1, walls, qualifiedHits);
										if (xpChance >= Math.random())
										{
											comp1.addXP(1);
											comp1.addExperienceGained(1);
											xpFinalText += "\nThe company gained one experience point.";
										}
									}
									String heroHitText = "";
									String heroCombatText = "";
									if (result.getHeroHits() > 0)
									{
										heroHitText = String.format(" %s increases hits with %d.", comp1.getCompany().getLeader().getData().type, result.getHeroHits());								
										heroCombatText = CombatText.heroHits(comp1, result.getHeroHits(), true);
									}
									LogWriter.outputCombat(battleId, String.format(Locale.US, "--> (Empire: %d, hitChance: %.2f%%) %s (%d) fired arrows at %s (%d). %d died (total hits %d, armour saved %d) and %d remain.%s%s", 
											comp1.getEmpire().getId(), hitChance, comp1.getCompany().getData().type, comp1.getCompany().getId(), target1.getCompany().getData().type, target1.getCompany().getId(), totalStrength, result.getTotalHits(), result.getArmourSaves(), target1.getCompany().getStrength(), 
											heroHitText, xpFinalText));
									moraleText = "";
									if (target1.getCompany().getStrength() > 0)
									{
										if (target1.getCompany().getMorale() != 2)
										{
											if (!GroundCombatMethods.moraleCheck(battleId, target1, location.getSettlement()))
											{
												if (target1.decreaseMorale())
												{
													moraleText = CombatText.brokenMorale(comp1.getEmpire().getId() == 1, target1);
													target1.setMoraleChange();
												}
											}
										}
									}	
									// The defender's own empire sees the experience line;
									// attackers see the attack from the target's side.
									for (Empire empire2 : defendersWithArmies)
									{
										if (comp1.getEmpire().getId() == empire2.getId())
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s%s", CombatText.companyAttack(comp1, target1, false, true, false, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText, xpFinalText));
										} else
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s", CombatText.companyAttack(comp1, target1, false, false, false, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText));											
										}
									}
									for (Empire empire2 : attackersWithArmies)
									{
										if (target1.getEmpire().getId() == empire2.getId())
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s", CombatText.companyAttack(comp1, target1, true, false, true, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText));
										} else
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n--> %s %s%s%s", CombatText.companyAttack(comp1, target1, true, false, false, true, totalStrength, walls, location), CombatText.armourSaves(target1, result.getArmourSaves()), heroCombatText, moraleText));											
										}
									}
									if (target1.getCompany().getStrength() <= 0)
									{
										attCompaniesLost += 1;
										// Round 0 again marks a ranged-phase loss for attacking
										// companies.
										target1.setEliminated(0);
										String companyLostLeader;
										if (target1.getCompany().hasLeader())
										{
											companyLostLeader = String.format(" %s %s fought valiantly to the bitter end...", target1.getCompany().getLeader().getData().type, target1.getCompany().getLeader().getName());
										} else
										{
											companyLostLeader = "";
										}
										String companyFoundLeader = "";
										if (!comp1.getCompany().hasLeader() && 0.10 >= Math.random())
										{
											comp1.getCompany().setLeader(GroundCombatMethods.generateLeader(world, data, comp1.getEmpire()));
											comp1.setActiveLeader(true);
											companyFoundLeader = String.format(" A %s of exceptional quality steps forward in the %s company!", comp1.getCompany().getLeader().getData().type.toLowerCase(), comp1.getCompany().getData().type);
										}
										LogWriter.outputCombat(battleId, "Company has been eliminated!" + companyLostLeader + companyFoundLeader);											
										for (Empire empire2 : defendersWithArmies)
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target1) + companyLostLeader + companyFoundLeader);
										}
										for (Empire empire2 : attackersWithArmies)
										{
											combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target1) + companyLostLeader + companyFoundLeader);											
										}
									}
								}
							}
						}
					} else // Close combat
					{
						// Defenders in close combat need a defensive value above zero, where
						// attackers need an offensive one.
						if (comp1.getCompany().getStrength() > 0 && comp1.getCompany().getData().defensive > 0)
						{
							if (comp1.getCompany().getMorale() != 2)
							{
								if (attackPhase <= comp1.getCompany().getData().attacks)
								{
									target = GroundCombatMethods.getTarget(comp1, attFightingCompanies);									
									
									if (target != null && target.getCompany().getStrength() > 0)
									{
										duelTextFull = "";
										duelTextShort = "";
										if (comp1.getActiveLeader() && target.getActiveLeader())
										{
											duelWinner = GroundCombatMethods.leaderDuel(comp1, target);
											if (duelWinner)
											{
												duelTextFull = String.format("--> %s %s %s challenged %s %s %s to a duel and struck him down!\n", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());	
												duelTextShort = String.format("--> (Duel report) %s %s %s challenged %s %s %s to a duel and struck him down!<br>", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());																										
											} else
											{
												duelTextFull = String.format("--> %s %s %s challenged %s %s %s to a duel but lost and got struck down!\n", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
												duelTextShort = String.format("--> (Duel report) %s %s %s challenged %s %s %s to a duel but lost and got struck down!<br>", comp1.getEmpire().getName(), comp1.getCompany().getLeader().getData().type, 
														comp1.getCompany().getLeader().getName(), target.getEmpire().getName(), target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
											}
										}
										
										// Calculate berserk spell hit chance bonus
										hitChanceFogText = "";
										hitChanceFogTextShort = "";
										hitChanceFogBonus = 0.0;
										hitChanceBerserkText = "";
										hitChanceBerserkTextShort = "";									
										hitChanceBerserkBonus = 0.0;									
										if (comp1.getMageSpell().equals("Berserk"))
										{
											// The same Berserk and Fog lookups as for attackers,
											// with the roles swapped, so an attacker's Fog now
											// lowers defenders' hit chance.
											hitChanceBerserkBonus = CombatData.berserkBonus[comp1.getCompany().getLeader().getSkills().get("Berserk")];									
											hitChanceBerserkText = String.format (" Spell Berserk increases hit chance with %.2f%%", hitChanceBerserkBonus);
											hitChanceBerserkTextShort = String.format (" Spell Berserk increases hit chance with %.1f%%", hitChanceBerserkBonus);
										}
										// Calculate fog spell hit chance penalty
										if (target.getMageSpell().equals("Fog"))
										{
											hitChanceFogBonus = CombatData.fogBonus[target.getCompany().getLeader().getSkills().get("Fog")];									
											hitChanceFogText = String.format (" Spell Fog decreases hit chance with %.2f%%", hitChanceFogBonus);
											hitChanceFogTextShort = String.format (" A heavy fog around the %s decreases hit chance with %.1f%%", target.getCompany().getData().type, hitChanceFogBonus);
										}									
										
										// Defender close hit chance uses the defender's season
										// value and the defender's religion entry, which was
										// filled from the religion's defensive bonus.
										hitChance = GroundCombatMethods.calcCloseHitChance(world, data, comp1, location, false, amphibious, hitChanceBerserkBonus, hitChanceFogBonus, defSeasonBonus, 
												meleeTechBonus.get(comp1.getEmpire().getId()), areaBonus.get(comp1.getEmpire().getId()), wallBonus, hitChanceReligionBonus.get(comp1.getEmpire().getId()));						
										
										GroundCasualty result = GroundCombatMethods.closeCasualties(comp1, target, hitChance, walls, armourReligionBonus.get(target.getEmpire().getId()));
										// Same hit counting as the attacker's close attack: hero
										// hits added, both kinds of armour saves taken off.
										qualifiedHits = result.getTotalHits() + result.getHeroHits() - result.getArmourSaves() - result.getHeroArmourSaves();  						
										totalStrength = target.decreaseStrength(qualifiedHits);
										comp1.addKillData(target, totalStrength);
										target.addLostData(comp1, totalStrength);
										xpFinalText = "";
										if (qualifiedHits > 0)
										{
											xpChance = GroundCombatMethods.increaseXPChance(comp1, target, walls, qualifiedHits);
											if (xpChance >= Math.random())
											{
												comp1.addXP(1);
												comp1.addExperienceGained(1);
												xpFinalText += "\nThe company gained one experience point.";
											}
										}									
										
										String heroHitText = "";
										String heroCombatText = "";
										if (result.getHeroHits() > 0)
										{
											heroHitText = String.format(" %s increases hits with %d.", comp1.getCompany().getLeader().getData().type, result.getHeroHits());								
											heroCombatText = CombatText.heroHits(comp1, result.getHeroHits(), false);
										}
										
										String shieldText = "";
										if (result.getHeroArmourSaves() > 0)
										{
											shieldText = String.format(" Shield spell protected against %d damage points.", result.getHeroArmourSaves());
										}
										
										String captureDeadText = "";
										String captureDeadTextShort = "";
										if (result.getUnlivingCaptures() > 0)
										{
											int capturedSouls = comp1.increaseStrength(result.getUnlivingCaptures(), comp1.getCompany().getData().hitPoints, totalStrength);
											if (capturedSouls > 0)
											{
												String plural = "";
												if (capturedSouls > 1)
												{
													plural = "s";
												}
												captureDeadText = String.format(" %s captures %d soul%s from the %s.", comp1.getCompany().getData().type, capturedSouls, plural, target.getCompany().getData().type);
												captureDeadTextShort = String.format(" Screams fill the battlefield as the %s warriors force %d dead soldier%s from the %s into service in their own ranks", comp1.getCompany().getData().type, capturedSouls, plural, target.getCompany().getData().type);
												comp1.addCapturedSouls(capturedSouls);
											}									
										}
											    	

									    LogWriter.outputCombat(battleId, String.format(Locale.US, "%s--> (Empire: %d, hitChance: %.2f%%) %s (%d) attacked %s (%d). %d died (total hits %d, armour saved %d) and %d remain.%s%s%s%s%s%s", duelTextShort, comp1.getEmpire().getId(), hitChance,
										    	comp1.getCompany().getData().type, comp1.getCompany().getId(), target.getCompany().getData().type, target.getCompany().getId(), totalStrength, result.getTotalHits(), result.getArmourSaves(), 
										    	target.getCompany().getStrength(), heroHitText, hitChanceBerserkText, hitChanceFogText, shieldText, captureDeadText, xpFinalText));			
										    
										    moraleText = "";

										    if (target.getCompany().getStrength() > 0)
										    {
												if (target.getCompany().getMorale() != 2)
												{
													if (!GroundCombatMethods.moraleCheck(battleId, target, location.getSettlement()))
													{
														if (target.decreaseMorale())
														{
															moraleText = CombatText.brokenMorale(comp1.getEmpire().getId() == 1, target);
															target.setMoraleChange();
														}	
													}
												}
										    }
									    	for (Empire empire2 : defendersWithArmies)
									    	{
										    	if (comp1.getEmpire().getId() == empire2.getId())
										    	{
									    			combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s%s", duelTextFull, 
									    					CombatText.companyAttack(comp1, target, false, true, false, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
									    					heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText, xpFinalText));
									    	    } else
									    	    {
									    	    	combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s", duelTextFull, 
										    	    		CombatText.companyAttack(comp1, target, false, false, false, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
										    	    		heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText));									    	    	
									    	    }
									    	}
								    	    for (Empire empire2 : attackersWithArmies)
									    	{
										    	if (target.getEmpire().getId() == empire2.getId())
										    	{
										    	    combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s", duelTextFull, 
										    	    		CombatText.companyAttack(comp1, target, true, false, true, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
										    	    		heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText));
									    	    } else
									    	    {
										    	    combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + String.format("\n%s--> %s %s%s%s%s%s%s%s", duelTextFull, 
										    	    		CombatText.companyAttack(comp1, target, true, false, false, false, totalStrength, walls, location), CombatText.armourSaves(target, result.getArmourSaves()), 
										    	    		heroCombatText, hitChanceBerserkTextShort, hitChanceFogTextShort, shieldText, captureDeadTextShort, moraleText));									    	    	
									    	    }
									    	}

									    
										    if (target.getCompany().getStrength() <= 0)
										    {
											    // Attacking companies lost in close combat count
											    // towards the attacker's losses in the summary.
											    attCompaniesLost += 1;
											    target.setEliminated(attackRound);
											    String companyLostLeader;
											    if (target.getCompany().hasLeader())
											    {
												    companyLostLeader = String.format(" %s %s fought valiantly to the bitter end...", target.getCompany().getLeader().getData().type, target.getCompany().getLeader().getName());
											    } else
											    {
												    companyLostLeader = "";
											    }
											    String companyFoundLeader = "";
											    if (!comp1.getCompany().hasLeader() && 0.10 >= Math.random())
											    {
												    comp1.getCompany().setLeader(GroundCombatMethods.generateLeader(world, data, comp1.getEmpire()));
												    comp1.setActiveLeader(true);
												    companyFoundLeader = String.format(" A %s of exceptional quality steps forward in the %s company!", comp1.getCompany().getLeader().getData().type.toLowerCase(), comp1.getCompany().getData().type);
											    }
											    LogWriter.outputCombat(battleId, "Company has been eliminated!" + companyLostLeader + companyFoundLeader);	
												for (Empire empire2 : defendersWithArmies)
												{
													combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader + companyFoundLeader);
												}
												for (Empire empire2 : attackersWithArmies)
												{
													combatText.get(empire2.getId()).put(attackRound, combatText.get(empire2.getId()).get(attackRound) + CombatText.eliminatedCompany(comp1.getEmpire().getId() == 1, target) + companyLostLeader + companyFoundLeader);											
												}
										    }
								    	}	
								    }
							    }
						    }		
					    }
				    }	
			    }
		}
		
		// Surviving defending companies gain one experience point
		for (FightingCompany defender : defFightingCompanies)
		{
			// Every surviving company with an offensive value gets one more experience point, on
			// top of any gained during the fight, and its active leader gets one; companies with
			// no strength or no offensive value get nothing.
			if (defender.getCompany().getStrength() > 0)
			{
				if (defender.getCompany().getData().offensive > 0)
				{
					defender.addXP(1);
					// If leader, add one experience point
					if (defender.getActiveLeader())
					{
						defender.addLeaderXP(1);
					}
				}
			} 
		}
		
		
		// Surviving attacking companies gain one experience point
		for (FightingCompany attacker1 : attFightingCompanies)
		{
			// The same survival rule for attackers; the test is on the offensive value for both
			// sides.
			if (attacker1.getCompany().getStrength() > 0)
			{
				if (attacker1.getCompany().getData().offensive > 0)
				{
					attacker1.addXP(1);
					// If leader, add one experience point
					if (attacker1.getActiveLeader())
					{
						attacker1.addLeaderXP(1);
					}
				}
			} 
		}	
		
		// Commanders in every army of this empire here that still has strength above zero get one
		// experience point, whether or not their army had fighting companies.
		for (Empire emp1 : attackersWithArmies)
		{
			List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
			for (Army arm1 : armies)
			{
				if (arm1.hasLeaders() && ArmyMethods.getTotalStrength(arm1) > 0)
				{
					for (Leader lead1 : arm1.getLeaders())
					{
						if (lead1.getData().type.equals("Commander"))
						{
							// give commander one point of xp
							lead1.setXP(lead1.getXP() + 1);
						}
					}
				}
			}
		}			
		for (Empire emp1 : defendersWithArmies)
		{
			List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
			for (Army arm1 : armies)
			{
				if (arm1.hasLeaders() && ArmyMethods.getTotalStrength(arm1) > 0)
				{
					for (Leader lead1 : arm1.getLeaders())
					{
						if (lead1.getData().type.equals("Commander"))
						{
							// give commander one point of xp
							lead1.setXP(lead1.getXP() + 1);
						}
					}
				}
			}
		}
						
		// Three outcomes: a cave fight where the defenders had their best company picked counts as
		// held, a defending line without morale gives an attacker win, and anything else means the
		// defence held.
		boolean result;
		String summary = "";
		if (caveFight && caveDefenderSelected)
		{
			summary += String.format("%s has repulsed the attack from %s and stood their ground!\n\n", defenderNames, attackerNames);
			result = false;
		} else if (GroundCombatMethods.hasBattleLineMorale (defFightingCompanies) == false)
		{
			// Reaching this point means the defending line has lost its morale, and that alone
			// decides an attacker win. The attacker's own morale is not checked, so if both lines
			// broke the attacker still wins. The three branches only change the summary wording: a
			// settlement of type 4 or lower with no defender strength left, a field with no
			// defender strength left, or a rout.
			if (location.hasSettlement() && location.getSettlement().getTypeInt() <= 4 && GroundCombatMethods.totalStrength(defFightingCompanies) <= 0)
			{
				// Only settlements of type 4 or lower get the taking-control wording; higher types
				// fall through to the cleared-battlefield wording when no defender strength is
				// left.
				summary += String.format("%s has taken control of %s and all soldiers from %s has been killed!\n\n", attackerNames, location.getSettlement().getName(), defenderNames);
				result = true;
			} else if (GroundCombatMethods.totalStrength(defFightingCompanies) <= 0)
			{
				summary += String.format("%s has won the day and cleared the battlefield of all soldiers from %s!\n\n", attackerNames, defenderNames);
				result = true;
			} else
			{
				summary += String.format("%s has won the day and routed all the soldiers from %s!\n\n", attackerNames, defenderNames);
				result = true;
			}
		} else
		{
			summary += String.format("%s has repulsed the attack from %s and stood their ground!\n\n", defenderNames, attackerNames);
			result = false;
		}
	
		// Losses are start strength minus current strength per side. Example: 200 at the start and
		// 150 left reports 50 men lost; the company counts come from the elimination counters.
		summary += String.format("%s lost %d men and %d companies while %s lost %d men and %d companies.", attackerNames, totAttStrength - GroundCombatMethods.totalStrength(attFightingCompanies), attCompaniesLost, 
				defenderNames, totDefStrength - GroundCombatMethods.totalStrength(defFightingCompanies), defCompaniesLost);
		
		String finalText;
		// Builds each attacking company's performance text from its kill and loss tallies,
		// captured souls, leader and spell, and how it ended; the text is stored on the company
		// and read by the log and the full report.
		for (FightingCompany comp1 : attFightingCompanies)
		{
			finalText = "";
			if (comp1.hasKillData())
			{
				for (Map.Entry <FightingCompany, Integer> item : comp1.getKillData().entrySet())
				{
					target = item.getKey();					
					finalText += String.format("\n--> Attacked %s company %s and killed %d soldiers.", target.getEmpire().getName(), target.getCompany().getData().type, item.getValue());
				}
			} 
			if (comp1.getCapturedSouls() > 0)
			{
				finalText += String.format("\n--> Captured %d souls from dead enemies.", comp1.getCapturedSouls());
			}
			if (comp1.hasLostData())
			{
				for (Map.Entry <FightingCompany, Integer> item : comp1.getLostData().entrySet())
				{
					target = item.getKey();					
					finalText += String.format("\n--> Was attacked by %s company %s and lost %d soldiers.", target.getEmpire().getName(), target.getCompany().getData().type, item.getValue());
				}
			}
			// A company that still has a leader but no active leader is reported as having lost a
			// duel; otherwise an active leader with a chosen spell is reported as using it.
			if (comp1.getCompany().hasLeader() && !comp1.getActiveLeader())
			{
				finalText += String.format("\n--> The %s %s lost a duel during the combat.", comp1.getCompany().getLeader().getData().type, comp1.getCompany().getLeader().getName());
			} else if (comp1.getActiveLeader() && !comp1.getMageSpell().equals(""))
			{
				finalText += String.format("\n--> The %s %s used the spell %s during the battle.", comp1.getCompany().getLeader().getData().type, comp1.getCompany().getLeader().getName(), comp1.getMageSpell());				
			}				
			// Elimination round 0 means lost to ranged fire, a positive value names the close
			// combat round; any other value is treated as surviving, and only survivors list extra
			// experience and morale changes.
			if (comp1.getEliminated() == 0)
			{
				finalText += String.format("\n--> Company was eliminated in the ranged phase.");
			} else if (comp1.getEliminated() > 0)
			{
				finalText += String.format("\n--> Company was eliminated in close combat round %d.", comp1.getEliminated());
			} else
			{
				if (comp1.getExperienceGained() > 0)
				{
					finalText += String.format("\n--> Company gained %d extra XP.", comp1.getExperienceGained());
				}
				// moraleChange -1 means no change; any other value indexes MilitaryData.morale to
				// name the new state.
				if (comp1.getMoraleChange() != -1)
				{
					finalText += String.format("\n--> Company failed a morale check and is %s.", MilitaryData.morale[comp1.getMoraleChange()]);
				}
			}
			// A company that killed nothing, lost nothing and had nothing else to report gets a
			// line saying it did not take part.
			if (finalText.equals(""))
			{
				finalText += "\n--> The company did not participate in the battle.";
			}
			String introText = String.format("Company %s (%d):", comp1.getCompany().getData().type, comp1.getCompany().getId());
			introText += finalText;
			comp1.setPerformanceReport(introText);
		}
		
		for (FightingCompany comp1 : defFightingCompanies)
		{
			finalText = "";
			if (comp1.hasKillData())
			{
				for (Map.Entry <FightingCompany, Integer> item : comp1.getKillData().entrySet())
				{
					target = item.getKey();					
					finalText += String.format("\n--> Attacked %s company %s and killed %d soldiers.", target.getEmpire().getName(), target.getCompany().getData().type, item.getValue());
				}
			}
			if (comp1.getCapturedSouls() > 0)
			{
				finalText += String.format("\n--> Captured %d souls from dead enemies.", comp1.getCapturedSouls());
			}
			if (comp1.hasLostData())
			{
				for (Map.Entry <FightingCompany, Integer> item : comp1.getLostData().entrySet())
				{
					target = item.getKey();					
					finalText += String.format("\n--> Was attacked by %s company %s and lost %d soldiers.", target.getEmpire().getName(), target.getCompany().getData().type, item.getValue());
				}
			}
			if (comp1.getCompany().hasLeader() && !comp1.getActiveLeader())
			{
				finalText += String.format("\n--> The %s %s lost a duel during the combat.", comp1.getCompany().getLeader().getData().type, comp1.getCompany().getLeader().getName());
			} else if (comp1.getActiveLeader() && !comp1.getMageSpell().equals(""))
			{
				finalText += String.format("\n--> The %s %s used the spell %s during the battle.", comp1.getCompany().getLeader().getData().type, comp1.getCompany().getLeader().getName(), comp1.getMageSpell());				
			}				
			if (comp1.getEliminated() == 0)
			{
				finalText += String.format("\n--> Company was eliminated in the ranged phase.");
			} else if (comp1.getEliminated() > 0)
			{
				finalText += String.format("\n--> Company was eliminated in close combat round %d.", comp1.getEliminated());
			} else
			{
				if (comp1.getExperienceGained() > 0)
				{
					finalText += String.format("\n--> Company gained %d extra XP.", comp1.getExperienceGained());
				}
				if (comp1.getMoraleChange() != -1)
				{
					finalText += String.format("\n--> Company failed a morale check and is %s.", MilitaryData.morale[comp1.getMoraleChange()]);
				}
			}
			if (finalText.equals(""))
			{
				finalText += "\n--> The company did not participate in the battle.";
			}
			String introText = String.format("Company %s (%d):", comp1.getCompany().getData().type, comp1.getCompany().getId());
			introText += finalText;
			comp1.setPerformanceReport(introText);
		}
		
		// The summary anchor closes the log with the result, the company reports of both sides,
		// and army listings after the fight.
		LogWriter.outputCombat(battleId, String.format("<a name=\"summary\"><h3>Combat summary</h3>"));

		LogWriter.outputCombat(battleId, summary);
		// Every fighting empire gets the same summary text; only the pre-combat, round and
		// post-combat texts differ by viewer.
		for (Empire empire2 : attackersWithArmies)
		{
			finalCombatText.put(empire2.getId(), summary);
		}
		for (Empire empire2 : defendersWithArmies)
		{
			finalCombatText.put(empire2.getId(), summary);
		}
		LogWriter.outputCombat(battleId, "<br><b>Performance reports - ATTACKER:</b>");
		for (FightingCompany comp1 : attFightingCompanies)
		{
			LogWriter.outputCombat(battleId, String.format("\nEmpire: %s (%d) - %s", comp1.getEmpire().getName(), comp1.getEmpire().getId(), comp1.getPerformanceReport()));
		}
		LogWriter.outputCombat(battleId, "<br><b>Performance reports - DEFENDER:</b>");
		for (FightingCompany comp1 : defFightingCompanies)
		{
			LogWriter.outputCombat(battleId, String.format("\nEmpire: %s (%d) - %s", comp1.getEmpire().getName(), comp1.getEmpire().getId(), comp1.getPerformanceReport()));
		}
		LogWriter.outputCombat(battleId, "<br><b>Attacking Armies: " + attackerNames + "</b>");
		for (Empire emp1 : attackersWithArmies)				
		{
			LogWriter.outputCombat(battleId, String.format("Armies of the %s (%d):", emp1.getName(), emp1.getId()));
			List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
			for (Army army1 : armies)
			{
				LogWriter.outputCombat(battleId, ArmyMethods.yourArmy (army1));
			}
		}
		LogWriter.outputCombat(battleId, "<br><b>Defending Armies: " + defenderNames + "</b>");
		for (Empire emp1 : defendersWithArmies)				
		{	
			LogWriter.outputCombat(battleId, String.format("Armies of the %s (%d):", emp1.getName(), emp1.getId()));
			List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
			for (Army army1 : armies)
			{
				LogWriter.outputCombat(battleId, ArmyMethods.yourArmy (army1));
			}
		}				
		
		String empireText;
		// Post combat army composition for all the ones that has been in battle...
		for (Empire empire2 : attackersWithArmies)
		{

			// Post-combat text for each attacking empire: own armies by yourArmy, allies and
			// enemies by enemyArmy, read again after losses.
			empireText = "";
			
			if (attackersWithArmies.size() > 1)
			{
				empireText += String.format("%s army composition:\n\n", attackerNames);
			}
			for (Empire emp1 : attackersWithArmies)				
			{
				empireText += String.format("Armies of the %s:\n\n", emp1.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
				// An empire with no armies left at this location gets an all-eliminated line
				// instead of a listing.
				boolean noArmies = true;
				for (Army army1 : armies)
				{
					if (empire2.getId() == emp1.getId())
					{
						empireText += ArmyMethods.yourArmy (army1) + "\n";
					} else
					{
						empireText += ArmyMethods.enemyArmy (army1) + "\n";
					}
					noArmies = false;
				}
				if (noArmies)
				{
					empireText += String.format("All armies have been eliminated!\n", emp1.getName());
				}
			}

			empireText += "\n";
			if (defendersWithArmies.size() > 1)
			{
				empireText += String.format("%s army composition:\n\n", defenderNames);
			}
			for (Empire empire3 : defendersWithArmies)				
			{
				empireText += String.format("Armies of the %s:\n\n", empire3.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, empire3);
				boolean noArmies = true;
				for (Army army1 : armies)
				{
					empireText += ArmyMethods.enemyArmy (army1) + "\n";
					noArmies = false;
				}
				if (noArmies)
				{
					empireText += String.format("All armies have been eliminated!\n", empire3.getName());
				}
			}

			
			// Stored by empire id and copied into the full report below.
			postCombatReport.put(empire2.getId(), empireText);

		}
		
		for (Empire empire2 : defendersWithArmies)
		{

			empireText = "";
			
			if (defendersWithArmies.size() > 1)
			{
				empireText += String.format("%s army composition:\n\n", defenderNames);
			}
			for (Empire emp1 : defendersWithArmies)				
			{
				empireText += String.format("Armies of the %s:\n\n", emp1.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, emp1);
				boolean noArmies = true;
				for (Army army1 : armies)
				{
					if (empire2.getId() == emp1.getId())
					{
						empireText += ArmyMethods.yourArmy (army1) + "\n";
					} else
					{
						empireText += ArmyMethods.enemyArmy (army1) + "\n";
					}
					noArmies = false;
				}
				if (noArmies)
				{
					empireText += String.format("All armies have been eliminated!\n", emp1.getName());
				}
			}

			empireText += "\n";
			if (attackersWithArmies.size() > 1)
			{
				empireText += String.format("%s army composition:\n\n", attackerNames);
			}
			for (Empire empire3 : attackersWithArmies)				
			{
				empireText += String.format("Armies of the %s:\n\n", empire3.getName());
				List <Army> armies = EmpireMethods.locationArmies (sector, areaNumber, empire3);
				boolean noArmies = true;
				for (Army army1 : armies)
				{
					empireText += ArmyMethods.enemyArmy (army1) + "\n";
					noArmies = false;
				}
				if (noArmies)
				{
					empireText += String.format("All armies have been eliminated!\n", empire3.getName());
				}
			}

			postCombatReport.put(empire2.getId(), empireText);

		}
		
		// A side counts as eliminated only when its fighting companies have exactly zero strength
		// left in total.
		boolean eliminationAtt = false;
		boolean eliminationDef = false;
		if (GroundCombatMethods.totalStrength(attFightingCompanies) == 0)
		{
			eliminationAtt = true;
		}
		if (GroundCombatMethods.totalStrength(defFightingCompanies) == 0)
		{
			eliminationDef = true;
		}
		
		// Send out reports to all the ones that has been in battle...
		for (Empire empire2 : attackersWithArmies)
		{
			// The short report gets the sides, their empire ids, both elimination flags, the
			// result from the attacker's view and the shared summary, and is added to the empire's
			// process reports.
			ReportCombat gcOutput = groundCombatReport.get(empire2.getId());
			gcOutput.setAmphibious(amphibious);
			gcOutput.setAttSide(attackerNames);
			gcOutput.setDefSide(defenderNames);
			gcOutput.setAttSideIds(attackerIds);
			gcOutput.setDefSideIds(defenderIds);
			gcOutput.setAttEliminated(eliminationAtt);
			gcOutput.setDefEliminated(eliminationDef);
			gcOutput.setVictory(result);
			gcOutput.setSummary(finalCombatText.get(empire2.getId()));
			EmpireMethods.addProcessReport(empire2, gcOutput);

			// The full report adds start strengths, the pre-combat text, all per-round texts, the
			// summary with this empire's own company reports, and the post-combat text.
			FullCombatReport empireCombatReport = fullCombatReport.get(empire2.getId());
			empireCombatReport.setAttSide(attackerNames);
			empireCombatReport.setDefSide(defenderNames);
			empireCombatReport.setAttSideIds(attackerIds);
			empireCombatReport.setDefSideIds(defenderIds);
			empireCombatReport.setAttEliminated(eliminationAtt);
			empireCombatReport.setDefEliminated(eliminationDef);
			empireCombatReport.setAttStartStrength(totAttStrength);
			empireCombatReport.setDefStartStrength(totDefStrength);
			empireCombatReport.setPreCombatReport(preCombatReport.get(empire2.getId()));
			empireCombatReport.setCombatReport(combatText.get(empire2.getId()));
			
			// Only companies of this empire are listed, so an ally's company reports go into the
			// ally's own report.
			String summaryReport = finalCombatText.get(empire2.getId()) + "\n\nPerformance summary for companies:\n\n";
			for (FightingCompany comp1 : attFightingCompanies)
			{
				if (comp1.getEmpire().getId() == empire2.getId())
				{
					summaryReport += comp1.getPerformanceReport() + "\n\n";
				}				
			}
			empireCombatReport.setSummaryCombatReport(summaryReport);
			empireCombatReport.setPostCombatReport(postCombatReport.get(empire2.getId()));
			empireCombatReport.setVictory(result);
			EmpireMethods.addReportCombat(empire2, empireCombatReport);
			
	
			// Add information to empire memory
			empire2.getMemory().setTotalBattles(empire2.getMemory().getTotalBattles() + 1);
			// Kills and losses are counted for the whole side, not for this empire alone, so every
			// attacking ally gets the same figures added.
			empire2.getMemory().setTotalKills(empire2.getMemory().getTotalKills() +  (totDefStrength - GroundCombatMethods.totalStrength(defFightingCompanies)));
			empire2.getMemory().setTotalLosses(empire2.getMemory().getTotalLosses() + (totAttStrength - GroundCombatMethods.totalStrength(attFightingCompanies)));
		}
		
		for (Empire empire2 : defendersWithArmies)
		{
			ReportCombat gcOutput = groundCombatReport.get(empire2.getId());
			gcOutput.setAmphibious(amphibious);
			gcOutput.setAttSide(attackerNames);
			gcOutput.setDefSide(defenderNames);
			gcOutput.setAttSideIds(attackerIds);
			gcOutput.setDefSideIds(defenderIds);
			gcOutput.setAttEliminated(eliminationAtt);
			gcOutput.setDefEliminated(eliminationDef);
			gcOutput.setVictory(result);
			gcOutput.setSummary(finalCombatText.get(empire2.getId()));
			EmpireMethods.addProcessReport(empire2, gcOutput);

			FullCombatReport empireCombatReport = fullCombatReport.get(empire2.getId());
			
			empireCombatReport.setAttSide(attackerNames);
			empireCombatReport.setDefSide(defenderNames);
			empireCombatReport.setAttSideIds(attackerIds);
			empireCombatReport.setDefSideIds(defenderIds);
			empireCombatReport.setAttEliminated(eliminationAtt);
			empireCombatReport.setDefEliminated(eliminationDef);
			empireCombatReport.setAttStartStrength(totAttStrength);
			empireCombatReport.setDefStartStrength(totDefStrength);				
			empireCombatReport.setPreCombatReport(preCombatReport.get(empire2.getId()));
			empireCombatReport.setCombatReport(combatText.get(empire2.getId()));
			String summaryReport = finalCombatText.get(empire2.getId()) + "\n\nPerformance summary for companies:\n\n";
			for (FightingCompany comp1 : defFightingCompanies)
			{
				if (comp1.getEmpire().getId() == empire2.getId())
				{
					summaryReport += comp1.getPerformanceReport() + "\n\n";
				}				
			}	
			empireCombatReport.setSummaryCombatReport(summaryReport);
			empireCombatReport.setPostCombatReport(postCombatReport.get(empire2.getId()));
			empireCombatReport.setVictory(result);
			EmpireMethods.addReportCombat(empire2, empireCombatReport);
			
			// Add information to empire memory
			empire2.getMemory().setTotalBattles(empire2.getMemory().getTotalBattles() + 1);
			// For defenders the figures swap: attacker losses count as kills and the defending
			// side's losses as losses.
			empire2.getMemory().setTotalKills(empire2.getMemory().getTotalKills() +  (totAttStrength - GroundCombatMethods.totalStrength(attFightingCompanies)));
			empire2.getMemory().setTotalLosses(empire2.getMemory().getTotalLosses() + (totDefStrength - GroundCombatMethods.totalStrength(defFightingCompanies)));
		}		
		
		// Empires that saw the battle without taking part get a short report
		List <Empire> empiresWithinSight = GroundCombatMethods.empiresWithinSight (world, areaMap, empires, sector, areaNumber);
		// Empires that can see this sector get a short report with battle id -1; participants are
		// skipped since they already have reports.
		for (Empire empire2 : empiresWithinSight)
		{
			if (!(attackersWithArmies.contains(empire2)) && !(defendersWithArmies.contains(empire2)))
			{
				// Onlooker reports carry no amphibious flag and no full report.
				ReportCombat gcOutput = new ReportCombat ("ReportCombat", -1, sector, areaNumber);
				gcOutput.setAttSide(attackerNames);
				gcOutput.setDefSide(defenderNames);
				gcOutput.setSummary(summary);
				gcOutput.setAttSideIds(attackerIds);
				gcOutput.setDefSideIds(defenderIds);
				gcOutput.setAttEliminated(eliminationAtt);
				gcOutput.setDefEliminated(eliminationDef);
				gcOutput.setVictory(result);
				EmpireMethods.addProcessReport(empire2, gcOutput);
			}
		}
		
		// No more armies left? Remove empire from location.
		for (Empire empire2 : attackersWithArmies)
		{
			// Checks military presence, not just armies, so an empire with other military left
			// here keeps its place on the location.
			if (!EmpireMethods.hasMilitaryPresence (empire2, sector, areaNumber))
			{
				MapMethods.removeEmpire (location, empire2.getId());
			}
		}
		for (Empire empire2 : defendersWithArmies)
		{
			if (!EmpireMethods.hasMilitaryPresence (empire2, sector, areaNumber))
			{
				MapMethods.removeEmpire (location, empire2.getId());
			}
		}
		
		// True only for the attacker-win branches above; a cave fight where the defenders had
		// their best company picked, or any defence that kept its morale, returns false.
		return result;			
	}


}
