/*
 * Runs the AI planner against small hand-built empires and checks three results: what it queues in
 * settlements, which objectives it leaves on the AI, and the lines it writes to the empire's HTML
 * log. Each test builds an AI with 13 personality weights, adds governors for settlements with
 * chosen populations and optional shipyards, and adds requests aimed at one shared target sector.
 * It then calls plan and inspects the queues, the objective list and the log. Objectives stay on
 * the AI between plan calls, and two tests rely on this by planning a second time on the state the
 * first run left.
 */
package com.norlevio.emperor.empires.ai.planner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlevio.emperor.empires.ai.AI;
import com.norlevio.emperor.empires.ai.Personality;
import com.norlevio.emperor.empires.ai.Request;
import com.norlevio.emperor.empires.ai.objective.Objective;
import com.norlevio.emperor.empires.ai.settlement.SettlementAI;
import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.empire.Race;
import com.norlevio.emperor.empires.world.empire.Religion;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.military.CompanyData;
import com.norlevio.emperor.empires.world.settlement.Building;
import com.norlevio.emperor.empires.world.settlement.BuildingData;
import com.norlevio.emperor.empires.world.settlement.Settlement;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlannerTest {

  /**
   * A fresh folder for each test; setUp points LogWriter at it so plan can read back the log it
   * produced.
   */
  @TempDir Path logs;
  private final World world = new World(1);
  private final Data data = new Data();
  private final Sector target = new Sector(5, 5);
  /**
   * One counter numbers both empires and settlements, so no two objects in a test share an id.
   */
  private int ids = 0;

  @BeforeEach
  void setUp() {
    LogWriter.setFolder(logs);
    // These three company types are the only ones in the data; Scout comes from MilitaryData, not
    // from this list.
    data.getCompanyData().add(new CompanyData("Spearmen", 1, 10, 0, 40, 50, 20));
    data.getCompanyData().add(new CompanyData("Swordsmen", 1, 10, 0, 60, 40, 30));
    data.getCompanyData().add(new CompanyData("Archers", 1, 10, 50, 70, 30, 10));
  }

  /**
   * All 13 weights get the same value, so the alternatives differ only by the requests and
   * resources each test sets up.
   */
  private AI ai(double weight) {
    double[] weights = new double[13];
    Arrays.fill(weights, weight);
    return new AI(new Empire(++ids, "Empire " + ids, new Race(9, 100), new Religion(0, 0, 0, 0)), new Personality(weights));
  }

  private SettlementAI governor(AI ai, int population, boolean shipyard) {
    // ++ids is evaluated before the second argument, so id and unique id are equal; type 3 is a
    // small town.
    Settlement settlement = new Settlement(++ids, ids, "S" + ids, ai.getEmpire().getId(), 3, population, 5000);
    if (shipyard) {
      // One building with Shipyard 1.0 gives SettlementMethods.getSquadronConstructionValue a
      // result of 1.0; without it the result is 0.
      BuildingData yard = new BuildingData("Dock");
      yard.abilities.put("Shipyard", 1.0);
      settlement.getBuildings().add(new Building(yard, 1));
    }
    SettlementAI governor = new SettlementAI(settlement);
    ai.getGovernors().add(governor);
    return governor;
  }

  /**
   * The log file name is built from the empire id, so each AI writes its own log.
   */
  private String plan(AI ai) throws Exception {
    Planner.planner(world, data, ai);
    return Files.readString(logs.resolve("ai_" + ai.getEmpire().getId() + ".html"));
  }

  private static List<String> companies(SettlementAI governor) {
    return governor.getSettlement().getCompanyQueue();
  }

  private static List<String> squadrons(SettlementAI governor) {
    return governor.getSettlement().getSquadronQueue();
  }

  @Test
  void claimsFreeSettlementsAndShipyardsOnce() throws Exception {
    AI ai = ai(10);
    SettlementAI major = governor(ai, 12000, true);
    SettlementAI minor = governor(ai, 3000, false);
    SettlementAI port = governor(ai, 4000, true);
    ai.getRequests().addAll(List.of(new Request(1, 4, target, 0), new Request(0, 2, target, 0),
                                    new Request(14, 3, target, 0), new Request(15, 3, target, 0)));
    String log = plan(ai);
    assertEquals(List.of("Swordsmen", "Swordsmen"), companies(major));
    assertEquals(List.of("Patrol"), squadrons(major));
    assertEquals(List.of("Scout"), companies(minor));
    assertEquals(List.of("Swordsmen", "Swordsmen"), companies(port));
    assertEquals(List.of("War"), squadrons(port));
    assertEquals(5, ai.getObjectives().size());
    assertTrue(log.endsWith("No alternatives left. Planner has been ended.<br>\n"));

    // Only the queues are cleared while the five objectives remain, so the second run finds every
    // settlement and shipyard already taken and queues nothing.
    for (SettlementAI governor : ai.getGovernors()) {
      companies(governor).clear();
      squadrons(governor).clear();
    }
    log = plan(ai);
    assertTrue(log.contains("No free settlement resources exists."));
    assertTrue(log.contains("NeedGarrison: no free settlement, alternative ended."));
    assertTrue(log.contains("BuildNavalFleet: no free shipyard, alternative ended."));
    assertTrue(log.contains("BuildScout: enough scouts, alternative ended."));
    assertEquals(5, ai.getObjectives().size());
    ai.getGovernors().forEach(g -> assertTrue(companies(g).isEmpty() && squadrons(g).isEmpty()));
  }

  @Test
  void valuesWeightTimesPriorityAndNoFreeSettlementEnds() throws Exception {
    // The 13 weights are all distinct, and the AI has no governors at all, so NeedGarrison finds
    // no settlement and no objective is created.
    AI ai = new AI(new Empire(++ids, "E", new Race(9, 100), new Religion(0, 0, 0, 0)),
                   new Personality(new double[] {1, 2, 3, 1.5, 5, 6, 7, 8, 9, 10, 11, 12, 13}));
    ai.getRequests().addAll(List.of(new Request(1, 3, target, 0), new Request(1, 1, target, 0), new Request(2, 4, target, 0)));
    String log = plan(ai);
    assertTrue(log.contains("Alternative: NeedGarrison, value: 6.00"));
    assertTrue(log.contains("Alternative: ConquerSettlement, value: 0.00"));
    // A split limit of -1 keeps trailing empty strings, so the number of pieces minus one equals
    // the exact count of "value: 0.00", even at the very end of the log.
    assertEquals(17, log.split("value: 0.00", -1).length - 1);
    assertTrue(log.contains("NeedGarrison: no free settlement, alternative ended."));
    assertTrue(ai.getObjectives().isEmpty());
  }

  @Test
  void attacksWaitForTheDemandedReserve() throws Exception {
    AI conqueror = ai(10);
    for (int i = 0; i < 9; i++) {
      // Nine reserve objectives, each on a governor of its own, exist before first and second are
      // added, so those two come later in the governor list.
      conqueror.getObjectives().add(new Objective(Planner.buildArmyReserve, governor(conqueror, 12000, false), null));
    }
    SettlementAI first = governor(conqueror, 12000, false);
    SettlementAI second = governor(conqueror, 12000, false);
    conqueror.getRequests().add(new Request(7, 4, target, 0));
    plan(conqueror);
    assertEquals(List.of("Swordsmen"), companies(first));
    assertTrue(companies(second).isEmpty());
    assertEquals(10, conqueror.getObjectives().size());
    conqueror.getObjectives().forEach(o -> assertTrue(o.getType() == Planner.conquerSettlement && o.getTarget() == target));

    // The raider has eight governors and no objectives; the request's fourth argument 5 shows up
    // in the log as the enemy company count, against which the six reserve objectives it builds
    // are too few.
    AI raider = ai(100);
    for (int i = 0; i < 8; i++) {
      governor(raider, 12000, false);
    }
    raider.getRequests().add(new Request(12, 4, target, 5));
    String log = plan(raider);
    assertEquals(6, raider.getObjectives().size());
    raider.getObjectives().forEach(o -> assertEquals(Planner.buildArmyReserve, o.getType()));
    assertTrue(log.contains("AttackNeutral: reserve of 6 too small for 5 enemy companies, alternative ended."));
  }

  @Test
  void settlersLeaveOnlyWherePopulationAllows() throws Exception {
    AI ai = ai(100);
    // Populations 2900, 3200 and 12000 are set around the threshold: the 2900 settlement sends no
    // settlers, 3200 sends 700, and 12000 sends 2500 with 4000 krant.
    governor(ai, 2900, false);
    SettlementAI minor = governor(ai, 3200, false);
    SettlementAI major = governor(ai, 12000, false);
    ai.getRequests().add(new Request(5, 4, target, 0));
    String log = plan(ai);
    assertEquals(2, ai.getObjectives().size());
    assertEquals(minor, ai.getObjectives().get(0).getGovernor());
    assertEquals(700, ai.getObjectives().get(0).getPopulation());
    assertEquals(major, ai.getObjectives().get(1).getGovernor());
    assertEquals(2500, ai.getObjectives().get(1).getPopulation());
    assertEquals(4000, ai.getObjectives().get(1).getKrant());
    assertTrue(log.contains("NewSettlement: no free settlement with population to spare, alternative ended."));
  }

  @Test
  void fleetsUseShipyardsAndBlockadeOrDisbandEnd() throws Exception {
    // Every weight other than these three stays 0.
    double[] weights = new double[13];
    weights[Planner.conquerSettlement] = 20;
    weights[Planner.standingArmy] = 10;
    weights[Planner.upgradeArmyReserve] = 10;
    AI ai = new AI(new Empire(++ids, "E", new Race(9, 100), new Religion(0, 0, 0, 0)), new Personality(weights));
    SettlementAI major = governor(ai, 12000, false);
    SettlementAI port = governor(ai, 3000, true);
    // This reserve on major is the one objective that DisbandArmyReserve reports disbanding.
    ai.getObjectives().add(new Objective(Planner.buildArmyReserve, major, null));
    ai.getRequests().addAll(List.of(new Request(17, 4, target, 0), new Request(15, 4, target, 0), new Request(16, 1, target, 0)));
    String log = plan(ai);
    assertTrue(log.contains("Blockade: no naval fleet, alternative ended."));
    assertTrue(log.contains("DisbandArmyReserve: 1 reserve objectives disbanded, alternative ended."));
    assertTrue(log.contains("BuildNavalFleet: no free shipyard, alternative ended."));
    assertEquals(List.of("War"), squadrons(port));
    assertTrue(squadrons(major).isEmpty() && companies(major).isEmpty() && companies(port).isEmpty());
    assertEquals(1, ai.getObjectives().size());

    // Only request 17 stays; the identity checks below work because the objective holds the same
    // Sector instance that was passed in the request.
    ai.getRequests().removeIf(r -> r.getRequest() != 17);
    plan(ai);
    Objective fleet = ai.getObjectives().get(0);
    assertTrue(fleet.getType() == Planner.blockade && fleet.getTarget() == target && fleet.getGovernor() == port);
  }
}
