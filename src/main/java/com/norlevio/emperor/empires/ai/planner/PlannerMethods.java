/*
 * Carries out one planner type at a time for an AI. Each public case method either turns the AI's
 * top request for that type into an objective, claiming a governor and queueing units, or retypes
 * objectives it already holds; it then lowers the score entry best or ends it at 0. The caller
 * passes the free governors as lists, and claim takes the chosen governor off every list it is
 * given, so a later call with the same lists cannot pick it again. Requests are matched through
 * requestCodes, existing objectives are counted by type, and every outcome is written to the AI
 * log.
 */
package com.norlevio.emperor.empires.ai.planner;

import com.norlevio.emperor.empires.ai.AI;
import com.norlevio.emperor.empires.ai.Request;
import com.norlevio.emperor.empires.ai.objective.Objective;
import com.norlevio.emperor.empires.ai.objective.ObjectiveMethods;
import com.norlevio.emperor.empires.ai.settlement.SettlementAI;
import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.map.Sector;
import com.norlevio.emperor.empires.world.military.CompanyData;
import com.norlevio.emperor.empires.world.military.MilitaryData;
import com.norlevio.emperor.empires.world.settlement.Settlement;
import com.norlevio.emperor.empires.world.settlement.SettlementMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The planner's case methods, one per planner type. Each call hands out at most one resource and
 * lowers its alternative by Planner.decreaseAlternative, or sets it to 0 when it cannot act.
 */
public class PlannerMethods {

  /** The request code that feeds each planner type, indexed by the type (see Planner's request loop). */
  private static final int[] requestCodes = {11, 0, 7, 1, 9, 3, 5, 10, 8, 6, 12, 4, 13, 14, 15, 16, 17, 18};

  // ---- settlement cases

  public static void case_buildArmyReserve(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                           List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // Reserve companies come only from the first major governor; with none left, first returns
    // null and claim ends the alternative.
    melee(best, data, ai, Planner.buildArmyReserve, first(major), 1, free, major, minor);
  }

  public static void case_standingArmy(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                       List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    melee(best, data, ai, Planner.standingArmy, first(major), 1, free, major, minor);
  }

  public static void case_upgradeArmyReserve(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                             List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    melee(best, data, ai, Planner.upgradeArmyReserve, first(major), 1, free, major, minor);
  }

  public static void case_buildScout(Map.Entry<Integer, Double> best, AI ai,
                                     List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // Once wantedScout scout objectives exist the alternative ends; below that the scout takes the
    // first free governor of any size.
    if (objectives(ai, Planner.buildScout).size() >= PlannerData.wantedScout) {
      end(best, ai, "enough scouts");
    } else {
      claim(best, ai, new Objective(Planner.buildScout, first(free), request(ai, Planner.buildScout).getTarget()),
            MilitaryData.scoutCompany, 1, free, major, minor);
    }
  }

  public static void case_garrison(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                   List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // Garrisons prefer a major governor, fall back to a minor one and queue wantedMeleeDefend
    // companies in one claim.
    melee(best, data, ai, Planner.garrison, first(major, minor), PlannerData.wantedMeleeDefend, free, major, minor);
  }

  public static void case_guardCave(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                    List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    melee(best, data, ai, Planner.guardCave, first(major, minor), 1, free, major, minor);
  }

  public static void case_raid(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                               List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // The request's priority (0..4) indexes wantedMeleeSkirmish, so the table needs an entry for
    // every priority that occurs.
    int companies = PlannerData.wantedMeleeSkirmish[request(ai, Planner.raid).getPriority()];
    melee(best, data, ai, Planner.raid, first(major, minor), companies, free, major, minor);
  }

  public static void case_repelIncursion(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                         List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // One company per enemy company seen plus the margin: a request of size 3 queues 3 plus
    // moreMeleeAttackThanGarrison, and size 0 queues the margin alone.
    int companies = request(ai, Planner.repelIncursion).getSize() + PlannerData.moreMeleeAttackThanGarrison;
    melee(best, data, ai, Planner.repelIncursion, first(major, minor), companies, free, major, minor);
  }

