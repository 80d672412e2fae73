/*
 * Wraps a JGraphX graph of vertices and edges together with its Swing component, styles, undo
 * support, selection and change notifications, and structural validation. Cell add and remove
 * events, in-place label edits and mouse presses on the component are turned into calls on the
 * registered listener lists. A right mouse click deletes the clicked cell, optionally after a
 * confirmation dialog. validate runs a fixed chain of validators and keeps their failure
 * descriptions for getErrorMessage, so that method reflects the latest validate call.
 */
package model;

import com.mxgraph.layout.mxGraphLayout;
import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxUndoManager;
import com.mxgraph.util.mxUndoableEdit;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;

import configuration.ConfigurationFactory;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

import locale.LocaleFactory;

import main.gui.GraphComponent;
import main.listeners.CellListener;
import main.listeners.GraphChangeListner;
import main.listeners.GraphMouseListener;
import main.listeners.LabelChangeListener;
import main.others.NameGenerator;

import model.structures.AbstractGraphCell;
import model.structures.GraphEdge;
import model.validators.EndAchievable;
import model.validators.EndExistValidator;
import model.validators.GraphValidator;
import model.validators.IncomingEdgeValidator;
import model.validators.NodeAchievableFromStart;
import model.validators.NotEmptyValidator;
import model.validators.StartExistsValidator;
import model.validators.StartWithoutIncomingEdges;

public class GraphModel implements GraphMouseListener, Serializable {

	/**
	 * A vertex counts as the start only by having exactly this style string; containsStart and the
	 * edge-added handler compare against it.
	 */
	public static final String STYLE_START = "StartStyle";
	public static final String STYLE_NODE = "NodeStyle";
	public static final mxGeometry GEOMETRY_START = new mxGeometry(0, 0, 70, 25);
	public static final mxGeometry GEOMETRY_NODE = new mxGeometry(0, 0, 40, 40);

	public boolean proritiesVisualizationTurnedOn = false;

	private mxGraph graph;
	/**
	 * Assigned only in the cellsAdded edge handler, to the source of a newly added edge when that
	 * source has STYLE_START.
	 */
	public mxICell start;
	private GraphComponent myComponent;

	private List<GraphChangeListner> changeListeners;
	private List<LabelChangeListener> labelChangeListeners;
	private List<CellListener> cellListeners;
	private List<GraphValidator> validators;
	private List<String> errors;

	public mxUndoManager undoManager;

	/**
	 * Feeds every undoable edit from the graph model and view into undoManager; the field is read
	 * when the event fires, so undoManager can be assigned later in the constructor.
	 */
	public mxEventSource.mxIEventListener undoHandler = new mxEventSource.mxIEventListener() {
		public void invoke(Object source, mxEventObject evt) {
			undoManager.undoableEditHappened((mxUndoableEdit) evt.getProperty("edit"));
		}
	};

	/**
	 * Routes in-place label edits into the cell's AbstractGraphCell user object instead of
	 * replacing it with the typed String.
	 */
	private class CustomizedGraph extends mxGraph {
		@Override
		public void cellLabelChanged(Object cell, Object newValue, boolean autoSize) {
			if (cell instanceof mxCell && newValue != null) {
				Object userValue = ((mxCell)cell).getValue();
				if(userValue instanceof AbstractGraphCell){
					String newText = newValue.toString();
					((AbstractGraphCell)userValue).setName(newText);  //Store the new label value
					// Passing the renamed user object on keeps the cell's value an
					// AbstractGraphCell, where the super call would otherwise store the plain
					// text.
					newValue = userValue;

					for(LabelChangeListener l: labelChangeListeners){
						l.onLabelChanged((AbstractGraphCell)userValue);
					}
				}
			}
			// All change listeners fire for every label edit, even when the value is not an
			// AbstractGraphCell, and before the superclass applies the change to the model.
			for(GraphChangeListner l: changeListeners){
				l.onChange();
			}
			super.cellLabelChanged(cell, newValue, autoSize);
		}
	}

