/*
 * Runs GroundCombat.combat between two empires on a world with one map, and checks the result
 * flag, company strengths, each empire's process and combat reports, its memory counters and the
 * HTML battle log. setUp builds a fresh world, data with one leader type and one leader name, and
 * a plains field at SECTOR. It then adds Red and Blue, each with one army at SECTOR whose id
 * matches the empire id and which has 20 movement points. Each test adds companies to those armies
 * and may replace the location before it calls fight and asserts.
 */
package com.norlevio.emperor.empires.process.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.process.report.FullCombatReport;
import com.norlevio.emperor.empires.process.report.ReportCombat;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.empire.Leader;
import com.norlevio.emperor.empires.world.empire.LeaderData;
import com.norlevio.emperor.empires.world.empire.Race;
import com.norlevio.emperor.empires.world.empire.Religion;
import com.norlevio.emperor.empires.world.map.Location;
import com.norlevio.emperor.empires.world.map.LocationData;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.military.Army;
import com.norlevio.emperor.empires.world.military.Company;
import com.norlevio.emperor.empires.world.military.CompanyData;
import com.norlevio.emperor.empires.world.settlement.Settlement;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ground battles on a small world. Every case is built so that its outcome does not hang on the
 * dice: hit chances of 0 or above 100, or many rolls against one soldier.
 */
class GroundCombatTest
{
	private static final Sector SECTOR = new Sector(5, 5);

	@TempDir
	Path logs;

	private World world;
	private Data data;
	private Map<Sector, Location> map;
	private Location field;
	private Empire red;
	private Empire blue;

	@BeforeEach
	void setUp()
	{
		LogWriter.setFolder(logs);
		world = new World(7);
		data = new Data();
		data.getLeaderData().add(new LeaderData("Hero", List.of("Melee")));
		data.getLeaderNames().add("Aric");
		map = new HashMap<Sector, Location>();
		world.getMaps().add(map);
		// field must exist before empire() runs, because empire() adds each empire id to the
		// field's list.
		field = location(SECTOR, null);
		red = empire(1, "Red");
		blue = empire(2, "Blue");
	}

	/**
	 * map.put replaces whatever was at that sector, so calling this with SECTOR swaps field out of
	 * the map.
	 */
	private Location location(Sector sector, Settlement settlement)
	{
		Location location = new Location(new LocationData("Plains", 0.0), settlement);
		map.put(sector, location);
		return location;
	}

	private Empire empire(int id, String name)
	{
		Empire empire = new Empire(id, name, new Race(9, 100), new Religion(0.0, 0.0, 0.0, 0.0));
		// Area 0 and 20 movement points; noArmyOnOneSideIsNoBattle checks that these 20 points
		// stay untouched when no battle happens.
		empire.getArmies().add(new Army(id, SECTOR, 0, 20));
		world.getEmpires().add(empire);
		field.getEmpireIds().add(id);
		return empire;
	}

	/**
	 * The company id is strength times 10 plus the empire id, so Blue's 10 Militia get 10*10+2 =
	 * 102, the id the first test finds in the log; two companies of equal strength in one empire
	 * would share an id. Armour is always 0 and every type has one attack.
	 */
	private Company company(Empire empire, String type, int strength, int ranged, int offensive, int defensive, int hitPoints)
	{
		Company company = new Company(strength * 10 + empire.getId(), new CompanyData(type, 1, hitPoints, ranged, offensive, defensive, 0), strength);
		empire.getArmies().get(0).getCompanies().add(company);
		return company;
	}

	private boolean fight(Location location, int tactic)
	{
		// Red is always passed as the attacking side and Blue as the defender; tactic 0 gives the
		// cave-opening battle.
		return GroundCombat.combat(world, data, 1, SECTOR, 0, location, List.of(red), List.of(blue), tactic, false);
	}

	private String log() throws Exception
	{
		return Files.readString(logs.resolve("combat_1.html"));
	}

	private static FullCombatReport report(Empire empire)
	{
		// Fails unless exactly one combat report exists, so every caller also proves that no
		// second report was made.
		assertEquals(1, empire.getCombatReports().size());
		return empire.getCombatReports().get(0);
	}

	@Test
	void strongAttackerWinsInTheFieldAndEveryoneIsTold() throws Exception
	{
		// Green has no army and does not fight; its id is registered only on the neighbouring
		// sector (6, 6).
		Empire green = new Empire(3, "Green", new Race(9, 100), new Religion(0.0, 0.0, 0.0, 0.0));
		world.getEmpires().add(green);
		location(new Sector(6, 6), null).getEmpireIds().add(3);
		// The gap in strength is large enough that all ten of Blue's soldiers die while Red loses
		// none.
		Company swords = company(red, "Swordsmen", 100, 0, 100, 50, 1);
		Company militia = company(blue, "Militia", 10, 0, 10, 10, 1);

		assertTrue(fight(field, 1));

		assertEquals(0, militia.getStrength());
		assertEquals(100, swords.getStrength());
		for (Empire empire : List.of(red, blue))
		{
			assertEquals(1, empire.getProcessReports().size());
			assertTrue(empire.getProcessReports().get(0).getVictory());
			assertTrue(report(empire).getSummaryCombatReport().startsWith("Red has won the day and cleared the battlefield of all soldiers from Blue!"));
			assertEquals(1, empire.getMemory().getTotalBattles());
		}
		assertTrue(report(red).getSummaryCombatReport().contains("killed 10 soldiers"));
		assertEquals(10, red.getMemory().getTotalKills());
		assertEquals(10, blue.getMemory().getTotalLosses());
		// The battle records Blue's Militia type as the first entry of Red's first remembered
		// empire.
		assertEquals("Militia", red.getMemory().getMemoryEmpires().get(0).getCompanyData().get(0).type);
		assertTrue(log().contains("Militia (102). 10 died"));
		// the beaten empire leaves the location, the onlooker next to it gets the short report
		assertTrue(blue.getArmies().isEmpty());
		assertEquals(List.of(1), field.getEmpireIds());
		ReportCombat seen = green.getProcessReports().get(0);
		// -1 marks a report for an empire that took no part, and such an empire gets no full
		// combat report.
		assertEquals(-1, seen.getBattleId());
		assertTrue(seen.getVictory());
		assertTrue(green.getCombatReports().isEmpty());
	}

