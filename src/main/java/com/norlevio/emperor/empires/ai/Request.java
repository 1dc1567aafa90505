package com.norlevio.emperor.empires.ai;

import com.norlevio.emperor.empires.world.map.Sector;

/**
 * A need raised for the planner: its request code (numbered as Planner maps them), priority 0..4,
 * target sector and size (the enemy companies or warships seen there, 0 if none).
 */
public class Request {

  private int request;
  private int priority;
  private Sector target;
  private int size;

  public Request(int request, int priority, Sector target, int size) {
    this.request = request;
    this.priority = priority;
    this.target = target;
    this.size = size;
  }

  public int getRequest() {
    return request;
  }

  public int getPriority() {
    return priority;
  }

  public Sector getTarget() {
    return target;
  }

  public int getSize() {
    return size;
  }
}
