/*
 * Keeps the page number and page size as strings, plus a PaginationRB carrying the item count, and
 * derives the number of pages from them. Listeners registered in the constructor recompute
 * numberOfPages whenever pageSize or paginationRB changes. updatePagination builds a new
 * PaginationRB from the current size and number while keeping the old count, and setting it
 * triggers that recompute.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.modules.common.resultbean.PaginationRB;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PaginationModel extends AbstractModel {

	private static final long serialVersionUID = -8485134598069140707L;
	public static final String NUMBER_OF_PAGES = "numberOfPages";
    public static final String PAGE_NUMBER = "pageNumber";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGINATION_RB = "paginationRB";
    public static final String ERROR_MSG = "errorMsg";

    private String pageNumber;
    private Integer numberOfPages;
    private String pageSize;
    private PaginationRB paginationRB;
    private String errorMsg;

    /**
     * Page sizes offered for selection; reset picks "25".
     */
    public static final String [] PAGINATION_SIZE_COMBO = {"10","25","50","100","200"};

    public PaginationModel(){
        initListeners();
    }
    
    public String getPageNumber(){
        return pageNumber;
    }
    
    public void setPageNumber(String pageNumber){
        String old = getPageNumber();
        this.pageNumber = pageNumber;
        firePropertyChange(PAGE_NUMBER, old, pageNumber);
    }

    public Integer getNumberOfPages(){
        return numberOfPages;
    }
    
    public void setNumberOfPages(Integer numberOfPages){
        Integer old = getNumberOfPages();
        this.numberOfPages = numberOfPages;
        firePropertyChange(NUMBER_OF_PAGES, old, numberOfPages);
    }

    public String getPageSize(){
        return pageSize;
    }
    
    public void setPageSize(String pageSize){
        String old = getPageSize();
        this.pageSize = pageSize;
        firePropertyChange(PAGE_SIZE, old, pageSize);
    }
    
    public String getErrorMsg (){
        return errorMsg;
    }
    
    public void setErrorMsg ( String errorMsg){
        String old = getErrorMsg();
        this.errorMsg = errorMsg;
        firePropertyChange(ERROR_MSG, old, errorMsg);
    }
    
    public PaginationRB getPaginationRB(){
        return paginationRB;
    }
    
    public void setPaginationRB(PaginationRB paginationRB){
        PaginationRB old = getPaginationRB();
        this.paginationRB = paginationRB;
        firePropertyChange(PAGINATION_RB, old, paginationRB);
    }
    
    /**
     * Pages are ceil(count / size): 101 items at size 25 give 4.04, so 5 pages, while 100 items
     * give exactly 4. With no result or no count the previous page count stays; otherwise pageSize
     * must hold a number.
     */
    private void updateNumberOfPages (){
        if( getPaginationRB() == null || getPaginationRB().getCountItems() == null )
            return;
        double pages = Math.ceil(getPaginationRB().getCountItems().doubleValue() / (new Double(getPageSize())).doubleValue());
        setNumberOfPages(new Integer(new Double(pages).intValue()));
    }
    
    /**
     * Both listeners call the same recompute, so a change to either input updates the page count.
     */
    private void initListeners (){
        //Add listener and update necessary models
        addPropertyChangeListener(PAGE_SIZE, new PropertyChangeListener(){

            public void propertyChange ( PropertyChangeEvent evt){
                updateNumberOfPages();               
            }
        });
        addPropertyChangeListener(PAGINATION_RB, new PropertyChangeListener(){

            public void propertyChange ( PropertyChangeEvent evt){
                updateNumberOfPages();               
            }
        });
    }
    
    /**
     * Integer.valueOf parses pageSize and pageNumber, so both must hold numeric strings before
     * this is called.
     */
    public void updatePagination (){
        setPaginationRB(new PaginationRB(Integer.valueOf(getPageSize()), Integer.valueOf(getPageNumber()), getPaginationRB() == null?null:getPaginationRB().getCountItems()));
    }
    
    /**
     * setPageSize may recompute against the old result; then clearing paginationRB makes
     * updateNumberOfPages return early, so numberOfPages keeps its last value.
     */
    public void reset (){
        setPageNumber("1");
        setPageSize("25");
        setPaginationRB(null);
    }
}