	@Test
	void noArmyOnOneSideIsNoBattle()
	{
		company(red, "Swordsmen", 100, 0, 100, 50, 1);
		// An embarked army does not count, so Blue has no army that can fight even though it holds
		// a company.
		blue.getArmies().get(0).setEmbarked(true);
		company(blue, "Militia", 10, 0, 10, 10, 1);

		assertFalse(fight(field, 1));
		assertTrue(red.getProcessReports().isEmpty());
		assertTrue(blue.getProcessReports().isEmpty());
		assertEquals(20, red.getArmies().get(0).getMovement());
		// No battle means no log file is written at all.
		assertFalse(Files.exists(logs.resolve("combat_1.html")));
	}

	@Test
	void atACaveOpeningOneCompanyASideFightsAndSeveralDefendersRepulse() throws Exception
	{
		// Only Red's 100 Swordsmen show in the pre-combat report, and Blue's summary names Guards
		// but not Militia, so each side fields one company.
		company(red, "Swordsmen", 100, 0, 100, 50, 1);
		company(red, "Militia", 50, 0, 10, 10, 1);
		company(blue, "Militia", 10, 0, 10, 10, 1);
		company(blue, "Guards", 10, 0, 20, 20, 1);

		assertFalse(fight(field, 0));

		assertTrue(log().contains("Battle at cave opening"));
		assertTrue(report(red).getPreCombatReport().contains("1 army with 1 unit. The force number 100 soldiers"));
		assertTrue(report(blue).getSummaryCombatReport().startsWith("Blue has repulsed the attack from Red"));
		assertTrue(report(blue).getSummaryCombatReport().contains("Company Guards"));
		assertFalse(report(blue).getSummaryCombatReport().contains("Company Militia"));
	}

	@Test
	void wallsRaiseTheDefenceAndSiegeEnginesLowerTheWallBonus() throws Exception
	{
		// Owner 2 is Blue, and type 7 is a fortress, one of the walled types.
		Location fortress = location(SECTOR, new Settlement(1, 11, "Stonehold", 2, 7, 5000, 0));
		// 1000 hit points and 0 offensive let the rams survive without harming soldiers; their
		// Siege ability cuts the wall bonus by 0.50.
		Company rams = company(red, "Rams", 100, 0, 0, 0, 1000);
		rams.getData().abilities.put("Siege", 1.0);
		company(blue, "Spearmen", 50, 0, 0, 50, 1);

		assertFalse(fight(fortress, 1));

		String log = log();
		assertTrue(log.contains("Walls = true, 1.50  (siege engines decreased wall bonus with 0.50)"));
		assertTrue(log.contains("make some damage to the walls"));
		// 50 defensive x summer 1.0 x walls 1.5
		assertTrue(log.contains("(Empire: 2, hitChance: 75.00%) Spearmen"));
	}

	@Test
	void fireballsOfMagesAndDragonsKill() throws Exception
	{
		// There are two sources of fire: a Mage leader with Fireball skill 3 on a company with 0
		// offensive, and a Dragon company whose own type carries Fireball.
		Company mages = company(red, "Acolytes", 10, 0, 0, 0, 1);
		Leader mage = new Leader(7, "Vela", new LeaderData("Mage", List.of("Fireball")));
		mage.getSkills().put("Fireball", 3);
		mages.setLeader(mage);
		company(red, "Dragon", 1, 0, 0, 0, 1000).getData().abilities.put("Fireball", 1.0);
		Company peasants = company(blue, "Peasants", 100, 0, 0, 0, 1);

		assertTrue(fight(field, 1));

		assertTrue(peasants.getStrength() < 100);
		String log = log();
		assertTrue(log.contains("Mage Vela (7) shot a fireball at Peasants"));
		assertTrue(log.contains("Dragon breathes fire at Peasants"));
		assertTrue(report(red).getSummaryCombatReport().contains("used the spell Fireball"));
	}

	@Test
	void anAttackingCompanyShotDownIsReportedAsEliminatedInTheRangedPhase()
	{
		// Five Scouts with 1 hit point each face 100 archers with 100 ranged, so the attacking
		// company is gone before melee.
		company(red, "Scouts", 5, 0, 1, 1, 1);
		company(blue, "Archers", 100, 100, 0, 10, 1000);

		assertFalse(fight(field, 1));

		assertTrue(report(red).getSummaryCombatReport().contains("Company was eliminated in the ranged phase."));
		assertTrue(report(red).getAttEliminated());
	}
}
