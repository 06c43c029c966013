/*
 * Tests DataSourceDefinitionsBuilder.buildDataControlSourceDefinitions, which turns the controls
 * on a task's form into view definitions over registered data sources. The static block registers
 * one source, with control index 1 and ISN 12 and the fields code, name and city. dataControl
 * makes a control for table 1 with a given ISN and range list, and sets properties 445, 444 and
 * 443 to 1, 2 and 3. build places controls on a form and wraps it in a Task. The checks cover
 * which controls give views, the field indexes, and how range boundaries map to fields and view
 * positions.
 */
package com.torrazo.richclient.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.Property;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;
import com.torrazo.richclient.local.data.view.DataControlSourceViewDefinition;
import com.torrazo.richclient.local.data.view.boundaries.FieldBoundaries;
import com.torrazo.richclient.rt.BoundaryFactory;
import com.torrazo.richclient.rt.IDataSourceViewDefinition;
import com.torrazo.unipaas.management.gui.MgControlBase;
import com.torrazo.unipaas.management.gui.MgFormBase;
import com.torrazo.unipaas.management.gui.TableReference;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DataSourceDefinitionsBuilderTest {
  /**
   * The same list object is registered and later compared with assertSame, so the view must hold
   * this very list.
   */
  private static final List<DBField> FIELDS = Arrays.asList(new DBField("code"), new DBField("name"), new DBField("city"));

  static {
    DataSourceId id = new DataSourceId();
    id.setCtlIdx(1);
    id.setIsn(12);
    ClientManager.getInstance().getLocalManager().getApplicationDefinitions().getDataSourceDefinitionManager()
        .add(new DataSourceDefinition(id, FIELDS));
  }

  private static MgControl dataControl(int isn, List<BoundaryFactory> range) {
    // The first constructor argument, 4, comes back from the view's getDitIdx.
    MgControl control = new MgControl(4, new TableReference(1, isn), range);
    // The values 1, 2 and 3 come back as key index 0, value field index 1 and display field index
    // 2, each one less than its value.
    control.setProp(445, new Property("1"));
    control.setProp(444, new Property("2"));
    control.setProp(443, new Property("3"));
    return control;
  }

  private static List<IDataSourceViewDefinition> build(MgControlBase... controls) throws Exception {
    MgFormBase form = new MgFormBase();
    for (MgControlBase control : controls)
      form.CtrlTab().add(control);
    return DataSourceDefinitionsBuilder.buildDataControlSourceDefinitions(new Task(form));
  }

  @Test
  public void dataControlGetsAViewOverItsSource() throws Exception {
    // Each boundary gives a field number counted from 1, plus a min and a max: 3 is city and 1 is
    // code. Field 3 appears twice.
    List<BoundaryFactory> range = Arrays.asList(new BoundaryFactory(3, "A", "M"), new BoundaryFactory(1, "100", "200"), new BoundaryFactory(3, "N", "Z"));
    // Only the control with ISN 12 yields a view. The plain control and the control with the
    // unregistered ISN 99 add nothing.
    List<IDataSourceViewDefinition> views = build(new MgControlBase(2, null), dataControl(12, range), dataControl(99, range));

    assertEquals(1, views.size());
    DataControlSourceViewDefinition view = (DataControlSourceViewDefinition) views.get(0);
    assertSame(FIELDS, view.getTaskDataSource().getDataSourceDefinition().Fields);
    assertEquals(0, view.getKeyIndex());
    assertEquals(1, view.getValueFieldIndex());
    assertEquals(2, view.getDisplayFieldIndex());
    assertEquals(4, view.getDitIdx());
    List<FieldBoundaries> boundaries = view.getRangeDataBuilder().getFieldBoundaries();
    assertEquals(3, boundaries.size());
    // City is the first field placed in the view, so it gets index 0. Code comes next and gets
    // index 1.
    assertSame(FIELDS.get(2), boundaries.get(0).getDBField());
    assertEquals(0, boundaries.get(0).getIndexInView());
    assertEquals("A", boundaries.get(0).getRange().getMin());
    assertEquals("M", boundaries.get(0).getRange().getMax());
    assertSame(FIELDS.get(0), boundaries.get(1).getDBField());
    assertEquals(1, boundaries.get(1).getIndexInView());
    assertEquals("200", boundaries.get(1).getRange().getMax());
    assertEquals(0, boundaries.get(2).getIndexInView()); // a field already in the view keeps its index
  }

  @Test
  public void noFormOrNoRangeGiveEmptyLists() throws Exception {
    // A task without a form gives an empty list rather than an exception.
    assertTrue(DataSourceDefinitionsBuilder.buildDataControlSourceDefinitions(new Task(null)).isEmpty());
    // A null range list still yields a view, but with no boundaries.
    DataControlSourceViewDefinition view = (DataControlSourceViewDefinition) build(dataControl(12, null)).get(0);
    assertTrue(view.getRangeDataBuilder().getFieldBoundaries().isEmpty());
  }
}
