package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.ProxyListener;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.PostCardItem;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.DetachPanelAction;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import net.infonode.docking.View;

import org.apache.log4j.Logger;

/**
 * View that shows detailed information about a particular ResultBeanItem It is composed basically
 * by a metadata panel and a list of postcards (thumbnails)
 */
public abstract class AbstractResultDetailsView extends AbstractView {

  private static final long serialVersionUID = 7118542300587107864L;

  private static Logger logger = Logger.getLogger(AbstractResultDetailsView.class);

  // entity to display
  private ResultBeanItem itemToShow;
  private List postcards;

  // form elements
  private JPanel mainPanel;
  private JPanel detailsMetadataPanel;
  protected JPanel postcardsPanel;

  private Dimension postcardDimension;

  private static final CellConstraints cc = new CellConstraints();

  /**
   * Constructor
   */
  public AbstractResultDetailsView(IUIArchive mainObject, Dimension postcardDimension) {
    // The postcard size is stored before attaching so it is available to any update triggered by
    // the main object.
    super(mainObject, "Details");

    setPostcardDimension(postcardDimension);
    this.attach(getMainObject());
  }

  /**
   * Creates the view component
   */
  public Component initViewComponent() {
    Component thePanel;
    thePanel = createMainPanel();
    configureComponents();

    return thePanel;
  }

  /**
   * Creates the parent panel
   */
  public Component createMainPanel() {

    // Main layout: row 2 holds the metadata panel and row 4 the postcards, each with 10dlu
    // margins.
    mainPanel =
        new JPanel(new FormLayout("10dlu, pref:grow, 10dlu", "10dlu, pref:grow, 10dlu, pref:grow, 10dlu"));

    return ViewUtils.getScrollablePanel(mainPanel);
  }

  /**
   * Initialize some properties for the view panel
   */
  private void configureComponents() {

    // The undock button is replaced by an action that detaches a clone of this view and then
    // closes the original.
    this.getWindowProperties().getTabProperties().getNormalButtonProperties().getUndockButtonProperties().setTo(
        new DetachPanelAction(getMainObject()) {
          private static final long serialVersionUID = 0L;

          public void postAction() {
            // Post-detaching work runs before close(), while this view is still open.
            AbstractResultDetailsView.this.doPostDetaching();
            AbstractResultDetailsView.this.close();
          }

          public View getViewClone() throws ActionException, BuildingException {
            return AbstractResultDetailsView.this.createClone();
          }
        });

    // Minimise and maximise are disabled for the details window.
    this.getWindowProperties().setMinimizeEnabled(false);
    this.getWindowProperties().setMaximizeEnabled(false);
  }

  public abstract void doPostDetaching();

  public abstract View createClone() throws ActionException, BuildingException;

  /**
   * Rebuilds the details metadata panel and adds it to the main panel
   */
  private void updateMetadataDetailsPanel() throws BuildingException {
    detailsMetadataPanel = createMetadataDetailsPanel();
    mainPanel.add(detailsMetadataPanel, cc.xy(2, 2, "center, top"));
  }

  /**
   * Create the metadata details panel. Creation of the metadata detail panel is specific
   * from the application domain. Delegate to subclass to call the specific method to
   * create the metadata panel.
   * 
   * @return the metadata details panel.
   */
  public abstract JPanel createMetadataDetailsPanel() throws BuildingException;

