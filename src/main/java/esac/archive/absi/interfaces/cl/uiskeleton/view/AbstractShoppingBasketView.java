/*
 * Swing view of a shopping basket that keeps a ShoppingBasket of ResultBeanItems grouped by a type
 * string, shows one tab per type in a main tabbed pane, and mirrors those tabs in an overview pane
 * held by a floating window. Subclasses call addShoppingItem and removeShoppingItem, which change
 * the basket and can rebuild that type's tab, first in the main pane and then in the overview
 * pane. The overview pass either shows the floating window or, once the basket is empty, notifies
 * listeners. Subclasses supply the per-type item panels and the check-out and exit behaviour, and
 * the three buttons are wired to the paired ActionEvent and KeyEvent handlers named when they are
 * created.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.cl.shoppingbasket.ShoppingBasket;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

public abstract class AbstractShoppingBasketView extends AbstractView {
    
    private static final long serialVersionUID = 4921617515463194727L;
    
    /**
     * Gap in screen pixels between the right edge of the main frame and the left edge of the
     * overview window.
     */
    private static final int OFFSET = 10;
    
    /** The ShoppingBasket. */
    private ShoppingBasket shoppingbasket = new ShoppingBasket();
    
    /**
     * 
     * "Main" Panels.
     * 
     */
    
    private JPanel mainPanel;
    
    /**
     * [ShoppingBasketView] - shoppingTabbedPane. 
     */
    private JTabbedPane shoppingTabbedPane;
    
    /**
     * [ShoppingBasketOverview] - shoppingTabbedOverviewPane.
     */ 
    private JTabbedPane shoppingTabbedOverviewPane;
    
    /**
     * 
     * Initial Buttons. 
     * 
     */ 
    
    private JButton buttonCheckOut;
    
    private JButton buttonRemoveAll;
    
    private JButton buttonExit;
    
    /**
     * 
     * Shopping Basket Overview and Its Window.
     * 
     */
    
    private View shoppingBasketOverview;
    
    /** The floating shoppingbasket overview window. */
    private FloatingWindow shoppingBasketOverviewWindow;
    
    /**
     * Static so that this view and the inner overview view share one set of cell constraints for
     * every add call.
     */
    private static CellConstraints cc = new CellConstraints();
    
    public AbstractShoppingBasketView(IUIArchive mainObject) {
        super(mainObject, "Shopping Basket");
        
        // Only the overview view object is built here; its tabbed pane exists only after its own
        // initViewComponent has run.
        shoppingBasketOverview = new ShoppingBasketOverviewView(mainObject);
       
        // shoppingBasketAttached
        attach(getMainObject());
    
    }
    
    public Component initViewComponent() {
        Component shoppingPanel = null; 
        
        // The checked UIArchiveException is rethrown as a runtime exception that keeps its cause
        // and property, so callers of this method need not handle it.
        try {
            shoppingPanel = createMainPanel();
        } 
        catch (UIArchiveException uie) {
            throw new UIArchiveRuntimeException(uie.getCause(),uie.getAssociatedProperty());
        }
        
        // The cast holds because createMainPanel always returns the JPanel it builds.
        return ViewUtils.getScrollablePanel((JPanel)shoppingPanel);
    }
    
    /**
     * @throws UIArchiveException 
     * 
     */
    public Component createMainPanel() throws UIArchiveException {
        
        mainPanel = new JPanel();
        
        // The column layout puts a growing content column between 10dlu margins; row 2 holds the
        // tabbed pane, row 3 is a small gap and row 4 holds the bottom-aligned buttons.
        mainPanel.setLayout(new FormLayout("10dlu, pref:grow, 10dlu", "10dlu, top:pref:grow, max(pref;4dlu), bottom:min:grow, 10dlu"));
    
        
        // JTabbedPane with the different ShoppingBasket Items by Catalogs
        shoppingTabbedPane = new JTabbedPane();
        
        mainPanel.add(shoppingTabbedPane, cc.xy(2, 2));
        mainPanel.add(createButtonsPanel(), cc.xy(2, 4));
        
        return mainPanel;
    }
    
    private Component createButtonsPanel() {
        // 1 - Create buttons
        buttonCheckOut = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(Utils.getPathImage("download.png"), "Check Out", "Check Out Shopping Basket", this, "shoppingCheckOut");
        buttonRemoveAll = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(Utils.getPathImage("trash.png"), "Remove All", "Remove All Selected from Shopping Basket ? \n(Shopping Basket View Will be Closed)", this, "removeAll");
        buttonExit = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(Utils.getPathImage("stop.png"), "Close", "Exit without shopping", this, "exitShoppingView");
    
        // 2 - Build buttons panel
        PanelBuilder buttonsPanel = new PanelBuilder(new FormLayout("fill:default:grow", "min"));
        // The array order gives the visual order from left to right (Close, Remove All, Check
        // Out), with the bar aligned right.
        buttonsPanel.add(ButtonBarFactory.buildRightAlignedBar(new JButton[]{buttonExit, buttonRemoveAll, buttonCheckOut}));
    
    	return buttonsPanel.getPanel();
    }
    
    
    /**
     * Add an item to the given list 
     * @param item
     * @param type
     * @param showUpdatedPanel
     */
    protected void addShoppingItem(ResultBeanItem item, String type, boolean showUpdatedPanel) {
        // The basket changes even when showUpdatedPanel is false, so a caller adding several items
        // can skip redraws and call updateShoppingPanels once at the end.
        shoppingbasket.addItem(type, item);
        // Update shopping basket panels
        if (showUpdatedPanel)
            updateShoppingPanels(type);
    }
    
    /**
     * @param item
     * @param type
     * @param showUpdatedPanel     
     */
    protected void removeShoppingItem(ResultBeanItem item, String type, boolean showUpdatedPanel) {
        shoppingbasket.removeItem(type, item);
        // Update shopping basket panels
        if (showUpdatedPanel)
            updateShoppingPanels(type);
    }
    
    /**
     * 
     * 
     * @param type
     */
    protected void updateShoppingPanels(String type) {
        // The main pane is rebuilt before the overview pane, so the overview pass is the last step
        // and is the one that notifies listeners or shows the window.
        updateShoppingPanel(type);
        updateOverviewShoppingPanel(type);
    }

    /**
     * 
     * 
     * @param type
     */
    private void updateShoppingPanel(String type) {
        updatePanel(type, false);
    }

    /**
     * 
     * 
     * @param type
     */
    private void updateOverviewShoppingPanel(String type) {
        updatePanel(type, true);
    }

    /**
     * 
     * @param type
     * @param overviewPanel
     */
    private void updatePanel(String type, boolean overviewPanel) {
        
        JTabbedPane pane; 
        
        // The overview pane is null until ShoppingBasketOverviewView.initViewComponent has run, so
        // updates need that view's component to be built first.
        pane = (overviewPanel) ? shoppingTabbedOverviewPane : shoppingTabbedPane; 
        
        // Remove the panel (type) from the JTabbedPane
        int tabIndex = pane.indexOfTab(type);
        // The old tab is always dropped, and its index is kept so that a rebuilt tab returns to
        // the same position.
        if (tabIndex > -1)
            pane.removeTabAt(tabIndex);
        
        // Once the whole basket is empty, listeners are notified once, on the overview pass that
        // follows the main one, and nothing is re-added; no tab is selected because none may
        // remain.
        if (shoppingbasket.getNumberItems() == 0) {
            if (overviewPanel)
                doNotify();
            return;
        }
        
        // This type is now empty but others remain; the first tab left is selected, if the
        // other types are shown in this pane.
        if (shoppingbasket.getResultBeanAssociated(type).size() == 0) {
            if (pane.getTabCount() > 0)
                pane.setSelectedIndex(0);
            return; 
        }
        
        Component newItemsPanel = null;
        // For example, if the tab "X" was at index 1 it is reinserted at 1; a new type in a pane
        // with 3 tabs gets index 3 and is appended at the end.
        int newTabIndex = ((tabIndex > -1) ? tabIndex : pane.getTabCount());
        
        if (overviewPanel) { 
            newItemsPanel =  createTypeOverviewPanel(shoppingbasket.getResultBeanAssociated(type), type);
        }
        else {
            newItemsPanel =  createTypePanel(shoppingbasket.getResultBeanAssociated(type), type);
        }
        
        // Each update builds a fresh panel from the current ResultBean, so the tab's count label
        // and items always match the basket.
        pane.insertTab(type, null, newItemsPanel, null, newTabIndex);
        pane.setSelectedComponent(newItemsPanel);
        
        if (overviewPanel) {
            // The floating window is shown or refreshed after every non-empty update of the
            // overview pane.
            showShoppingBasketOverview();
        }
        
    }
    
    
    
    /**
     * Shows the shopping basket overview window.
     */
    public void showShoppingBasketOverview() {
        
        // With the frame at screen x 100 and 800 pixels wide, xLocation is 100 + 800 + 10 = 910;
        // the window sits at the top of the screen (y 0) with a size of 350 by 300.
        int xLocation = getMainObject().getAssociatedFrame().getLocationOnScreen().x + getMainObject().getAssociatedFrame().getWidth() + OFFSET;
        
        // The previous window is passed in, and the returned window replaces the field, so close()
        // can find the current one.
        shoppingBasketOverviewWindow = getMainObject().createArchiveFloatingWindow(shoppingBasketOverviewWindow, shoppingBasketOverview , new Point(xLocation, 0), new Dimension(350, 300));
    }
   
    /**
     * 
     * Create the MAIN TypePanel to be included in the JTabbedPane.
     * 
     * @param resultbean
     * @param resultbeantype
     */
     private JPanel createTypePanel(ResultBean resultbean, String resultbeantype) {
        
        // The outer panel adds a 2dlu margin and keeps the inner panel centred at the top; the
        // inner panel stacks a count label above the items panel.
        JPanel containerTypePanel = new JPanel(new FormLayout("2dlu, pref:grow, 2dlu", "2dlu, pref:grow, 2dlu"));
        
        JPanel typePanel = new JPanel(new FormLayout("5dlu, pref, 5dlu", "6dlu, pref, 6dlu, pref:grow, 6dlu"));
        // For 3 items of type "X", the label reads "[3 X]".
        typePanel.add(ComponentFactory.createBoldLabelL(MessageFormat.format("[{0} {1}]", new Object[] {new Integer(resultbean.size()), resultbeantype})),
                cc.xy(2, 2, "right, center"));
        typePanel.add(createItemsPanel(resultbean), cc.xy(2, 4));
        
        containerTypePanel.add(typePanel, cc.xy(2, 2, "center, top"));
        
        return containerTypePanel;
    }
    
     /**
      * 
      * Create the MAIN TypeOverviewPanel to be included in the overview JTabbedPane.
      * 
      * @param resultbean
      * @param resultbeantype
      */
      private JPanel createTypeOverviewPanel(ResultBean resultbean, String resultbeantype) {
         // The layout matches createTypePanel; only the items panel differs, coming from
         // createItemsOverviewPanel.
         JPanel containerTypeOverviewPanel = new JPanel(new FormLayout("2dlu, pref:grow, 2dlu", "2dlu, pref:grow, 2dlu"));
         
         JPanel typeOverviewPanel = new JPanel(new FormLayout("5dlu, pref, 5dlu", "6dlu, pref, 6dlu, pref:grow, 6dlu"));
         typeOverviewPanel.add(ComponentFactory.createBoldLabelL(MessageFormat.format("[{0} {1}]",  new Object[] {new Integer(resultbean.size()), resultbeantype})),
                 cc.xy(2, 2, "right, center"));
         typeOverviewPanel.add(createItemsOverviewPanel(resultbean), cc.xy(2, 4));
         
         containerTypeOverviewPanel.add(typeOverviewPanel, cc.xy(2, 2, "center, top"));
         
          return containerTypeOverviewPanel;
      }    
      
      /**
       * Subclass hook that renders the items of one type for the main pane; its overview
       * counterpart follows.
       */
      public abstract JPanel createItemsPanel(ResultBean resultBean);
      
      public abstract JPanel createItemsOverviewPanel(ResultBean resultBean);
      
      public boolean isShoppingBasketEmpty() {
          return (shoppingbasket.getNumberItems() == 0);
      }
      
      protected List getAllItems() {
          return shoppingbasket.getAllItems();
      }
      
      protected Component[] getButtons() {
          return new Component[]{buttonCheckOut, buttonRemoveAll, buttonExit};
      }
      
      /**
       * The basket and both panes are cleared directly rather than through updatePanel, so no
       * listener is notified here; doRemoveAll adds that notification.
       */
      protected void clearShoppingBasket() {
          shoppingbasket.clearAllShoppingBasket();
          shoppingTabbedPane.removeAll();
          shoppingTabbedOverviewPane.removeAll();
      }
      
      /**
       * The ActionEvent and KeyEvent overloads of each handler behave the same, so a button acts
       * alike whether it is clicked or used from the keyboard.
       */
      public void exitShoppingView(ActionEvent e) {
          doExit();
      }
      
      public void exitShoppingView(KeyEvent e) {
          doExit();
      }
      
      public abstract void doExit();
      
      public void removeAll(ActionEvent e) {
          doRemoveAll();
      }
      
      public void removeAll(KeyEvent e) {
          doRemoveAll();
      }
      
      /**
       * Listeners are notified after clearing, matching the notification updatePanel gives when
       * the last item is removed.
       */
      protected void doRemoveAll() {
          clearShoppingBasket();
          doNotify();
      }
      
      public void shoppingCheckOut(ActionEvent e) {
          doShoppingCheckOut();
      }
      
      public void shoppingCheckOut(KeyEvent e) {
          doShoppingCheckOut();
      }
      
      public abstract void doShoppingCheckOut();
      
      /**
       * Close method
       */
      public void close() {
          // The overview lives in its own floating window outside this view, so it has to be
          // closed separately; it is null if it was never shown.
          super.close();
          if (shoppingBasketOverviewWindow != null) {
              shoppingBasketOverviewWindow.close();
          }
      }
      
      /**
       * 
       * Shopping Basket Overview View Internal Class.
       * 
       */
      class ShoppingBasketOverviewView extends AbstractView {
          
          private static final long serialVersionUID = 5341064812712077272L;

          public ShoppingBasketOverviewView(IUIArchive mainObject) {
              super(mainObject, "Shopping Basket Overview");
              // The overview window is shown without a title bar.
              getViewProperties().setAlwaysShowTitle(false);
          }
          
          public Component initViewComponent() { 
              
              JPanel shoppingOverviewPanel = new JPanel();    
              shoppingOverviewPanel.setLayout(new FormLayout("10dlu, pref:grow, 10dlu", "10dlu, top:pref:grow, 10dlu"));
              
              // This sets the outer class's field, so each build of this component replaces the
              // overview pane that updatePanel writes into, and tabs in any earlier pane are not
              // carried over.
              shoppingTabbedOverviewPane = new JTabbedPane();
              // Shopping Basket Overview 
              shoppingOverviewPanel.add(shoppingTabbedOverviewPane, cc.xy(2, 2));
              
              return ViewUtils.getScrollablePanel(shoppingOverviewPanel);
          }
          
      }
    
    /**
     * This returns null until createMainPanel has run.
     */
    protected JPanel getMainPanel() {
        return mainPanel;
    }

}
