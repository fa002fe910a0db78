/*
 * Tree node for saved query sessions that keeps a tag name and a map of field values as the
 * "tagName" and "valuesMap" attributes of AbstractTreeNode.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.model.AbstractTreeNode;

import java.util.Map;

public class QuerySessionTreeNode extends AbstractTreeNode {

	private static final long serialVersionUID = -6627132635793719394L;

    public QuerySessionTreeNode(String tagName, Map sessionQueryMap){
		setTagName(tagName);
		setValues(sessionQueryMap);
	}

    /**
     * Makes an untagged node, as used for a session root.
     */
    public QuerySessionTreeNode(){}
    
	/**
	 * Returns null when no tag was set.
	 */
	public String getTagName (){
	    return getAttribute("tagName") == null?null:getAttribute("tagName").toString();
	}

	public void setTagName ( String tagName){
	    setAttribute("tagName", tagName);
	}

    public Map getValues (){
        return getAttribute("valuesMap") == null?null:(Map)getAttribute("valuesMap");
    }

    public void setValues ( Map newValues){
        setAttribute("valuesMap", newValues);
    }
}