  /**
   * Initialize postcards panel
   */
  protected void updatePostcardsPanel(String login, String pwd) {
    String postCard;

    // A null or empty list leaves the postcard area empty with no error shown.
    if (getPostcards() == null || getPostcards().isEmpty()) {
      return;
    }

    // The empty row spec lets DefaultFormBuilder add one row per appended postcard.
    DefaultFormBuilder builder =
        new DefaultFormBuilder(new FormLayout("pref:grow", ""), new JPanel());

    Iterator it = getPostcards().iterator();
    while (it.hasNext()) {
      postCard = (String) it.next();
      // A failing postcard is logged and skipped, so the rest can still be shown; the stack trace
      // is only logged at debug level.
      try {

        builder.append(new PostCardItem(postCard, getPostcardDimension(),
            createListenerToShowPostcardView(postCard), true, login, pwd));

      } catch (Exception e) {
        logger.debug("Error downloading the postcard " + postCard, e);
        logger.error("Error downloading the postcard " + postCard);
      }
    }

    // Zero rows means every postcard failed, since the list was not empty; the user is told
    // instead of seeing a blank area.
    if (builder.getRowCount() == 0) {
      // The postcards don't have information and the user should know this.
      mainPanel.repaint();
      ViewUtils.showErrorMessage("Error dowloading the postcards", "Updating Details Panel",
          getMainObject().getAssociatedFrame());
      return;
    } else {
      postcardsPanel = builder.getPanel();
      mainPanel.add(postcardsPanel, cc.xy(2, 4, "center, top"));
    }

  }

  /**
   * Update the panel with a new entry (ResultBeanItem)
   * 
   * @param resultBeanItem
   * @throws ActionException
   */
  public void updatePanel(ResultBeanItem resultBeanItem, List postcards, String login, String pwd)
      throws ActionException, BuildingException {

    // The instanceof test only rules out null, because the parameter type is already
    // ResultBeanItem.
    if (resultBeanItem == null || !(resultBeanItem instanceof ResultBeanItem)) {
      throw new ActionException("invalid.result");
    }

    setItemToShow(resultBeanItem);
    // Setting the postcards fires doNotify before the panel is rebuilt.
    setPostcards(postcards);

    // Previous content is cleared so each update shows exactly one metadata panel and at most one
    // postcards panel.
    mainPanel.removeAll();

    updateMetadataDetailsPanel();
    updatePostcardsPanel(login, pwd);

    mainPanel.repaint();
    this.validate();

    restoreFocus();
  }

  public void updatePanel(ResultBeanItem resultBeanItem, List postcards) throws ActionException,
      BuildingException {
    // With no login or password the postcards are loaded without credentials.
    updatePanel(resultBeanItem, postcards, null, null);
  }

  public ResultBeanItem getItemToShow() {
    return itemToShow;
  }

  public void setItemToShow(ResultBeanItem itemToShow) {
    this.itemToShow = itemToShow;
  }

  public List getPostcards() {
    return postcards;
  }

  public void setPostcards(List postcards) {
    this.postcards = postcards;
    doNotify();
  }

  /**
   * Create a listener that calls showWindowPostCard
   * 
   * @param postCard
   * @return
   */
  private MouseListener createListenerToShowPostcardView(String postCard) {
    // The proxy calls showWindowPostCard with the mouse event followed by this postcard, so each
    // item's listener is bound to its own postcard.
    return (MouseListener) ProxyListener.makeProxy(this, "showWindowPostCard", MouseListener.class,
        new Object[] {postCard});
  }

  public Dimension getPostcardDimension() {
    return postcardDimension;
  }

  public void setPostcardDimension(Dimension postcardDimension) {
    this.postcardDimension = postcardDimension;
  }

  /**
   * Show the post card view associated with the MouseEvent event
   * 
   * @param e
   * @param postCard
   */
  public void showWindowPostCard(MouseEvent e, String postCard) {
    // Modifiers must equal the button mask exactly, so a click with Shift or Ctrl held does not
    // open the postcard window.
    if (MouseEvent.MOUSE_CLICKED == e.getID() && MouseEvent.BUTTON1_MASK == e.getModifiers()) {
      // just show the view if the event is a left click
      doShowWindowPostCard(postCard);
    } else if ((MouseEvent.MOUSE_CLICKED == e.getID() || MouseEvent.MOUSE_PRESSED == e.getID())
        && MouseEvent.BUTTON3_MASK == e.getModifiers()) {
      // Just show the menu if the event is MOUSE_CLICKED or
      // MOUSE_PRESSED with the right mouse button
      doShowPopuMenuPostCard(e, postCard);
    }
  }

  public abstract void doShowWindowPostCard(String postCard);

  public abstract void doShowPopuMenuPostCard(MouseEvent e, String postCard);

}
