/*
 * Builds one view definition for each data control on a task's form whose data source is known,
 * recording which fields are the key, value and display fields and how the control's range is
 * built. buildDataControlSourceDefinitions picks controls with the ControlTable data-control
 * predicate, looks up each source definition by control index and ISN, and passes every new view
 * definition to createRangeDataBuilder. That helper resolves each range field through the view, so
 * the view may gain fields before its range builder is set. A task without a form, or a control
 * whose source has no definition, adds nothing to the list.
 */
package com.torrazo.richclient.tasks;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.gui.MgControl;
import com.torrazo.richclient.gui.Property;
import com.torrazo.richclient.local.data.DataSourceReference;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;
import com.torrazo.richclient.local.data.view.DataControlSourceViewDefinition;
import com.torrazo.richclient.local.data.view.boundaries.FieldBoundaries;
import com.torrazo.richclient.local.data.view.rangedatabuilder.DataControlRangeDataBuilder;
import com.torrazo.richclient.local.data.view.rangedatabuilder.IRangeDataBuilder;
import com.torrazo.richclient.rt.BoundaryFactory;
import com.torrazo.richclient.rt.IDataSourceViewDefinition;
import com.torrazo.unipaas.management.gui.ControlTable;
import com.torrazo.unipaas.management.gui.MgControlBase;
import com.torrazo.unipaas.management.gui.MgFormBase;
import com.torrazo.util.Enums;
import com.torrazo.util.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * builder of data source definitions list
 * 
 */
public class DataSourceDefinitionsBuilder {
  /**
   * build task list of data source definition
   * 
   */
  public static List<IDataSourceViewDefinition> buildDataControlSourceDefinitions(Task task) throws Exception {
    List<IDataSourceViewDefinition> viewDefs = new ArrayList<IDataSourceViewDefinition>();
    MgFormBase form = task.getForm();
    // A task without a form yields an empty list, never null.
    if (form == null) {
      return viewDefs;
    }
    Predicate<MgControlBase> predicateEvent = new Predicate<MgControlBase>() {
      @Override
      public boolean invoke(MgControlBase obj) {
        return ControlTable.selectDataControlPredicate(obj);
      }
    };

    List<MgControlBase> dcs = form.CtrlTab().getControls(predicateEvent);
    for (MgControlBase dc : dcs) {
      
      DataSourceId sourceId = new DataSourceId();
      // The lookup key combines the control index and the object ISN taken from the control's
      // source table reference.
      sourceId.setCtlIdx(dc.getSourceTableReference().getCtlIndex());
      sourceId.setIsn(dc.getSourceTableReference().getObjectISN());
     DataSourceDefinition dsDef= ClientManager.getInstance().getLocalManager().getApplicationDefinitions().getDataSourceDefinitionManager().getDataSourceDefinition(sourceId);
      // A control whose source has no definition is skipped without error.
      if (dsDef != null) {
        DataSourceReference dataSourceRef = new DataSourceReference(dsDef, Enums.Access.READ);
        Property indexProperty = dc.getProp(445);
        // These three properties hold 1-based positions, so 1 becomes index 0 here.
        int keyIndex = indexProperty.getValueInt() - 1;
        Property valueFieldProperty = dc.getProp(444);
        int valueFieldIndex = valueFieldProperty.getValueInt() - 1;
        Property displayFieldProperty = dc.getProp(443);
        int displayFieldIndex = displayFieldProperty.getValueInt() - 1;
        DataControlSourceViewDefinition viewDef = new DataControlSourceViewDefinition(dataSourceRef, keyIndex, valueFieldIndex, 
        		displayFieldIndex, dc.getDitIdx());
        // The view definition is passed in so that range fields can be resolved against it before
        // it is added to the list.
        viewDef.setRangeDataBuilder(createRangeDataBuilder(((MgControl) dc).getRangeBoundaryFactories(), task, viewDef));
        viewDefs.add(viewDef);

      }

    }
    return viewDefs;
  }
  
  /**
   * builds an IRangeDataBuilder according to dc's range definition.
   * 
   * @param boundaryFactories dc range definition (based on boundary factories)
   * @param task enclosing task
   * @param sourceView view descriptor
   * @return the range data builder
   */
  private static IRangeDataBuilder createRangeDataBuilder (Iterable<BoundaryFactory> boundaryFactories , Task task, DataControlSourceViewDefinition  sourceView){
	  //boundaryFactories == null results a valid dc with no range
	  DataSourceDefinition dsDefinition = sourceView.getTaskDataSource().getDataSourceDefinition();
	  ArrayList<FieldBoundaries> fieldBoundaries = new ArrayList<FieldBoundaries>();
	  // Null factories mean the control has no range, giving a builder with an empty boundary
	  // list.
	  if (boundaryFactories != null) {
		  for (BoundaryFactory factory : boundaryFactories) {
			  FieldBoundaries fieldBoundary = new FieldBoundaries();
			  // The boundary field index is 1-based: 3 reads Fields.get(2).
			  fieldBoundary.setDBField(dsDefinition.Fields.get(factory.getBoundaryFieldIndex() - 1));
			  // The position the view reports for this field is stored, so the range applies to
			  // that column of the view.
			  fieldBoundary.setIndexInView(sourceView.findOrAddField(fieldBoundary.getDBField()));
			  // Each boundary is created against the task and the view's own data source.
			  fieldBoundary.setRange(factory.CreateBoundary(task, sourceView.getTaskDataSource()));
			  fieldBoundaries.add(fieldBoundary);
		  }
	  }
	  return new DataControlRangeDataBuilder(fieldBoundaries);
  }

}
