/*
 * Loads and caches the selectable values for combo boxes, one query per requested attribute and
 * optional constraint, while advancing a splash progress bar. Subclasses supply the list of
 * ComboDataItemModel entries and run each QueryBean; results go into a map keyed by attribute name
 * plus constraint text, which the getComboData overloads read back. loadComboData must run, or a
 * map must be set, before addComboData is called, and lookups return null until then.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.model.ComboDataModel;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.cl.widgets.splash.SplashWindow;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class AbstractComboDataHandler{
    
    private List comboDataToRequestList;

    
    private Map comboDataMap;
    
    

    public AbstractComboDataHandler()
    {
        super();
        // Calls the subclass's getComboDataList before the subclass's field initializers and
        // constructor body run, so an override cannot rely on its own instance fields.
        setComboDataToRequestList(getComboDataList());
    }
    
    

    public void loadComboData()
    {
        // An existing map is kept, so reloading adds to it and replaces only entries with the same
        // key.
        if (comboDataMap == null)
        {
            comboDataMap = new HashMap();
        }
        // We reserve 20% of the progress bar for this process
        float portionSplashSlot = 20f / getComboDataToRequestList().size();
        
        // Example: 4 entries give 5 per step, so progress reads 5, 10, 15, 20; an empty list skips
        // the loop, so the infinite step from dividing by zero is never used.
        for (int i  = 0; i < getComboDataToRequestList().size(); i++)
        {
            ComboDataItemModel comboDataItem = (ComboDataItemModel) getComboDataToRequestList().get(i);
            SplashWindow.setProgressMessage(MessageFormat.format("Requesting {0} values ...", new Object[]{comboDataItem.getAttribute().getCompleteName()}));
            // Rendered values are left null; an entry whose key matches an earlier one overwrites
            // its result.
            addComboData(comboDataItem,requestComboData(comboDataItem.getQueryBeanAssociated()), null);
            SplashWindow.setProgressValue(Math.round( (i + 1) * portionSplashSlot));
        }
        doPostLoadingTasks();
    }
    
    public abstract List getComboDataList();
    
    
    public abstract Object[] requestComboData(QueryBean queryBean);
    /**
     * We can reimplement this method to do some tasks after load the combo data. 
     */
    protected void doPostLoadingTasks()
    {
        //do nothing
    }

    public Map getComboDataMap()
    {
        return comboDataMap;
    }

    public void setComboDataMap(Map map)
    {
        comboDataMap = map;
    }

    public List getComboDataToRequestList()
    {
        return comboDataToRequestList;
    }

   
    public void setComboDataToRequestList(List list)
    {
        comboDataToRequestList = list;
    }
    protected ComboDataModel getComboDataValue(String keyValue)
    {
        // Returns null both before loading and for keys never requested.
        if ((getComboDataMap() == null) || (getComboDataMap().get(keyValue) == null))
        return null;
        return (ComboDataModel)getComboDataMap().get(keyValue);
    }
    public ComboDataModel getComboData(Attribute attribute)
    {
        return getComboData(new ComboDataItemModel(attribute));
    }
    public ComboDataModel getComboData(Attribute attribute, Condition constraint)
    {
        return getComboData(new ComboDataItemModel(attribute,constraint));
    }

    /**
     * Only attribute and constraint form the key, so an item's order setting is ignored for
     * lookups.
     */
    public ComboDataModel getComboData(ComboDataItemModel comboDataItemModel)
    {
        return getComboDataValue(comboDataItemModel.getKey());
    }

    protected void addComboData(ComboDataItemModel comboDataItemModel, Object[] values,HashMap renderedValues)
    {
         getComboDataMap().put(comboDataItemModel.getKey(),new ComboDataModel(values,renderedValues));
    }
    
    /**
     * Non-static inner class, so it needs an enclosing handler instance; each one describes a
     * single combo request.
     */
    public class ComboDataItemModel
    {
        private Attribute attribute;
        
        private Condition constraint;
        
        private OrderBy orderBy;
        
        public ComboDataItemModel(Attribute attribute, Condition constraint,OrderBy orderBy)
        {
            setAttribute(attribute);
            setConstraint(constraint);
            setOrderBy(orderBy);
        }
        public ComboDataItemModel(Attribute attribute, Condition constraint)
        {
            this(attribute,constraint, null);
        }
        public ComboDataItemModel(Attribute attribute)
        {
            this(attribute,null, null);
        }

        public Condition getConstraint()
        {
            return constraint;
        }

        public void setConstraint(Condition condition)
        {
            constraint = condition;
        }

        public String getKey()
        {
            // Example: complete name "obs.target" with a constraint printing as "x=1" gives
            // "obs.target.x=1"; without a constraint the key is just "obs.target".
            return new StringBuffer().append(getAttribute().getCompleteName()).append(getConstraint()!=null?new StringBuffer().append(".").append(getConstraint().toString()).toString():"").toString();
        }
        public QueryBean getQueryBeanAssociated()
        {
            QueryBean queryBean = AbstractQueryBeanFactory.createQueryBeanToGetDataCombo(getAttribute(),getConstraint());
            // An explicit order wins; otherwise the factory default is used, and if that is null
            // no order list is set on the query.
            OrderBy orderBy = (getOrderBy() == null) ? AbstractQueryBeanFactory.createOrderByItem(getAttribute()): getOrderBy();
            if (orderBy != null)
            {
                queryBean.setOrderByList(new OrderBy[]{orderBy});
            }
            return queryBean;
        }
        public Attribute getAttribute()
        {
            return attribute;
        }

        public void setAttribute(Attribute attribute)
        {
            this.attribute = attribute;
        }

        public OrderBy getOrderBy()
        {
            return orderBy;
        }

        public void setOrderBy(OrderBy orderBy)
        {
            this.orderBy = orderBy;
        }
    }
}
