/*
 * Holds the four parts of a query in plain fields, set and read through bean accessors. Nothing is
 * checked or defaulted, so a part that was never set reads back null. The arrays are stored and
 * returned by reference, not copied.
 */
package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;

/**
 * A query: what it selects, how it groups, the filter and the ordering.
 */
public class QueryBean {

	private SelectionItem[] selectionItems;
	private Attribute[] groupByList;
	/**
	 * Null means no filter at all; the combo test renders that case as "WHERE null".
	 */
	private Condition searchFilter;
	private OrderBy[] orderByList;

	public SelectionItem[] getSelectionItems() {
		return selectionItems;
	}

	public void setSelectionItems(SelectionItem[] selectionItems) {
		this.selectionItems = selectionItems;
	}

	public Attribute[] getGroupByList() {
		return groupByList;
	}

	public void setGroupByList(Attribute[] groupByList) {
		this.groupByList = groupByList;
	}

	public Condition getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(Condition searchFilter) {
		this.searchFilter = searchFilter;
	}

	public OrderBy[] getOrderByList() {
		return orderByList;
	}

	public void setOrderByList(OrderBy[] orderByList) {
		this.orderByList = orderByList;
	}
}
