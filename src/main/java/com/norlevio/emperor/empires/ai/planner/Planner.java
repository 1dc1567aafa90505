/*
 * Decides an AI empire's actions for one planning run. It first sorts the empire's governors into
 * free major settlements, free minor settlements and free shipyards. It then scores each of the
 * eighteen alternatives by summing the personality-weighted priorities of the empire's pending
 * requests. A loop then repeatedly takes the highest positive score and hands that map entry, with
 * the shared resource lists, to the matching PlannerMethods case method. It stops once no score is
 * above zero, and progress is logged through LogWriter throughout.
 */
package com.norlevio.emperor.empires.ai.planner;

import com.norlevio.emperor.empires.ai.AI;
import com.norlevio.emperor.empires.ai.Request;
import com.norlevio.emperor.empires.ai.objective.ObjectiveMethods;
import com.norlevio.emperor.empires.ai.settlement.SettlementAI;
import com.norlevio.emperor.empires.process.io.LogWriter;
import com.norlevio.emperor.empires.world.Data;
import com.norlevio.emperor.empires.world.World;
import com.norlevio.emperor.empires.world.settlement.SettlementMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Planner {
  
  // ---- the basic solution methods of planner
  public static final String[] plannerTypes = {"BuildArmyReserve", 
                                               "BuildScout", 
                                               "ConquerSettlement", 
                                               "NeedGarrison",
                                               "GuardCaveOpening",
                                               "IncreasePop",
                                               "NewSettlement",
                                               "Raid",
                                               "RepelIncursion",
                                               "StandingArmy",
                                               "AttackNeutral",
                                               "BuildRoad",
                                               "UpgradeArmyReserve",
                                               "BuildPatrolFleet",
                                               "BuildNavalFleet",
                                               "DisbandArmyReserve",
                                               "Blockade",
                                               "LiftBlockade"}; 
  
  /**
   * Each constant is an index into plannerTypes and a key of the alternatives map, so the array
   * order must stay in step with these values: 0 names BuildArmyReserve and 17 names LiftBlockade.
   * A new alternative needs a name, a constant, a starting map entry, a request mapping and a
   * dispatch branch.
   */
  public static final int buildArmyReserve = 0;
  public static final int buildScout = 1;
  public static final int conquerSettlement = 2;
  public static final int garrison = 3;
  public static final int guardCave = 4;
  public static final int increasePop = 5;
  public static final int newSettlement = 6;
  public static final int raid = 7;
  public static final int repelIncursion = 8;
  public static final int standingArmy = 9;
  public static final int attackNeutral = 10;
  public static final int buildRoad = 11;
  public static final int upgradeArmyReserve = 12; 
  public static final int buildPatrolFleet = 13;
  public static final int buildNavalFleet = 14;
  public static final int disbandArmyReserve = 15;
  public static final int blockade = 16;
  public static final int liftBlockade = 17;
  
  public static final int decreaseAlternative = 30;
  
  // ---- the basic militia strength
  public static final int militiaStrength = 100;

  // ---- methods
  public static void planner (World world, Data data, AI ai) {
    
    // --- select free settlements for applying AI
    LogWriter.outputAI(ai.getEmpire(), String.format("<b>Searching for free resources</b>"));
        
    // Major and minor governors are also added to freeSettlements, so it holds both groups.
    // freeShipyards is filled by a separate test, so one governor can appear in it and in a
    // settlement list.
    List<SettlementAI> freeSettlements = new ArrayList<SettlementAI>();
    List<SettlementAI> majorSettlements = new ArrayList<SettlementAI>();
    List<SettlementAI> minorSettlements = new ArrayList<SettlementAI>();
    List<SettlementAI> freeShipyards = new ArrayList<SettlementAI>(); 
    
    // Each governor is tested once, and the lists keep the order of ai.getGovernors(), which is
    // the order the case methods receive them in.
    for (SettlementAI governor : ai.getGovernors()) {
      
      // --- find free settlements
      if (!ObjectiveMethods.isSettlementClaimedCompany(ai, governor)) {
                
        // Both branches need an empty company queue and no company claim. A governor with military
        // capacity only reaches the minor test when its queue is non-empty, where it fails again,
        // so a minor settlement has no military capacity and more than 2500 people. Example: no
        // military capacity, 3000 people and an empty queue give a minor settlement, while exactly
        // 2500 people gives neither.
        if (governor.isMilitaryCapacity() && governor.getSettlement().getCompanyQueue().size() == 0) {
          LogWriter.outputAI(ai.getEmpire(), String.format("Free major settlement: %s (id: %d, unique id: %d).", 
                                                           governor.getSettlement().getName(),
                                                           governor.getSettlement().getId(),
                                                           governor.getSettlement().getUniqueId()));                  
          majorSettlements.add(governor);
          freeSettlements.add(governor);  
        }
                
        else if (governor.getSettlement().getCompanyQueue().size() == 0 && 
            SettlementMethods.getTotalPopulation(governor.getSettlement()) > 2500) {          
          LogWriter.outputAI(ai.getEmpire(), String.format("Free minor settlement: %s (id: %d, unique id: %d).",
                                                           governor.getSettlement().getName(),
                                                           governor.getSettlement().getId(),
                                                           governor.getSettlement().getUniqueId()));      
          minorSettlements.add(governor);
          freeSettlements.add(governor);         
        }
      }
      
      // --- find free shipyards
      if (SettlementMethods.getSquadronConstructionValue(governor.getSettlement()) > 0 &&
               !ObjectiveMethods.isSettlementClaimedSquadron(ai, governor) && 
               governor.getSettlement().getSquadronQueue().size() == 0) {
        LogWriter.outputAI(ai.getEmpire(), String.format("Free shipyard: %s (id: %d, unique id: %d).",
                                                         governor.getSettlement().getName(),
                                                         governor.getSettlement().getId(),
                                                         governor.getSettlement().getUniqueId()));
        freeShipyards.add(governor);
      }      
    }
    
    // An empty list is only logged and planning still goes on, since the fleet cases use
    // freeShipyards and the disband and blockade cases take no settlement list.
    if (freeSettlements.size() == 0) {
      LogWriter.outputAI(ai.getEmpire(), String.format("No free settlement resources exists."));
    }
    
    // --- valuate alternatives   
    LogWriter.outputAI(ai.getEmpire(), String.format("<b>Creating map of alternatives</b>"));        
    // Every alternative is preset to 0.0 because the request pass reads with get() and adds, which
    // would fail when unboxing a missing value. A score left at 0.0 is never picked by the loop
    // below.
    Map<Integer, Double> alternatives = new HashMap<Integer, Double>();
    
    alternatives.put(Planner.blockade, 0.0d);
    alternatives.put(Planner.buildArmyReserve, 0.0d); 
    alternatives.put(Planner.buildNavalFleet, 0.0d);
    alternatives.put(Planner.buildPatrolFleet, 0.0d);
    alternatives.put(Planner.buildScout, 0.0d);
    alternatives.put(Planner.conquerSettlement, 0.0d); 
    alternatives.put(Planner.disbandArmyReserve, 0.0d);
    alternatives.put(Planner.garrison, 0.0d); 
    alternatives.put(Planner.guardCave, 0.0d); 
    alternatives.put(Planner.increasePop, 0.0d);
    alternatives.put(Planner.liftBlockade, 0.0d);
    alternatives.put(Planner.newSettlement, 0.0d); 
    alternatives.put(Planner.raid, 0.0d);
    alternatives.put(Planner.repelIncursion, 0.0d);
    alternatives.put(Planner.standingArmy, 0.0d); 
    alternatives.put(Planner.attackNeutral, 0.0d);
    alternatives.put(Planner.buildRoad, 0.0d);
    alternatives.put(Planner.upgradeArmyReserve, 0.0d);
    
    // --- add weighted request priorities to the matching alternatives
    for (Request request : ai.getRequests()) {

      // Request codes are not the planner constants: code 0 adds to buildScout, 1 to garrison, 4
      // to buildRoad, 9 to guardCave and so on. Codes 14 to 18 feed the fleet, disband and
      // blockade alternatives using the personality weight of a related alternative (buildScout,
      // standingArmy, upgradeArmyReserve, conquerSettlement, repelIncursion). Code 2 and unlisted
      // codes add nothing. Scores accumulate: two code-0 requests of priority 3 and 2 with a
      // weight of 1.5 give buildScout 7.5.
      if (request.getRequest() == 0)
        alternatives.put(buildScout, alternatives.get(buildScout) + ai.getPersonality().getValueRequestValues(buildScout) * request.getPriority());
      
      else if (request.getRequest() == 1)
        alternatives.put(garrison, alternatives.get(garrison) + ai.getPersonality().getValueRequestValues(garrison) * request.getPriority());
      
      else if (request.getRequest() == 9)
        alternatives.put(guardCave, alternatives.get(guardCave) + ai.getPersonality().getValueRequestValues(guardCave) * request.getPriority());
      
      else if (request.getRequest() == 3)
        alternatives.put(increasePop, alternatives.get(increasePop) + ai.getPersonality().getValueRequestValues(increasePop) * request.getPriority());
      
      else if (request.getRequest() == 5)
        alternatives.put(newSettlement, alternatives.get(newSettlement) + ai.getPersonality().getValueRequestValues(newSettlement) * request.getPriority());
      
      else if (request.getRequest() == 10)
        alternatives.put(raid, alternatives.get(raid) + ai.getPersonality().getValueRequestValues(raid) * request.getPriority());
      
      else if (request.getRequest() == 8)
        alternatives.put(repelIncursion, alternatives.get(repelIncursion) + ai.getPersonality().getValueRequestValues(repelIncursion) * request.getPriority());
      
      else if (request.getRequest() == 6)
        alternatives.put(standingArmy, alternatives.get(standingArmy) + ai.getPersonality().getValueRequestValues(standingArmy) * request.getPriority());
      
      else if (request.getRequest() == 7)
        alternatives.put(conquerSettlement, alternatives.get(conquerSettlement) + ai.getPersonality().getValueRequestValues(conquerSettlement) * request.getPriority());
      
      else if (request.getRequest() == 11)
        alternatives.put(buildArmyReserve, alternatives.get(buildArmyReserve) + ai.getPersonality().getValueRequestValues(buildArmyReserve) * request.getPriority());
      
      else if (request.getRequest() == 12)
        alternatives.put(attackNeutral, alternatives.get(attackNeutral) + ai.getPersonality().getValueRequestValues(attackNeutral) * request.getPriority());
      
      else if (request.getRequest() == 4)
        alternatives.put(buildRoad, alternatives.get(buildRoad) + ai.getPersonality().getValueRequestValues(buildRoad) * request.getPriority());
      
      else if (request.getRequest() == 13)
        alternatives.put(upgradeArmyReserve, alternatives.get(upgradeArmyReserve) + ai.getPersonality().getValueRequestValues(upgradeArmyReserve) * request.getPriority());
      
      else if (request.getRequest() == 14)
        alternatives.put(buildPatrolFleet, alternatives.get(buildPatrolFleet) + ai.getPersonality().getValueRequestValues(buildScout) * request.getPriority());
      
      else if (request.getRequest() == 15)
        alternatives.put(buildNavalFleet, alternatives.get(buildNavalFleet) + ai.getPersonality().getValueRequestValues(standingArmy) * request.getPriority());
      
      else if (request.getRequest() == 16)
        alternatives.put(disbandArmyReserve, alternatives.get(disbandArmyReserve) + ai.getPersonality().getValueRequestValues(upgradeArmyReserve) * request.getPriority());
      
      else if (request.getRequest() == 17)
        alternatives.put(blockade, alternatives.get(blockade) + ai.getPersonality().getValueRequestValues(conquerSettlement) * request.getPriority());
      
      else if (request.getRequest() == 18)
        alternatives.put(liftBlockade, alternatives.get(liftBlockade) + ai.getPersonality().getValueRequestValues(repelIncursion) * request.getPriority());
      
    }
    
    // plannerTypes is indexed by the map key, so every key has to lie within the array bounds.
    for (Map.Entry<Integer, Double> alt : alternatives.entrySet()) {
      LogWriter.outputAI(ai.getEmpire(), String.format("Alternative: %s, value: %.2f", plannerTypes[alt.getKey()], alt.getValue()));
    }
    
    // --- repeatedly run the sub method of the highest valued alternative
    LogWriter.outputAI(ai.getEmpire(), String.format("<b>Processing alternatives</b>"));
    
    // Scores are not changed in this method after the request pass, so the loop only ends when the
    // case methods, which receive the chosen entry itself, bring values down to zero or below. The
    // settlement and shipyard lists are the same objects on every pass, so changes a case method
    // makes to them carry into later picks.
    boolean allocatingLoop = true;    
    while (allocatingLoop) {
                    
      // best is cleared on each pass so the search runs again over the current scores.
      Map.Entry<Integer, Double> best = null;
      
      for (Map.Entry<Integer, Double> alt : alternatives.entrySet()) {
        // With && binding tighter than ||, this reads as (positive and nothing chosen yet) or
        // (positive and above the current best). A non-positive value with best still null fails
        // the first check of the second clause, so best.getValue() is never called on null.
        // Because the comparison is strict, a tie keeps whichever entry the HashMap iteration met
        // first.
        if (alt.getValue() > 0.0 && best == null || 
            alt.getValue() > 0.0d && alt.getValue() > best.getValue()) {
          best = alt;          
        }        
      }
      
      // No positive score remains here. Otherwise the chosen key selects its case method: most
      // take the world, data and all three settlement lists, the two fleet cases and liftBlockade
      // take the free shipyards, and disband and blockade take neither list.
      if (best == null) {
        LogWriter.outputAI(ai.getEmpire(), String.format("No alternatives left. Planner has been ended."));
        allocatingLoop = false;
      }
      
      else if (best.getKey() == Planner.buildArmyReserve) 
        PlannerMethods.case_buildArmyReserve(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.buildScout)     
        PlannerMethods.case_buildScout(best, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.conquerSettlement)       
        PlannerMethods.case_conquerSettlement(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.garrison)       
        PlannerMethods.case_garrison(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.guardCave)       
        PlannerMethods.case_guardCave(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.increasePop)       
        PlannerMethods.case_increasePop(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.raid)       
        PlannerMethods.case_raid(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.newSettlement)       
        PlannerMethods.case_newSettlement(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.repelIncursion)       
        PlannerMethods.case_repelIncursion(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.standingArmy)       
        PlannerMethods.case_standingArmy(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.attackNeutral)       
        PlannerMethods.case_attackNeutral(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.buildRoad)       
        PlannerMethods.case_buildRoad(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.upgradeArmyReserve)       
        PlannerMethods.case_upgradeArmyReserve(best, world, data, ai, freeSettlements, majorSettlements, minorSettlements);
      
      else if (best.getKey() == Planner.buildPatrolFleet)       
        PlannerMethods.case_buildPatrolFleet(best, world, ai, freeShipyards);
      
      else if (best.getKey() == Planner.buildNavalFleet)       
        PlannerMethods.case_buildNavalFleet(best, world, ai, freeShipyards);
      
      else if (best.getKey() == Planner.disbandArmyReserve)       
        PlannerMethods.case_disbandArmyReserve(best, world, data, ai);
      
      else if (best.getKey() == Planner.blockade)       
        PlannerMethods.case_blockade(best, world, data, ai);
      
      else if (best.getKey() == Planner.liftBlockade)       
        PlannerMethods.case_liftBlockade(best, world, data, ai, freeShipyards);
    }    
  }
}
