/*
 * Keeps object references in insertion order, allowing duplicates and nulls, and iterates them
 * with the backing list's own iterator.
 */
package com.torrazo.unipaas.management.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectReferencesCollection implements Iterable<ObjectReferenceBase> {
  private final List<ObjectReferenceBase> _refs = new ArrayList<ObjectReferenceBase>();

  public void add(ObjectReferenceBase ref) {
    _refs.add(ref);
  }

  @Override
  public Iterator<ObjectReferenceBase> iterator() {
    return _refs.iterator();
  }
}
