/*
 * Maps integer tick-mark codes to tick-mark kinds.
 */
package com.fr.android.chart.core;

public enum IFTickMark {

  NONE(0),
  INSIDE(1),
  OUTSIDE(2),
  CROSS(3);

  private int mark;
  private static IFTickMark[] arrayOfValues;

  IFTickMark(int mark) {
    this.mark = mark;
  }

  /**
   * values() is cached on first use, because each call to it builds a new array. Any code without
   * a match returns NONE.
   */
  public static IFTickMark parse(int i) {
    if (arrayOfValues == null) {
      arrayOfValues = IFTickMark.values();
    }
    for (IFTickMark iterator : arrayOfValues) {
      if (iterator.mark == i) {
        return iterator;
      }
    }
    return NONE;
  }

}