  public static void case_conquerSettlement(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                            List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    attack(best, data, ai, PlannerData.demandedConquestReserveSize, PlannerData.wantedConquestSizeReserve, free, major, minor);
  }

  public static void case_attackNeutral(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                        List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    attack(best, data, ai, PlannerData.demandedAttackNeutralReserveSize, PlannerData.wantedAttackNeutralSizeReserve, free, major, minor);
  }

  public static void case_newSettlement(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                        List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    settlers(best, ai, PlannerData.minSettlePop, PlannerData.maxSettlePop, PlannerData.maxSettleKrant, free, major, minor);
  }

  public static void case_increasePop(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                      List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    settlers(best, ai, PlannerData.minIncreasePop, PlannerData.maxIncreasePop, PlannerData.maxIncreaseKrant, free, major, minor);
  }

  public static void case_buildRoad(Map.Entry<Integer, Double> best, World world, Data data, AI ai,
                                    List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // Roads claim the first free governor but queue nothing, because kind is empty and the count
    // is 0.
    claim(best, ai, new Objective(Planner.buildRoad, first(free), request(ai, Planner.buildRoad).getTarget()), "", 0, free, major, minor);
  }

  public static void case_disbandArmyReserve(Map.Entry<Integer, Double> best, World world, Data data, AI ai) {
    // The reserve is collected before removal so the log can report how many went; the alternative
    // always ends, and the freed governors are not put back on any free list.
    List<Objective> reserve = objectives(ai, Planner.buildArmyReserve);
    ai.getObjectives().removeAll(reserve);
    end(best, ai, String.format("%d reserve objectives disbanded", reserve.size()));
  }

  // ---- fleet cases

  public static void case_buildPatrolFleet(Map.Entry<Integer, Double> best, World world, AI ai, List<SettlementAI> freeShipyards) {
    squadron(best, ai, Planner.buildPatrolFleet, MilitaryData.patrolSquadron, freeShipyards);
  }

  public static void case_buildNavalFleet(Map.Entry<Integer, Double> best, World world, AI ai, List<SettlementAI> freeShipyards) {
    squadron(best, ai, Planner.buildNavalFleet, MilitaryData.warSquadron, freeShipyards);
  }

  public static void case_liftBlockade(Map.Entry<Integer, Double> best, World world, Data data, AI ai, List<SettlementAI> freeShipyards) {
    // War squadrons are counted across three types because case_blockade retypes naval fleet
    // objectives without removing them.
    int warships = objectives(ai, Planner.buildNavalFleet, Planner.blockade, Planner.liftBlockade).size();
    // Ends only when the count strictly exceeds the enemy size plus the margin; at equality one
    // more war squadron is queued.
    if (warships > request(ai, Planner.liftBlockade).getSize() + PlannerData.moreWarshipsThanEnemyBlockadeFleet) {
      end(best, ai, String.format("%d war squadrons outnumber the blockade", warships));
    } else {
      squadron(best, ai, Planner.liftBlockade, MilitaryData.warSquadron, freeShipyards);
    }
  }

  public static void case_blockade(Map.Entry<Integer, Double> best, World world, Data data, AI ai) {
    List<Objective> fleets = objectives(ai, Planner.buildNavalFleet);
    if (fleets.isEmpty()) {
      end(best, ai, "no naval fleet");
    } else {
      // Every naval fleet objective is retyped to blockade, so a later blockade call finds none to
      // assign until more are built.
      assign(best, ai, fleets, request(ai, Planner.blockade).getTarget());
    }
  }

  // ---- shared steps

