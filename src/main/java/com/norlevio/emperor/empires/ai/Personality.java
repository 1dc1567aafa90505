package com.norlevio.emperor.empires.ai;

/**
 * An AI's weights for the requests it gets, one per planner type 0..12.
 */
public class Personality {

  private double[] valueRequestValues;

  public Personality(double[] valueRequestValues) {
    this.valueRequestValues = valueRequestValues;
  }

  public double getValueRequestValues(int plannerType) {
    return valueRequestValues[plannerType];
  }
}
