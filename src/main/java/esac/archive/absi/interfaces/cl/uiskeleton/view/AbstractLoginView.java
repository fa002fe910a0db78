/*
 * Builds a Swing sign-in form: username and password fields bound to a LoginModel, sign-in and
 * sign-up buttons, and a red error label, laid out on a JGoodies FormLayout grid inside a titled
 * border. The superclass receives the model and a validator, which is a LoginValidator unless one
 * is passed in. updateValidationDisplay turns each ValidationResult into the error text, the
 * sign-in button state and severity backgrounds. The buttons are created with this view and a
 * method name, loginUser or registerUser. Their ActionEvent and KeyEvent overloads end in
 * doLoginUser, which subclasses must supply, or in doRegisterUser, which does nothing by default.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.LoginModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.LoginValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Login component.
 */
public abstract class AbstractLoginView extends AbstractValidatedView {

  private static final long serialVersionUID = 5295135386892618651L;

  /**
   * Set only from outside through setLoggedUser; getLoggedUser returns null until then.
   */
  private UserTO userTO;
  private AuthenticatedComponent callerComponent;
  /**
   * Mirrors the visibility of signUpButtonContainer; only setShowRegisterButton changes both
   * together.
   */
  private boolean showRegisterButton;
  /**
   * Holds the wrapper panel rather than the button, so hiding it empties the whole cell in row 12.
   */
  private JPanel signUpButtonContainer;

  /**
   * Static, so every instance shares this one constraints object for its xy and xywh calls.
   */
  private static CellConstraints cc = new CellConstraints();
  private JPanel mainPanel;
  private JTextField username;
  private JPasswordField password;
  protected JButton signInButton;
  protected JButton signUpButton;
  private JLabel labelError;

  /**
   * Constructor.
   * 
   * @param mainObject
   */
  public AbstractLoginView(IUIArchive mainObject) {
    // Defaults to showing the sign-up button and to validating with a LoginValidator.
    this(mainObject, true);
  }

  /**
   * Constructor. Allows show/hide the register button.
   * 
   * @param mainObject
   * @param showRegisterButton
   */
  public AbstractLoginView(IUIArchive mainObject, boolean showRegisterButton) {
    this(mainObject, new LoginValidator(), showRegisterButton);
  }

  /**
   * Constructor allows to provide specific validator (Login and Registration) and show/hide the
   * register button.
   * 
   * @param mainObject
   * @param validator
   * @param showRegisterButton
   */
  public AbstractLoginView(IUIArchive mainObject, ViewValidator validator,
      boolean showRegisterButton) {
    super(mainObject, "Login", new LoginModel(), validator);

    this.attach(getMainObject());
    // This dereferences signUpButtonContainer, which is only assigned in createMainPanel, so that
    // panel must already exist when this constructor runs or this line throws a
    // NullPointerException.
    setShowRegisterButton(showRegisterButton);
  }

  /**
   * Create the component with the main panel of Login.
   * 
   * @return
   */
  public Component initViewComponent() {
    Component loginPanel;

    // Must run before configureComponents and before any method that touches the form fields,
    // because it is where those fields are first assigned.
    loginPanel = createMainPanel();
    configureComponents();

    return loginPanel;
  }

  /**
   * Initialize some properties for the view panel.
   */
  private void configureComponents() {
    getViewProperties().setAlwaysShowTitle(false);
  }

