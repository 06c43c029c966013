package com.torrazo.richclient.local.data.view.rangedatabuilder;

import com.torrazo.richclient.local.data.view.boundaries.FieldBoundaries;

import java.util.List;

/**
 * Gives the ranges that limit a view's data.
 */
public interface IRangeDataBuilder {
  List<FieldBoundaries> getFieldBoundaries();
}
