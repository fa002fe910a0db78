package esac.archive.absi.modules.cl.shoppingbasket;

import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Result items chosen by the user, grouped by type; types keep the order in which they were
 * first added and each type holds an item at most once.
 */
public class ShoppingBasket {

	/** Type name to its ResultBean, in insertion order. */
	private Map itemsByType = new LinkedHashMap();

	/**
	 * Adds the item to the end of its type; an item already in that type is not added again.
	 */
	public void addItem(String type, ResultBeanItem item) {
		ResultBean resultBean = (ResultBean) itemsByType.get(type);
		if (resultBean == null) {
			resultBean = new ResultBean();
			itemsByType.put(type, resultBean);
		}
		// A linear scan with the item's equals(): adding n items to one type costs about n²/2
		// comparisons.
		for (int i = 0; i < resultBean.size(); i++)
			if (resultBean.get(i).equals(item))
				return;
		resultBean.add(item);
	}

	/**
	 * Removes the item from its type; nothing happens when it is not there.
	 */
	public void removeItem(String type, ResultBeanItem item) {
		// An emptied type stays in the map, so it keeps its first place in the order if its items
		// come back.
		ResultBean resultBean = (ResultBean) itemsByType.get(type);
		if (resultBean != null)
			resultBean.remove(item);
	}

	/**
	 * The number of items of all types.
	 */
	public int getNumberItems() {
		int count = 0;
		for (Iterator it = itemsByType.values().iterator(); it.hasNext();)
			count += ((ResultBean) it.next()).size();
		return count;
	}

	/**
	 * The items of that type; an empty ResultBean for a type with none, never null.
	 */
	public ResultBean getResultBeanAssociated(String type) {
		ResultBean resultBean = (ResultBean) itemsByType.get(type);
		// The empty bean for an unknown type is not stored, so items added to it are not in the
		// basket.
		return resultBean == null ? new ResultBean() : resultBean;
	}

	/**
	 * The items of all types, type after type, each in the order it was added.
	 */
	public List getAllItems() {
		List allItems = new ArrayList();
		for (Iterator it = itemsByType.values().iterator(); it.hasNext();) {
			ResultBean resultBean = (ResultBean) it.next();
			for (int i = 0; i < resultBean.size(); i++)
				allItems.add(resultBean.get(i));
		}
		return allItems;
	}

	public void clearAllShoppingBasket() {
		// The types go too, so the type order starts anew with the next addItem.
		itemsByType.clear();
	}
}
