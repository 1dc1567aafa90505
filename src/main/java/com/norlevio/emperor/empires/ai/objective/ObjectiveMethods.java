/*
 * Tells whether an AI's objectives already hold a governor, counting the four fleet types against
 * shipyard claims and every other type against company claims. Both public checks share one scan
 * in isClaimed.
 */
package com.norlevio.emperor.empires.ai.objective;

import com.norlevio.emperor.empires.ai.AI;
import com.norlevio.emperor.empires.ai.planner.Planner;
import com.norlevio.emperor.empires.ai.settlement.SettlementAI;

/**
 * Which governors the AI's objectives claim: fleet objectives claim a shipyard, the rest a
 * settlement's company production.
 */
public class ObjectiveMethods {

  public static boolean isFleet(int type) {
    return type == Planner.buildPatrolFleet || type == Planner.buildNavalFleet
        || type == Planner.blockade || type == Planner.liftBlockade;
  }

  public static boolean isSettlementClaimedCompany(AI ai, SettlementAI governor) {
    return isClaimed(ai, governor, false);
  }

  public static boolean isSettlementClaimedSquadron(AI ai, SettlementAI governor) {
    return isClaimed(ai, governor, true);
  }

  private static boolean isClaimed(AI ai, SettlementAI governor, boolean fleet) {
    for (Objective objective : ai.getObjectives()) {
      // Governors are compared by identity, and the fleet test must match, so one governor can
      // carry a fleet and a land objective at once.
      if (objective.getGovernor() == governor && isFleet(objective.getType()) == fleet) {
        return true;
      }
    }
    return false;
  }
}
