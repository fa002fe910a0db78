/*
 * Search form models that keep a filter map from field name to FormField and turn it into query
 * conditions and saved-session trees. The constructor calls createFilterMap, so each subclass
 * fills its filters before the model is used. createAssociatedSessionQuery walks this model and
 * any AbstractSearchModel values in the children map, adding one QuerySessionTreeNode per model
 * that is tagged with the class name and holds its non-empty field values. updateFromSession goes
 * the other way: it finds the node with the matching tag and writes its values back through
 * getPmView(). A field's LiteralConverter is used whenever its FormField asks for conversion.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.beans.PropertyNotFoundException;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

abstract public class AbstractSearchModel extends AbstractModel {

	private static final long serialVersionUID = -6093753920065238481L;

	public static final String FILTER_MAP = "filterMap";
	public static final String CHILDREN = "children";

	private Map filterMap;
	private Map children;

	/**
	 * Constructor
	 */
	protected AbstractSearchModel (){
		super();

		// createFilterMap runs from the base constructor, before subclass field initialisers and
		// constructor bodies, so an override must not rely on subclass fields set there.
		createFilterMap();
	}

	/**
	 * Creates the map of filters, filling with the FormField objects. 
	 * These objects contain afterwards a pair string value, component
	 * that will show in the GUI. Note that the key should be an 
	 * alphanumeric name starting with a lower case letter.
	 */
	abstract public void createFilterMap();

	abstract public void reset();
	
	public Condition createAssociatedCondition () throws InvalidLiteralItemException {
		return 	AbstractQueryBeanFactory.createConditionAssociatedToFilterMap(getPmView(), getFilterMap());
	}
	
	public boolean isInstrumentRedundant () {
		return AbstractQueryBeanFactory.isInstrumentRedundant(getPmView(), getFilterMap());
	}
	
	public Map getFilterMap (){
		return filterMap;
	}

	public void setFilterMap (Map filterMap){
		Map old = getFilterMap();
		this.filterMap = filterMap;
		firePropertyChange(FILTER_MAP, old, filterMap);
	}

	public Map getChildren (){
		return children;
	}

	public void setChildren (Map children){
		Map old = getChildren();
		this.children = children;
		firePropertyChange(CHILDREN, old, children);
	}


	// SESSION COMM
	protected String getSessionTagName () {
		// The tag is the fully qualified class name, so two models of the same class in one tree
		// share a tag, and getSessionNode returns whichever it finds first.
		return this.getClass().getName();
	}

	// Recursive definition of functions depending on the childrens
	public QuerySessionTreeNode createAssociatedSessionQuery (QuerySessionTreeNode sessionNode) throws Exception{

		// With a null parent a fresh unnamed root is made, so a top-level call returns a root
		// whose single child is this model's node.
		if(null==sessionNode)
			sessionNode = new QuerySessionTreeNode();

		QuerySessionTreeNode childNode = new QuerySessionTreeNode(this.getSessionTagName(), createValuesMap());
		sessionNode.addChild(childNode);

		// Children are added under this model's node rather than the parent, so the saved tree
		// mirrors the model hierarchy; entries in the children map that are not search models are
		// skipped.
		Map children = null; 
		if( ! (( children = getChildren() )==null || children.isEmpty()) ){
			for (Iterator it = children.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if( ! (entry.getValue() instanceof AbstractSearchModel) )
					continue;
				( (AbstractSearchModel) entry.getValue() ).createAssociatedSessionQuery(childNode);
			}
		}
		return sessionNode;
	}

	// treeNode: must supply parents contexts
	public void updateFromSession (QuerySessionTreeNode treeNode) throws Exception{
		// With no matching node, null is passed to the children, their getSessionNode returns
		// null, and the whole subtree is left unchanged.
		QuerySessionTreeNode associatedSessionNode = null;
		if((associatedSessionNode = getSessionNode(treeNode))!=null)
			updateModel(associatedSessionNode.getValues());

		Map children = null;
		if( (children = getChildren()) == null || children.isEmpty() )
			return;
		for (Iterator it = children.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if( ! (entry.getValue() instanceof AbstractSearchModel) )
				continue;
			( (AbstractSearchModel) entry.getValue() ).updateFromSession(associatedSessionNode);
		}
	}

	/**
	 * Returns quietly unless both the session values and the filter map contain fieldName.
	 */
	protected void updateFieldFromSession (QuerySessionTreeNode treeNode, String fieldName) throws Exception {

		QuerySessionTreeNode associatedSessionNode = getSessionNode(treeNode);

		if( associatedSessionNode == null || filterMap==null || ( filterMap.isEmpty() ) 
				|| associatedSessionNode.getValues() == null || !associatedSessionNode.getValues().containsKey(fieldName)
				|| !filterMap.containsKey(fieldName) )
			return;

		updateAttribute(filterMap.get(fieldName), fieldName,
				associatedSessionNode.getValues().get(fieldName));
	}

	/**
	 * Depth-first search that returns treeNode itself on a tag match, else the first match among
	 * its descendants in child order, so searching from the parent's node also finds a node nested
	 * deeper.
	 */
	private QuerySessionTreeNode getSessionNode (QuerySessionTreeNode treeNode){
		// A missing parent context means there is no node for this model
		if( treeNode == null )
			return null;
		if( getSessionTagName().equals(treeNode.getTagName()) )
			return treeNode;
		else if( treeNode.getChildren() == null || treeNode.getChildren().isEmpty() )
			return null;
		else {
			for (Iterator it = ( treeNode.getChildren() ).iterator(); it.hasNext();) {
				QuerySessionTreeNode childNode = getSessionNode ( (QuerySessionTreeNode) it.next() );
				if (childNode != null) return childNode; 
			}
		}
		return null;
	}


	/**
	 * TreeMap orders keys by name. Values that are null, equal to "All" or reported empty by
	 * Utils.isEmpty are left out, so restoring such a session leaves those fields as they are.
	 */
	protected Map createValuesMap () throws Exception {
		Map valuesMap = new TreeMap();
		if(filterMap == null || (filterMap.isEmpty()))
			return valuesMap;
		for (Iterator it = filterMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			FormField formField = (FormField) entry.getValue();
			String attributeName = (String)entry.getKey();

			Object value = getPmView().getValue( attributeName );
			if( value== null || "All".equals(value) || Utils.isEmpty(value.toString()) )
				continue;

			// Converting fields store the converter's string form; the rest store the raw view
			// value.
			if( formField != null && formField.convertBeforeSerializing() )
				valuesMap.put( attributeName, formField.getLiteralConverter().toString(formField.getFieldType(), value) );
			else
				valuesMap.put( attributeName, value);
		}
		return valuesMap;
	}

	/**
	 * Keys absent from filterMap are ignored, and PropertyNotFoundException is swallowed so one
	 * unknown property does not stop the rest; any other exception ends the loop with earlier
	 * fields already set.
	 */
	public void updateModel (Map newModelMap) throws Exception {

		if(filterMap == null || (filterMap.isEmpty()) || newModelMap == null || newModelMap.isEmpty())
			return;

		for (Iterator it = newModelMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			try{
				if( !filterMap.containsKey(entry.getKey()) )
					continue;
				updateAttribute(filterMap.get(entry.getKey()), (String) entry.getKey(), entry.getValue());
			}
			catch(PropertyNotFoundException e){
			}
		}
	}

	/**
	 * Reverses createValuesMap: converting fields parse the stored value's string with fromString
	 * and the field type, passing null through; other fields get the raw value.
	 */
	private void updateAttribute ( Object inputFormField, String formFieldName, Object newFieldValue ) throws Exception{
		FormField formField = null;
		if(inputFormField!=null && (inputFormField instanceof FormField) && ( (formField = ((FormField) inputFormField) ).convertBeforeSerializing()))
			getPmView().setValue(formFieldName, ( formField.getLiteralConverter().fromString( formField.getFieldType(), newFieldValue==null?null:newFieldValue.toString()) ) );
		else
			getPmView().setValue(formFieldName, newFieldValue);
	}
}
