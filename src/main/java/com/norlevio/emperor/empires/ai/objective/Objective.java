package com.norlevio.emperor.empires.ai.objective;

import com.norlevio.emperor.empires.ai.settlement.SettlementAI;
import com.norlevio.emperor.empires.world.map.Sector;

/**
 * A task the planner gave an AI: its planner type, the governor it claims, its target sector and,
 * for settlers, the population and krant they take along.
 */
public class Objective {

  private int type;
  private SettlementAI governor;
  private Sector target;
  private int population;
  private int krant;

  public Objective(int type, SettlementAI governor, Sector target) {
    this(type, governor, target, 0, 0);
  }

  public Objective(int type, SettlementAI governor, Sector target, int population, int krant) {
    this.type = type;
    this.governor = governor;
    this.target = target;
    this.population = population;
    this.krant = krant;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public SettlementAI getGovernor() {
    return governor;
  }

  public Sector getTarget() {
    return target;
  }

  public void setTarget(Sector target) {
    this.target = target;
  }

  public int getPopulation() {
    return population;
  }

  public int getKrant() {
    return krant;
  }
}
