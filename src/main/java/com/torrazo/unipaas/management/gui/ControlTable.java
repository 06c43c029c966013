package com.torrazo.unipaas.management.gui;

import com.torrazo.util.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of a form.
 */
public class ControlTable {
  private final List<MgControlBase> _controls = new ArrayList<MgControlBase>();

  public void add(MgControlBase control) {
    _controls.add(control);
  }

  public List<MgControlBase> getControls(Predicate<MgControlBase> predicate) {
    List<MgControlBase> selected = new ArrayList<MgControlBase>();
    for (MgControlBase control : _controls)
      if (predicate.invoke(control))
        selected.add(control);
    return selected;
  }

  /** a data control takes its data from a data source */
  public static boolean selectDataControlPredicate(MgControlBase control) {
    return control.getSourceTableReference() != null;
  }
}