  /** Conquest and attack on neutrals: take over the reserve once it is large enough, else build it up. */
  private static void attack(Map.Entry<Integer, Double> best, Data data, AI ai, int demanded, int wanted,
                             List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    Request request = request(ai, best.getKey());
    List<Objective> reserve = objectives(ai, Planner.buildArmyReserve);
    // Worked case: with demanded 3, a request of size 1 and a margin of 1, the threshold is max(3,
    // 2) = 3, so three reserve objectives are enough and all of them are sent.
    if (reserve.size() >= Math.max(demanded, request.getSize() + PlannerData.moreMeleeAttackThanGarrison)) {
      // assign retypes every reserve objective, so afterwards objectives(ai, buildArmyReserve) no
      // longer sees them and the reserve count starts again from zero.
      assign(best, ai, reserve, request.getTarget());
    } else if (reserve.size() < wanted) {
      // The new reserve objective still targets this request's sector, because melee looks up the
      // request by best's type, not by buildArmyReserve.
      melee(best, data, ai, Planner.buildArmyReserve, first(major), 1, free, major, minor);
    } else {
      // The reserve has reached wanted but not the threshold, so building stops and the
      // alternative ends.
      end(best, ai, String.format("reserve of %d too small for %d enemy companies", reserve.size(), request.getSize()));
    }
  }

  /** Settlers from the first free minor, else major, settlement whose population allows it. */
  private static void settlers(Map.Entry<Integer, Double> best, AI ai, int minPop, int maxPop, int maxKrant,
                               List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // Minor settlements are tried before major ones.
    for (List<SettlementAI> list : List.of(minor, major)) {
      for (SettlementAI governor : list) {
        Settlement settlement = governor.getSettlement();
        // Keeps at least maxPop people behind and sends at most maxPop: with maxPop 1000, a total
        // of 1500 sends 500 and a total of 2500 sends 1000; a total under maxPop gives a negative
        // figure.
        int population = Math.min(maxPop, SettlementMethods.getTotalPopulation(settlement) - maxPop);
        if (population >= minPop) {
          int krant = Math.min(maxKrant, settlement.getKrant());
          LogWriter.outputAI(ai.getEmpire(), String.format("%s sends %d population and %d krant.", settlement.getName(), population, krant));
          // Settler objectives are the only ones that carry population and krant; with kind "" and
          // count 0, nothing joins the company queue.
          claim(best, ai, new Objective(best.getKey(), governor, request(ai, best.getKey()).getTarget(), population, krant), "", 0, free, major, minor);
          // Returning after the first claim limits each call to one settler objective.
          return;
        }
      }
    }
    end(best, ai, "no free settlement with population to spare");
  }

  private static void melee(Map.Entry<Integer, Double> best, Data data, AI ai, int type, SettlementAI governor, int companies,
                            List<SettlementAI> free, List<SettlementAI> major, List<SettlementAI> minor) {
    // The unit kind comes from meleeType, and the target always comes from best's request,
    // whatever type the objective is given.
    claim(best, ai, new Objective(type, governor, request(ai, best.getKey()).getTarget()), meleeType(data), companies, free, major, minor);
  }

  private static void squadron(Map.Entry<Integer, Double> best, AI ai, int type, String kind, List<SettlementAI> freeShipyards) {
    // Only the shipyard list is passed on, so a governor claimed for a fleet stays on the company
    // free lists and can also take a land objective, as ObjectiveMethods expects.
    claim(best, ai, new Objective(type, first(freeShipyards), request(ai, type).getTarget()), kind, 1, freeShipyards);
  }