	public GraphModel(){
		graph = new CustomizedGraph();

		changeListeners = new ArrayList<>();  
		labelChangeListeners = new ArrayList<>(); 
		cellListeners = new ArrayList<>();
		errors = new ArrayList<>();
		validators = new ArrayList<>();
		initValidators();

		// This is a static switch, so it turns off image transfer for every graph in the
		// application.
		mxGraphTransferable.enableImageSupport = false;
		graph.getModel().addListener("undo", undoHandler);
		graph.getView().addListener("undo", undoHandler);
		// A local handler that shadows the field: after each undo or redo it selects the cells the
		// edit touched.
		mxEventSource.mxIEventListener undoHandler = new mxEventSource.mxIEventListener() {
			public void invoke(Object source, mxEventObject evt) {	
				List<mxUndoableEdit.mxUndoableChange> changes = ((mxUndoableEdit) evt.getProperty("edit"))
						.getChanges();
				graph.setSelectionCells(graph
						.getSelectionCellsForChanges(changes));
			}
		};

		undoManager = new mxUndoManager();	
		undoManager.addListener("undo", undoHandler);
		undoManager.addListener("redo", undoHandler);

		// Edges must have both ends, which the cellsAdded handler relies on when it reads an
		// edge's source.
		graph.setAllowDanglingEdges(false);
		graph.setCellsResizable(true);
		graph.setCellsBendable(false);
		graph.setCellsDisconnectable(false);

		setNodeStyles();

		// The component must exist before addListeners, which hooks its graph control.
		myComponent = new GraphComponent(this);
		myComponent.addRightButtonListener(this);

		addListeners();
	}

	/**
	 * The order here is the order of messages in getErrorMessage.
	 */
	private void initValidators(){
		validators.add(new NotEmptyValidator());
		validators.add(new StartExistsValidator());
		validators.add(new StartWithoutIncomingEdges());
		validators.add(new IncomingEdgeValidator());
		validators.add(new EndExistValidator());
		validators.add(new EndAchievable());
		validators.add(new NodeAchievableFromStart());
	}

