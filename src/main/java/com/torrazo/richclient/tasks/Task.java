package com.torrazo.richclient.tasks;

import com.torrazo.unipaas.management.gui.MgFormBase;

/**
 * A task, with its form (null for a task without one).
 */
public class Task {
  private final MgFormBase _form;

  public Task(MgFormBase form) {
    _form = form;
  }

  public MgFormBase getForm() {
    return _form;
  }
}