  /**
   * Create the main component.
   * 
   * @return
   */
  private Component createMainPanel() {

    mainPanel = new JPanel();

    JLabel labelIntro = ComponentFactory.createBoldLabelXXL("Sign In!");
    JLabel labelUsername = ComponentFactory.createLabel("Username");
    // Both fields start with the model's current values for "username" and "password".
    username = ComponentFactory.createTextField(getAttributeValue("username"));
    JLabel labelPassword = ComponentFactory.createLabel("Password");
    password = ComponentFactory.createPasswordField(getAttributeValue("password"));
    // JPasswordField turns input methods off by default; this turns them back on for the password
    // field.
    password.enableInputMethods(true);
    // "loginUser" names the handler method; both its ActionEvent and KeyEvent overloads exist
    // below.
    signInButton = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
        Utils.getPathImage("login-signin.jpg"), "Sign In", "Sign In the Application", this,
        "loginUser");
    signUpButton = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
        Utils.getPathImage("login-signup.jpg"), "Sign Up", "Sign Up the Application", this,
        "registerUser");
    // Starts empty; updateValidationDisplay later sets either the first error or a single space,
    // which keeps row 10 at text height.
    labelError = ComponentFactory.createLabel("");
    labelError.setForeground(Color.RED);

    // Draws a 4-pixel top edge and 1-pixel edges on the other sides, using the look and feel's
    // titled-border colour.
    mainPanel
        .setBorder(new TitledBorder(
            new MatteBorder(4, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor")),
            "Authentication", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
            null));
    mainPanel.setPreferredSize(new Dimension(330, 223));
    // Column 3 holds right-aligned labels and column 5 holds fields that grow to at least 60dlu.
    // Even rows 2 to 12 hold, in order, the intro, username, password, sign-in bar, error label
    // and sign-up bar; odd rows are gaps.
    mainPanel
        .setLayout(new FormLayout(
            "5dlu, 20dlu, right:pref, 5dlu, max(60dlu;pref):grow, 5dlu",
            "5dlu, pref, 5dlu, pref, 5dlu, pref, 8dlu, pref, 10dlu, pref, 10dlu, pref, 5dlu"));

    // Add the controls
    mainPanel.add(labelIntro, cc.xywh(2, 2, 4, 1));

    mainPanel.add(labelUsername, cc.xy(3, 4));
    mainPanel.add(username, cc.xy(5, 4));

    mainPanel.add(labelPassword, cc.xy(3, 6));
    mainPanel.add(password, cc.xy(5, 6));

    // A one-cell "min" panel placed with CENTER alignment keeps the button at its natural size
    // instead of stretching across growing column 5.
    PanelBuilder builderSignInButton = new PanelBuilder(new FormLayout("min", "min"));
    builderSignInButton.add(ButtonBarFactory.buildCenteredBar(signInButton));
    mainPanel.add(builderSignInButton.getPanel(), new CellConstraints(5, 8, CellConstraints.CENTER,
        CellConstraints.CENTER));

    PanelBuilder builderSignUpButton = new PanelBuilder(new FormLayout("min", "min"));
    builderSignUpButton.add(ButtonBarFactory.buildCenteredBar(signUpButton));
    signUpButtonContainer = builderSignUpButton.getPanel();
    mainPanel.add(signUpButtonContainer, new CellConstraints(5, 12, CellConstraints.RIGHT,
        CellConstraints.CENTER));

    mainPanel.add(labelError, cc.xywh(2, 10, 4, 1));

    return mainPanel;
  }

  public AuthenticatedComponent getCallerComponent() {
    return callerComponent;
  }

  public void setCallerComponent(AuthenticatedComponent callerComponent) {
    this.callerComponent = callerComponent;
  }

  /**
   * Initialize mandatory components.
   */
  public void initComponentAnnotations() {
    // The password field is keyed as "Pwd", not "Password", so it must match the name LoginModel
    // uses for that property.
    ViewUtils.setMandatoryComponent(username, LoginModel.formatPropertyName("Username"));
    ViewUtils.setMandatoryComponent(password, LoginModel.formatPropertyName("Pwd"));
  }

  /**
   * Define the information message and update the controls of the form depending on this info.
   * 
   * @param result
   */
  public void updateValidationDisplay(ValidationResult result) {
    // Only the first message is shown: with two errors the label gets the first one's formatted
    // text, and with none it gets a single space.
    String resultInfo = (result.hasErrors())
        ? result.getMessages().get(0).formattedText() : " ";
    labelError.setText(resultInfo);
    // Sign-in stays disabled while any error exists; a result with only warnings leaves it
    // enabled.
    signInButton.setEnabled(!result.hasErrors());
    ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
  }

  /**
   * @return Returns the userTO.
   */
  public UserTO getLoggedUser() {
    return userTO;
  }

  /**
   * @param userTO The userTO to set.
   */
  public void setLoggedUser(UserTO userTO) {
    this.userTO = userTO;
  }

  public boolean isShowRegisterButton() {
    return showRegisterButton;
  }

  public void setShowRegisterButton(boolean showRegisterButton) {
    this.showRegisterButton = showRegisterButton;
    // The register flag and the container's visibility are set together; validate then recomputes
    // the layout after the change.
    signUpButtonContainer.setVisible(showRegisterButton);
    validate();
  }

  /**
   * Get the populated object with the information of the form.
   */
  public Object getPopulatedObject() {
    // The cast holds because the constructor always hands the superclass a LoginModel.
    return ((LoginModel) getModel()).getPopulatedUserTO();
  }

  public Object getPopulatedObject(UserTO user) {
    return ((LoginModel) getModel()).getPopulatedUserTO(user);
  }

  /**
   * Reset Login Model to restore form.
   */
  public void reset() {
    ((LoginModel) this.getModel()).reset();

    // Give the focus back to the username field
    SwingUtilities.invokeLater(new Runnable() {
      // Queued with invokeLater, so focus moves only after the events already waiting on the event
      // thread have been handled.
      public void run() {
        username.requestFocus();
      }
    });
  }

  public void loginUser(ActionEvent e) {
    doLoginUser();
  }

  public void loginUser(KeyEvent e) {
    // Any key other than Enter is ignored, so typing on a focused button does not submit the form.
    if (e.getKeyCode() != KeyEvent.VK_ENTER) {
      return;
    }
    doLoginUser();
  }

  /**
   * Subclasses perform the actual authentication here.
   */
  protected abstract void doLoginUser();

  public void registerUser(ActionEvent e) {
    doRegisterUser();
  }

  public void registerUser(KeyEvent e) {
    if (e.getKeyCode() != KeyEvent.VK_ENTER) {
      return;
    }
    doRegisterUser();
  }

  /**
   * Left empty, so the sign-up button does nothing unless a subclass overrides this.
   */
  protected void doRegisterUser() {

  }

}
