package com.norlevio.emperor.empires.ai.settlement;

import com.norlevio.emperor.empires.ai.planner.PlannerData;
import com.norlevio.emperor.empires.world.settlement.Settlement;
import com.norlevio.emperor.empires.world.settlement.SettlementMethods;

/**
 * The AI's governor of one of its settlements.
 */
public class SettlementAI {

  private Settlement settlement;

  public SettlementAI(Settlement settlement) {
    this.settlement = settlement;
  }

  public Settlement getSettlement() {
    return settlement;
  }

  /** A settlement of at least PlannerData.minMajorPop people can raise an army. */
  public boolean isMilitaryCapacity() {
    return SettlementMethods.getTotalPopulation(settlement) >= PlannerData.minMajorPop;
  }
}
