package com.torrazo.richclient.gui;

import com.torrazo.richclient.rt.BoundaryFactory;
import com.torrazo.unipaas.management.gui.MgControlBase;
import com.torrazo.unipaas.management.gui.TableReference;

/**
 * A control of the rich client, with the range of its data source (null for none).
 */
public class MgControl extends MgControlBase {
  private final Iterable<BoundaryFactory> _rangeBoundaryFactories;

  public MgControl(int ditIdx, TableReference sourceTableReference, Iterable<BoundaryFactory> rangeBoundaryFactories) {
    super(ditIdx, sourceTableReference);
    _rangeBoundaryFactories = rangeBoundaryFactories;
  }

  public Iterable<BoundaryFactory> getRangeBoundaryFactories() {
    return _rangeBoundaryFactories;
  }
}