  /**
   * Adds the objective, takes its governor off the free lists, queues count units of kind (squadrons
   * for fleet types, else companies), logs it and lowers best. Without a governor it ends best.
   */
  @SafeVarargs
  private static void claim(Map.Entry<Integer, Double> best, AI ai, Objective objective, String kind, int count,
                            List<SettlementAI>... freeLists) {
    SettlementAI governor = objective.getGovernor();
    boolean fleet = ObjectiveMethods.isFleet(objective.getType());
    // first returns null when every list is empty; the alternative then ends and no objective is
    // added.
    if (governor == null) {
      end(best, ai, fleet ? "no free shipyard" : "no free settlement");
      return;
    }
    ai.getObjectives().add(objective);
    // Removal from every list given keeps later calls on the same lists from claiming this
    // governor twice; remove leaves a list that lacks it unchanged.
    for (List<SettlementAI> list : freeLists) {
      list.remove(governor);
    }
    Settlement settlement = governor.getSettlement();
    // With count 0, nCopies gives an empty list, so roads and settlers claim a governor without
    // queueing any units.
    List<String> units = Collections.nCopies(count, kind);
    (fleet ? settlement.getSquadronQueue() : settlement.getCompanyQueue()).addAll(units);
    LogWriter.outputAI(ai.getEmpire(), String.format("%s: %s (id %d) claimed for %s, queued %s.", Planner.plannerTypes[objective.getType()],
                                                     settlement.getName(), settlement.getId(), objective.getTarget(), units));
    // The alternative is lowered rather than ended, so the same type can win again and claim
    // another governor.
    lower(best);
  }

  /** Gives the objectives best's type and the target. */
  private static void assign(Map.Entry<Integer, Double> best, AI ai, List<Objective> objectives, Sector target) {
    for (Objective objective : objectives) {
      // Each objective keeps its governor; changing its type moves it out of the counts of its old
      // type.
      objective.setType(best.getKey());
      objective.setTarget(target);
    }
    LogWriter.outputAI(ai.getEmpire(), String.format("%s: %d objectives sent to %s.", Planner.plannerTypes[best.getKey()], objectives.size(), target));
    lower(best);
  }

  private static void lower(Map.Entry<Integer, Double> best) {
    // setValue changes the entry the caller passed, which is how the caller sees the new score.
    best.setValue(best.getValue() - Planner.decreaseAlternative);
  }

  private static void end(Map.Entry<Integer, Double> best, AI ai, String reason) {
    LogWriter.outputAI(ai.getEmpire(), String.format("%s: %s, alternative ended.", Planner.plannerTypes[best.getKey()], reason));
    // A value of 0 marks the alternative as unable to act.
    best.setValue(0.0);
  }

  /** The AI's highest-priority request feeding the planner type. */
  private static Request request(AI ai, int type) {
    Request top = null;
    for (Request request : ai.getRequests()) {
      // requestCodes maps the type to its code, e.g. type 3 reads code 1; the strict > keeps the
      // earliest request on equal priority.
      if (request.getRequest() == requestCodes[type] && (top == null || request.getPriority() > top.getPriority())) {
        top = request;
      }
    }
    // Returns null when no request carries the code; callers read the target or size directly, so
    // each type they handle needs a matching request.
    return top;
  }

  private static List<Objective> objectives(AI ai, int... types) {
    List<Objective> found = new ArrayList<Objective>();
    for (Objective objective : ai.getObjectives()) {
      for (int type : types) {
        if (objective.getType() == type) {
          found.add(objective);
        }
      }
    }
    return found;
  }

  @SafeVarargs
  private static SettlementAI first(List<SettlementAI>... lists) {
    // Lists are tried in order, so first(major, minor) falls back to a minor governor only when no
    // major one is left.
    for (List<SettlementAI> list : lists) {
      if (!list.isEmpty()) {
        return list.get(0);
      }
    }
    return null;
  }

  /** The name of the company type with the highest offensive value and no ranged value. */
  private static String meleeType(Data data) {
    CompanyData melee = null;
    for (CompanyData type : data.getCompanyData()) {
      // Only types with ranged 0 qualify, and ties on offensive keep the earlier entry; if no type
      // qualifies, melee stays null, so the data must hold at least one.
      if (type.ranged == 0 && (melee == null || type.offensive > melee.offensive)) {
        melee = type;
      }
    }
    return melee.type;
  }
}