	private void addListeners(){
		graph.addListener("cellsAdded",new mxEventSource.mxIEventListener() {

			public void invoke(Object o, mxEventObject eo) {
				// Only the first cell of each added batch is checked. When it is an edge, this
				// handler names it, records a start, lays out parallel edges and notifies change
				// listeners, and the handler registered below notifies them again for the same
				// event.
				Object[] cells = (Object[])eo.getProperty("cells");
				mxCell cell = (mxCell)cells[0];
				if(cell.isEdge()){
					mxICell src = cell.getSource();
					// An edge whose value is an empty string gets a GraphEdge with the next
					// generated edge name.
					if(cell.getValue().equals("")){
						cell.setValue(new GraphEdge(NameGenerator.getNextEdgeName()));
					}
					if(src.getStyle().equals(GraphModel.STYLE_START)){
						start = src;
					}
					// The parallel-edge layout spreads out edges that join the same two vertices,
					// inside one model update so it forms a single change.
					mxGraphLayout layout = new mxParallelEdgeLayout(getGraph());
					getGraph().getModel().beginUpdate();
					try
					{
						layout.execute(getGraph().getDefaultParent());
					}
					finally
					{
						getGraph().getModel().endUpdate();
					}
					for(GraphChangeListner l: changeListeners){
						l.onChange();
					}
					return;
				}
			}
		});

		addCellsAddedListener(new mxEventSource.mxIEventListener() {
			public void invoke(Object o, mxEventObject eo) {
				for(GraphChangeListner l: changeListeners){
					l.onChange();
				}			
			}
		});

		addCellsRemovedListener(new mxEventSource.mxIEventListener() {
			public void invoke(Object o, mxEventObject eo) {

				for(GraphChangeListner l: changeListeners){
					l.onChange();
				}		
			}
		});

		myComponent.getGraphControl().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Clicks on empty space give null and notify no one.
				mxICell cell = (mxICell) myComponent.getCellAt(e.getX(), e.getY());
				if (cell == null) { return;	}
				for(CellListener c : cellListeners){
					c.cellSelected(cell);
				}				
			}
		});

	}

	public void addCellSelectionListener(CellListener l){
		cellListeners.add(l);
	}

	public void addCellsAddedListener(mxEventSource.mxIEventListener listener ){
		graph.addListener("cellsAdded", listener);
	}

	public void addCellsRemovedListener(mxEventSource.mxIEventListener listener){
		graph.addListener("cellsRemoved", listener);
	}

	public void addChangeListener(GraphChangeListner l){
		changeListeners.add(l);
	}

	public void addLabelChangeListener(LabelChangeListener l){
		labelChangeListeners.add(l);
	}

	public void setNodeStyles(){
		Hashtable<String, Object> style = new Hashtable<>();
		style.put(mxConstants.STYLE_FILLCOLOR, mxUtils.getHexColorString(Color.WHITE));
		style.put(mxConstants.STYLE_STROKEWIDTH, 1.5);
		style.put(mxConstants.STYLE_STROKECOLOR, mxUtils.getHexColorString(new Color(0,0,170)));       
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_ELLIPSE);
		graph.getStylesheet().putCellStyle(STYLE_NODE, style);

		Hashtable<String, Object> startStyle = new Hashtable<>();
		startStyle.put(mxConstants.STYLE_FILLCOLOR, mxUtils.getHexColorString(Color.GREEN));
		startStyle.put(mxConstants.STYLE_STROKEWIDTH, 1.5);
		startStyle.put(mxConstants.STYLE_STROKECOLOR, mxUtils.getHexColorString(new Color(0,0,170)));    
		startStyle.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		graph.getStylesheet().putCellStyle(STYLE_START, startStyle);
	}

	public mxGraph getGraph() {
		return graph;
	}

	public GraphComponent getComponent(){
		return myComponent;
	}

	public void onNothingSelected(){}

	public void onLeftButtonVertexSelected(mxCell cell){}

	public void onLeftButtonEdgeSelected(mxCell cell){}

	/**
	 * Vertices share the edge deletion path.
	 */
	public void onRightButtonVertexSelected(mxCell cell){
		onRightButtonEdgeSelected(cell);
	}

	public void onRightButtonEdgeSelected(mxCell cell){
		// With confirmation turned on, only OK removes the cell; Cancel or closing the dialog
		// keeps it.
		if(ConfigurationFactory.getConfirmGraphItemDelete()){
			int result = JOptionPane.showConfirmDialog(null, 
					LocaleFactory.getCaption("really_delete_the_graph_item"), 
					LocaleFactory.getCaption("confirm_delete"), JOptionPane.OK_CANCEL_OPTION);
			if(result==JOptionPane.OK_OPTION){	
				// removeCells with one argument also removes edges connected to the cell, and
				// fires cellsRemoved, which notifies the change listeners.
				graph.removeCells(new Object[]{cell}); 
			}
		} else {
			graph.removeCells(new Object[]{cell});
		}
	}

	@SuppressWarnings("unchecked")
	public ArrayList<mxICell> getNodes(){
		// Only direct children of the default parent are scanned; for children [v1, e1, v2] the
		// result is [v1, v2].
		Object[] n = graph.getChildCells(graph.getDefaultParent());
		ArrayList<mxICell> line = new ArrayList<>();
		for(Object o : n){
			mxICell node = (mxICell)o;
			if(node.isVertex()){
				line.add(node);
			}
		}
		return line;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<mxICell> getEdges(){
		Object[] n = graph.getChildCells(graph.getDefaultParent());
		ArrayList<mxICell> line = new ArrayList<>();
		for(Object o : n){
			mxICell edge = (mxICell)o;
			if(edge.isEdge()){
				line.add(edge);
			}
		}
		return line;
	}

	@SuppressWarnings("unchecked")
	public boolean containsStart(){
		// Stops at the first vertex with the start style; an empty graph gives false.
		Object[] all = graph.getChildVertices(graph.getDefaultParent());
		for(Object o: all){
			mxICell cell = (mxICell) o;
			if(cell.getStyle().equals(STYLE_START)){
				return true;
			}
		}
		return false;
	}

	public boolean validate(){
		errors.clear();
		// Every validator runs even after one fails, and errors is rebuilt on each call.
		for(GraphValidator validator: validators){
			if(!validator.validate(graph)){
				errors.add(validator.getDescription());
			}
		}
		return errors.isEmpty();
	}

	public String getErrorMessage(){
		StringBuilder sb = new StringBuilder();
		for(String error: errors){
			// Each message ends with a newline, the last one included; with no errors the result
			// is empty.
			sb.append(error).append("\n"); 
		}
		return sb.toString();
	}
}
