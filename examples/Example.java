/*
 * Sets a temporary log folder, builds a world with three empires, one map and two armies facing
 * each other at a walled town, then runs one ground combat and one planner turn for the blue
 * empire and prints what each produced. Company types, leaders, empires, the map and the armies
 * are all filled in before GroundCombat.combat receives world and data. The AI then reuses the
 * battle sector and the town as a request target and a governor. Reports are read from the
 * empires' report lists after the battle, and objectives and unit queues from the AI and its
 * settlements after Planner.planner.
 */
import com.norlevio.emperor.empires.ai.AI;
import com.norlevio.emperor.empires.ai.Personality;
import com.norlevio.emperor.empires.ai.Request;
import com.norlevio.emperor.empires.ai.objective.Objective;
import com.norlevio.emperor.empires.ai.planner.Planner;
import com.norlevio.emperor.empires.ai.settlement.SettlementAI;
import com.norlevio.emperor.empires.process.combat.GroundCombat;
import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.process.report.FullCombatReport;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.empire.LeaderData;
import com.norlevio.emperor.empires.world.empire.Race;
import com.norlevio.emperor.empires.world.empire.Religion;
import com.norlevio.emperor.empires.world.map.Location;
import com.norlevio.emperor.empires.world.map.LocationData;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.military.Army;
import com.norlevio.emperor.empires.world.military.Company;
import com.norlevio.emperor.empires.world.military.CompanyData;
import com.norlevio.emperor.empires.world.settlement.Building;
import com.norlevio.emperor.empires.world.settlement.BuildingData;
import com.norlevio.emperor.empires.world.settlement.Settlement;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a small world, fights one battle at a walled town and plans one AI turn.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// The folder is set first, so the combat and AI log paths printed at the end resolve
		// inside it.
		LogWriter.setFolder(Files.createTempDirectory("empires-logs"));
		World world = new World(4);
		Data data = new Data();
		CompanyData swordsmen = new CompanyData("Swordsmen", 1, 2, 0, 60, 50, 30);
		CompanyData archers = new CompanyData("Archers", 2, 1, 50, 20, 20, 10);
		CompanyData catapults = new CompanyData("Catapults", 1, 4, 0, 10, 10, 10);
		catapults.abilities.put("Siege", 1.0);
		data.getCompanyData().addAll(List.of(swordsmen, archers, catapults));
		data.getLeaderData().add(new LeaderData("Hero", List.of("Melee", "Duel")));
		data.getLeaderNames().add("Aric");

		Empire red = new Empire(1, "Red Kingdom", new Race(9, 100), new Religion(0.1, 0.0, 0.0, 0.0));
		Empire blue = new Empire(2, "Blue League", new Race(0, 100), new Religion(0.0, 0.1, 0.0, 0.1));
		Empire green = new Empire(3, "Green Clans", new Race(0, 100), new Religion(0.0, 0.0, 0.0, 0.0));
		world.getEmpires().addAll(List.of(red, blue, green));

		Map<Sector, Location> map = new HashMap<Sector, Location>();
		world.getMaps().add(map);
		Sector sector = new Sector(3, 3);
		Settlement town = new Settlement(1, 101, "Greywall", 2, 6, 12000, 6000);
		BuildingData shipyard = new BuildingData("Shipyard");
		shipyard.abilities.put("Shipyard", 1.0);
		town.getBuildings().add(new Building(shipyard, 1));
		Location location = new Location(new LocationData("Hills", 10.0), town);
		// Red and blue are both listed at the town's location, and green only at the forest next
		// door; green is in neither side list handed to the combat call.
		location.getEmpireIds().addAll(List.of(1, 2));
		map.put(sector, location);
		Location nextDoor = new Location(new LocationData("Forest", 5.0), null);
		nextDoor.getEmpireIds().add(3);
		map.put(new Sector(4, 3), nextDoor);

		// Both armies stand in the town's sector, the same Sector object used as the map key and
		// passed to the combat call.
		Army redArmy = new Army(1, sector, 0, 20);
		redArmy.getCompanies().addAll(List.of(new Company(1, swordsmen, 100), new Company(2, swordsmen, 100), new Company(3, catapults, 50)));
		red.getArmies().add(redArmy);
		Army blueArmy = new Army(2, sector, 0, 20);
		blueArmy.getCompanies().addAll(List.of(new Company(4, swordsmen, 60), new Company(5, archers, 80)));
		blue.getArmies().add(blueArmy);

		// Red goes in as the attacking side list and blue as the defending one; the boolean result
		// alone decides which name is printed.
		boolean attackerWon = GroundCombat.combat(world, data, 1, sector, 0, location, List.of(red), List.of(blue), 1, false);
		System.out.println("Winner: " + (attackerWon ? red.getName() : blue.getName()));
		// get(0) expects the battle to have left at least one report on red's list; an empty list
		// would throw IndexOutOfBoundsException.
		FullCombatReport report = red.getCombatReports().get(0);
		System.out.println("\n" + red.getName() + "'s report:\n" + report.getPreCombatReport() + report.getSummaryCombatReport() + report.getPostCombatReport());
		// Likewise expects green, which fought on neither side, to hold at least one process
		// report.
		System.out.println("Onlooker " + green.getName() + " was told: " + green.getProcessReports().get(0).getSummary());
		System.out.println("Battle log: " + LogWriter.getFolder().resolve("combat_1.html"));

		// Personality reads this array by planner type index, so every type the planner asks about
		// needs an entry; here all are equal at 1.0.
		double[] weights = new double[13];
		Arrays.fill(weights, 1.0);
		AI ai = new AI(blue, new Personality(weights));
		Settlement village = new Settlement(2, 102, "Fenby", 2, 2, 4000, 3000);
		// The town is the battle location's settlement and the village is new; both become
		// governors the planner can claim for objectives.
		ai.getGovernors().addAll(List.of(new SettlementAI(town), new SettlementAI(village)));
		// Through PlannerMethods.requestCodes, code 1 feeds planner type 3, code 5 feeds type 6
		// and code 15 feeds type 14; the first and third target the battle sector and the second
		// sector (6, 2), all with size 0.
		ai.getRequests().addAll(List.of(new Request(1, 4, sector, 0), new Request(5, 2, new Sector(6, 2), 0), new Request(15, 3, sector, 0)));
		Planner.planner(world, data, ai);
		System.out.println("\nObjectives of " + blue.getName() + ":");
		for (Objective objective : ai.getObjectives())
		{
			// Settler figures print only for objectives with population above 0; among the case
			// methods only settlers creates those, and the three-argument Objective constructor
			// leaves both values at 0.
			System.out.println("- " + Planner.plannerTypes[objective.getType()] + " from " + objective.getGovernor().getSettlement().getName() + " to " + objective.getTarget()
					+ (objective.getPopulation() > 0 ? " with " + objective.getPopulation() + " settlers and " + objective.getKrant() + " krant" : ""));
		}
		for (SettlementAI governor : ai.getGovernors())
		{
			// A claim adds units to the company queue, or to the squadron queue for fleet types,
			// so these lines show what each governor was given.
			System.out.println(governor.getSettlement().getName() + " queues companies " + governor.getSettlement().getCompanyQueue() + " and squadrons " + governor.getSettlement().getSquadronQueue());
		}
		System.out.println("AI log: " + LogWriter.getFolder().resolve("ai_2.html"));
	}
}
