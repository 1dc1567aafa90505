package com.norlevio.emperor.empires.ai;

import com.norlevio.emperor.empires.ai.objective.Objective;
import com.norlevio.emperor.empires.ai.settlement.SettlementAI;
import com.norlevio.emperor.empires.world.empire.Empire;

import java.util.ArrayList;
import java.util.List;

/**
 * One AI-run empire: its governors (one per settlement), the requests it raised this turn, its
 * personality and the objectives the planner has given it.
 */
public class AI {

  private Empire empire;
  private Personality personality;
  private List<SettlementAI> governors = new ArrayList<SettlementAI>();
  private List<Request> requests = new ArrayList<Request>();
  private List<Objective> objectives = new ArrayList<Objective>();

  public AI(Empire empire, Personality personality) {
    this.empire = empire;
    this.personality = personality;
  }

  public Empire getEmpire() {
    return empire;
  }

  public Personality getPersonality() {
    return personality;
  }

  public List<SettlementAI> getGovernors() {
    return governors;
  }

  public List<Request> getRequests() {
    return requests;
  }

  public List<Objective> getObjectives() {
    return objectives;
  }
}
