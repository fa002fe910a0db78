package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Status bar with the login state, the last error message, a progress bar and a logo, laid out in
 * a single row.
 */
public class StatusBar extends AbstractObservableComponent {

	private static final long serialVersionUID = 1648182371652756568L;
	private  UserTO currentUser;
    private JLabel loginStatusLabel;
    private JLabel errorMsgLabel;
    private JProgressBar progressBar;
    /**
     * The constraints object is static and shared by all instances. It is only safe to use from
     * the event thread.
     */
    private static CellConstraints cc = new CellConstraints();

    public StatusBar(UserTO user) {
        currentUser = user;        
        initViewComponent();        
    }

    /**
     * Builds the layout and the components of the status bar.
     */
    public void initViewComponent(){

    	// Only the even columns hold components: 2 login, 4 error, 6 progress, 8 logo. The odd
    	// columns are spacers.
    	FormLayout layout = new FormLayout(
				"2dlu, left:pref:grow, max(pref;5dlu):grow, pref:grow, max(pref;5dlu):grow, min(pref;50dlu), 5dlu, right:pref, 2dlu", //columns
				"12dlu");	//rows
        setLayout(layout);
        
        loginStatusLabel 	=	  ComponentFactory.createLabel("");
        errorMsgLabel           =         ComponentFactory.createLabel("");
        errorMsgLabel.setForeground(Color.RED);
        
        
        progressBar = new JProgressBar(0,100);
        progressBar.setIndeterminate(false);
        
        add(loginStatusLabel, 	cc.xy(2, 1));
        add(errorMsgLabel, 	cc.xy(4, 1));
        add(progressBar,	cc.xy(6, 1));
        
        add(ComponentFactory.createLabelWithIcon(Utils.getPathImage("statusbar-esa-logo.jpg")), cc.xy(8, 1));       
        
        updateStatusBar(currentUser);
    }
    
    /**
     * Evalutes the user and returns the corresponding text.
     * @return the text to display in the login status label.
     */
    private String getTextLabel(){
    	if(currentUser == null){
    		return "Not Logged In";
    	}
    	// The time shown is when the label was built, not when the user logged in. It changes on
    	// each updateStatusBar or rePaint.
    	String date = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date());
    	return MessageFormat.format("{0} has logged in at {1}", currentUser.getUserName(), date);
    }
   
    /**
     * Updates the text of the status label and the corresponding icon.
     * If the user is null, "Not Logged In" is displayed;
     * otherwise, a text telling the user has been logged in at a particular time is shown.
     * @param	user	Logged user, or null if nobody is logged in.
     */
   
    public void updateStatusBar(UserTO user){
        currentUser = user;
        loginStatusLabel.setText(getTextLabel());
        
        updateIcon();
      }
    
    /**
     * Shows the given error message in the status bar and notifies the observers.
     * @param	errorMsg	The error message to show.
     */
    public void updateErrorMsg(String errorMsg){
    	errorMsgLabel.setText(errorMsg);
    	errorMsgLabel.setToolTipText(errorMsg);
    	// Observers are notified even when the message is empty, so clearing an error also reaches
    	// them.
    	doNotify();
    }
    
    /**
     * Is there any error to show in the status bar?
     * 
     * @return	true if there is any error to show; false otherwise. 
     */
    public boolean isAnyError(){
    	// An error counts as present whenever the label text is non-empty, so clearing means
    	// setting it to empty or null.
    	return !Utils.isEmpty(errorMsgLabel.getText());
    }

    /**
     * Updates the icon depending on the currentUser property value
     */
    private void updateIcon(){		
    	ImageIcon icon = Utils.readAbsiImageIcon(
    			currentUser == null? "statusbar-user-off.png" : "statusbar-user-on.png");
    	loginStatusLabel.setIcon(icon);
    }

    public void showProgressBar(boolean state){
    	// True spins the bar without a percentage. False stops it and leaves whatever value it
    	// had.
    	progressBar.setIndeterminate(state);
    }
    
   public void rePaint(){
    	// The bar is rebuilt from scratch, which replaces the labels and drops any error text
    	// being shown. The current user is kept.
    	this.removeAll();
    	this.initViewComponent();
    }
}
