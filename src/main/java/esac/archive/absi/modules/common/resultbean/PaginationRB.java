package esac.archive.absi.modules.common.resultbean;

import java.io.Serializable;

/**
 * Which page of a result is wanted (size and number) and how many items the whole result has.
 */
public class PaginationRB implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer pageSize;
	private Integer pageNumber;
	private Integer countItems;

	/**
	 * Kept as given and unchecked: any value may be null, and countItems is not checked against
	 * page size or number.
	 */
	public PaginationRB(Integer pageSize, Integer pageNumber, Integer countItems) {
		this.pageSize = pageSize;
		this.pageNumber = pageNumber;
		this.countItems = countItems;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public Integer getCountItems() {
		return countItems;
	}
}
