/*
 * Holds the values offered by a combo box and an optional map from key to display text.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import java.util.HashMap;

public class ComboDataModel {
    
    Object []       values;
    HashMap         renderedValues;
    
    /**
     * Rendered values start as null here.
     */
    public ComboDataModel (Object[] values){
        setValues(values);
        setRenderedValues(null);
    }
    
    public ComboDataModel (Object[] values, HashMap renderedValues){
        setValues(values);
        setRenderedValues(renderedValues);
    }
    
    /**
     * Creates the map on first use so a model built without rendered values can still get them; a
     * repeated key replaces the earlier text.
     */
    public void addRenderedValue (String key, String renderedValue){
        if( renderedValues == null ){
            renderedValues = new HashMap();
        }
        renderedValues.put(key, renderedValue);
    }
    
    public Object []  getValues (){
        return values;
    }

    public void setValues ( Object [] values){
        this.values = values;
    }

    public HashMap  getRenderedValues (){
        return renderedValues;
    }

    public void setRenderedValues ( HashMap renderedValues){
        this.renderedValues = renderedValues;
    }
}
