package com.symebex.omg.events;

public class Status {

  public final String path;
  public final boolean state;

  public Status(String path, boolean state) {
    this.path = path;
    this.state = state;
  }
}
