/*
 * Builds a docked Swing form that either registers a new user or edits an existing user's details.
 * Every field is bound to a UserDetailsModel and checked by a UserDetailsValidator. The inherited
 * constructor calls initViewComponent, which lays out the identification, personal, contact, error
 * and button sections. After that, updateUser chooses the mode from whether the UserTO is null and
 * swaps the first identification row between a user-name field and an old-password field. Each
 * validation result updates the red error line, the enabled state of the execute button and the
 * field backgrounds. Subclasses supply what execute and cancel actually do.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.UserDetailsModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.UserDetailsValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public abstract class AbstractUserDetailsView extends AbstractValidatedView {

		private static final long serialVersionUID = 2435856929023907981L;
		
		/**
		 * cc.xy(col, row) takes 1-based column and row indices into the FormLayout specs, so
		 * cc.xy(2, 4) means the second column of the fourth row.
		 */
		private static CellConstraints cc = new CellConstraints();
				
		/**
		 * userName and labelUserName exist only after updateUser has entered registration mode,
		 * and oldPassword and labelOldPwd only after it has entered edit mode. Each pair sits in
		 * row 2, columns 2 and 4, of identificationPanel.
		 */
		private JTextField userName;
		private JPasswordField oldPassword;
		private JPasswordField password;
		private JPasswordField confirmPassword;
		private JTextField email;
		private JTextField name;
		private JTextField surname;
		private JTextField institute;
		
		private JTextField street;
		private JTextField city;
		private JTextField zipcode;
		private JTextField state;
		private JTextField country;
		
		private JTextField phone;
		private JTextField fax;
		
		private JButton buttonExecute;
		private JButton buttonClear;
		private JButton buttonCancel;
		
		private JLabel labelError;
		
		/**
		 * Kept as a field because the mode switch adds and removes the row-2 components on this
		 * panel after construction.
		 */
		private JPanel identificationPanel;
		
		private JLabel labelUserName;
		private JLabel labelOldPwd;
		
		/**
		 * A null user selects registration mode; a UserTO selects edit mode for that user. When
		 * super returns, the whole form and its bindings already exist, so updateUser can switch
		 * the identification row. attach registers the main object as an observer of this view.
		 */
		public AbstractUserDetailsView(IUIArchive mainObject, UserTO user) { 
				super(mainObject, user == null ? "Register" : "Edit User Details", new UserDetailsModel(), new UserDetailsValidator());
				attach(getMainObject());
				updateUser(user);
		}
		
		/**
		 * Convenience constructor for registration mode.
		 */
		public AbstractUserDetailsView(IUIArchive mainObject) {
				this(mainObject, null);
		}
		
		/**
		 * Called from the AbstractValidatedView constructor once the presentation model exists,
		 * and again on every rePaint. Each call builds new field objects bound to the same model
		 * properties.
		 */
		public Component initViewComponent() {				
				return ViewUtils.getScrollablePanel((JPanel)createMainPanel());					
		}
		
		/**
		 * Must give the same titles as the constructor does; updateUser resets the view title with
		 * it whenever the mode is applied.
		 */
		private String getTitleView(UserTO user) { 
				return user == null ? "Register" : "Edit User Details";
		}
		
		/**
		 * Column 2 grows between 10dlu margins. The five sections occupy rows 2, 4, 6, 8 and 10,
		 * separated by rows at least 15dlu high. The button row is bottom-aligned, so extra height
		 * pushes the buttons down.
		 */
		private Component createMainPanel() {								
				JPanel mainPanel = new JPanel(
						new FormLayout(			    	 		
				    	 		"10dlu, pref:grow, 10dlu",
				    	 		"10dlu, pref:grow, max(pref;15dlu):grow, pref:grow, max(pref;15dlu):grow, pref:grow, max(pref;15dlu):grow, pref, max(pref;15dlu):grow, bottom:min:grow, 10dlu"));
				
				mainPanel.add(createIdentificationPanel(), cc.xy(2, 2));				
				mainPanel.add(createPersonalPanel(), cc.xy(2, 4));				
				mainPanel.add(createContactPanel(), cc.xy(2, 6));				
				mainPanel.add(createErrorPanel(), cc.xy(2, 8));				
				mainPanel.add(createButtonsPanel(), cc.xy(2, 10));
				
				return mainPanel;
		}
		
		/**
		 * Row 2 carries the password on its right side, and row 4 carries email (spanning columns
		 * 4 and 5) and the confirmation field. The left side of row 2 stays empty until the mode
		 * switch fills it. The column group {4, 5, 9} forces those columns to equal width, so the
		 * email field is about twice as wide as each password field.
		 */
		private Component createIdentificationPanel() {				
			FormLayout panelLayout = new FormLayout(
								"10dlu, right:pref, 4dlu, max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
								"15dlu, pref, 10dlu, pref, 15dlu");
			
			panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
								
			identificationPanel = new JPanel(panelLayout);			
			
			password = ComponentFactory.createPasswordField(getAttributeValue("password"));			
			confirmPassword = ComponentFactory.createPasswordField(getAttributeValue("confirmPassword"));
			email = ComponentFactory.createTextField(getAttributeValue("email"));
			
			JLabel labelPassword = ComponentFactory.createLabel("Password");
			JLabel labelConfirmPassword = ComponentFactory.createLabel("Confirm Pasword");
			JLabel labelEmail = ComponentFactory.createLabel("Email");
			
			identificationPanel.setBorder(ViewUtils.createDefaultPanelBorder("User Identification"));
			identificationPanel.add(labelPassword, cc.xy(7, 2));
			identificationPanel.add(password, cc.xy(9, 2));			
			identificationPanel.add(labelEmail, cc.xy(2, 4));
			identificationPanel.add(email, cc.xywh(4, 4, 2, 1));			
			identificationPanel.add(labelConfirmPassword, cc.xy(7, 4));
			identificationPanel.add(confirmPassword, cc.xy(9, 4));
			
			return identificationPanel;
		}
		
		/**
		 * Old-password components are removed only if they are present, since a freshly built
		 * panel never had them. Every call creates a new userName field bound to the "username"
		 * property and places it in the freed cells.
		 */
		private Component updateIdentificationPanelForRegistration() {
			if (ViewUtils.containsComponent(identificationPanel, oldPassword)) {
				identificationPanel.remove(oldPassword);
			}
			
			if (ViewUtils.containsComponent(identificationPanel, labelOldPwd)) {
				identificationPanel.remove(labelOldPwd);
			}
			
			identificationPanel.repaint();
			validate();
			
			labelUserName = ComponentFactory.createLabel("User Name");			
			userName = ComponentFactory.createTextField(getAttributeValue("username"));
			
			identificationPanel.add(labelUserName, cc.xy(2, 2));
			identificationPanel.add(userName, cc.xy(4, 2));
			
			identificationPanel.repaint();
			
			return identificationPanel;
		}
		
		/**
		 * Mirror of the registration switch. It removes the user-name pair if present and puts a
		 * new oldPassword field, bound to "oldPassword", in the same row-2 cells.
		 */
		private Component updateIdentificationPanelForEditUserDetails() {
			if (ViewUtils.containsComponent(identificationPanel, userName)) {
				identificationPanel.remove(userName);
			}
			
			if (ViewUtils.containsComponent(identificationPanel, labelUserName)) {
				identificationPanel.remove(labelUserName);
			}
			
			identificationPanel.repaint();
			validate();
			
			labelOldPwd = ComponentFactory.createLabel("Old Password");
			oldPassword = ComponentFactory.createPasswordField(getAttributeValue("oldPassword"));
			
			identificationPanel.add(labelOldPwd, cc.xy(2, 2));
			identificationPanel.add(oldPassword, cc.xy(4, 2));
			
			identificationPanel.repaint();
			
			return identificationPanel;
		}
		
		/**
		 * Eight fields in five rows. Street spans columns 4 and 5 as email does, and the column
		 * spec and grouping match those of the identification panel.
		 */
		private Component createPersonalPanel() {				
				JLabel labelName = ComponentFactory.createLabel("Name");
				name = ComponentFactory.createTextField(getAttributeValue("name"));
				
				JLabel labelSurname = ComponentFactory.createLabel("Surname");
				surname = ComponentFactory.createTextField(getAttributeValue("surname"));
				
				JLabel labelInstitute = ComponentFactory.createLabel("Institute");
				institute = ComponentFactory.createTextField(getAttributeValue("institute"));
				
				JLabel labelStreet = ComponentFactory.createLabel("Street Address");
				street = ComponentFactory.createTextField(getAttributeValue("street"));
				
				JLabel labelCity = ComponentFactory.createLabel("City");
				city = ComponentFactory.createTextField(getAttributeValue("city"));
				
				JLabel labelZipCode = ComponentFactory.createLabel("Zip Code");
				zipcode = ComponentFactory.createTextField(getAttributeValue("zipcode"));
				
				JLabel labelState = ComponentFactory.createLabel("State");
				state = ComponentFactory.createTextField(getAttributeValue("state"));
				
				JLabel labelCountry = ComponentFactory.createLabel("Country");
				country = ComponentFactory.createTextField(getAttributeValue("country"));
				
				FormLayout panelLayout = new FormLayout(
									"10dlu, right:pref, 4dlu, max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
									"15dlu, pref, 10dlu, pref, 10dlu, pref, 10dlu, pref,  10dlu, pref, 15dlu");
				
				panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
									
				JPanel panelPersonal = new JPanel(panelLayout);
								
				panelPersonal.setBorder(ViewUtils.createDefaultPanelBorder("Personal Data"));
				panelPersonal.add(labelName, cc.xy(2, 2));
				panelPersonal.add(name, cc.xy(4, 2));
				panelPersonal.add(labelSurname, cc.xy(7, 2));
				panelPersonal.add(surname, cc.xy(9, 2));
				panelPersonal.add(labelInstitute, cc.xy(2, 4));
				panelPersonal.add(institute, cc.xy(4, 4));				
				panelPersonal.add(labelStreet, cc.xy(2, 6));
				panelPersonal.add(street, cc.xywh(4, 6, 2, 1));				
				panelPersonal.add(labelZipCode, cc.xy(7, 6));
				panelPersonal.add(zipcode, cc.xy(9, 6));				
				panelPersonal.add(labelCity, cc.xy(2, 8));
				panelPersonal.add(city, cc.xy(4, 8));				
				panelPersonal.add(labelState, cc.xy(7, 8));
				panelPersonal.add(state, cc.xy(9, 8));				
				panelPersonal.add(labelCountry, cc.xy(2, 10));
				panelPersonal.add(country, cc.xy(4, 10));
				
				return panelPersonal;
		}
		
		private Component createContactPanel() {				
				JLabel labelPhone = ComponentFactory.createLabel("Phone Number");
				phone = ComponentFactory.createTextField(getAttributeValue("phone"));
				
				JLabel labelFax = ComponentFactory.createLabel("Fax Number");
				fax = ComponentFactory.createTextField(getAttributeValue("fax"));
				
				FormLayout panelLayout = new FormLayout(
									"10dlu, right:pref, 4dlu, max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
									"15dlu, pref, 10dlu, pref, 15dlu");
				
				panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
									
				JPanel panelContact = new JPanel(panelLayout);
								
				panelContact.setBorder(ViewUtils.createDefaultPanelBorder("Contact Data"));
				panelContact.add(labelPhone, cc.xy(2, 2));				
				panelContact.add(phone, cc.xy(4, 2));				
				panelContact.add(labelFax, cc.xy(2, 4));
				panelContact.add(fax, cc.xy(4, 4));								
				
				return panelContact;
		}
		
		/**
		 * The label starts empty and is filled by updateValidationDisplay. The row keeps at least
		 * 20dlu of height even while the label is empty, and the single centered column is fixed
		 * at 300dlu.
		 */
		private Component createErrorPanel() {
			labelError = ComponentFactory.createLabel("");
			labelError.setForeground(Color.RED);
			
			JPanel panelError = new JPanel();
			panelError.setLayout(new FormLayout(
					new ColumnSpec[] { new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(300), 0) },
					RowSpec.decodeSpecs("max(default;20dlu)")));
			panelError.add(labelError, cc.xy(1, 1));
			
			return panelError;
		}
		
		/**
		 * The last argument of each factory call matches a handler name below, and each handler is
		 * defined for both ActionEvent and KeyEvent. updateUser overwrites the execute button's
		 * text with Register or Save. The bar places the buttons in array order, so the execute
		 * button ends up rightmost.
		 */
		private Component createButtonsPanel() {
			buttonExecute = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
					Utils.getPathImage("accept.png"), "Register", "Execute Task", this, "execute");			
			
			buttonClear = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
					Utils.getPathImage("trash.png"), "Clear", "Clear Form", this, "clean");
						
			buttonCancel = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
					Utils.getPathImage("stop.png"), "Cancel", "Cancel Task", this, "cancel");
						
			JButton[] buttons = new JButton[] { buttonClear, buttonCancel, buttonExecute };

			PanelBuilder builder = new PanelBuilder(new FormLayout("fill:default:grow", "m"));
			builder.add(ButtonBarFactory.buildRightAlignedBar(buttons));

			return builder.getPanel();
		}
		
		/**
		 * Null while registering; isRegister relies on this.
		 */
		public UserTO getCurrentUser() { 
			return getCastedModel().getCurrentUser();
		};
		
		public UserTO getAuthenticatedCurrentUser() {
			return getAuthenticatedCurrentUser(true);
		}
		
		/**
		 * cryptPwd is passed through to the model; the overload without arguments passes true.
		 */
		public UserTO getAuthenticatedCurrentUser(boolean cryptPwd) {
			return getCastedModel().getAuthenticatedCurrentUser(cryptPwd);
		};
		
		public Object getPopulatedObject() {
			return getPopulatedObject(true);			
		}
		
		/**
		 * Returns the UserTO the model builds from the form, using the same default of true as
		 * getAuthenticatedCurrentUser.
		 */
		public Object getPopulatedObject(boolean cryptPwd) { 
			return ((UserDetailsModel)getModel()).getPopulatedUserTO(cryptPwd);
		};
		
		/**
		 * Runs from the base constructor and again on every rePaint, before updateUser adds the
		 * mode-specific rules, so it covers only the fields that both modes share. Email through
		 * country are marked mandatory. State, phone and fax only get message keys, so messages
		 * about them highlight the field without making it required. Each password field carries
		 * three keys, so a "Passwords" or "Old and new pwds" message highlights both fields at
		 * once.
		 */
		public void initComponentAnnotations() {
			ViewUtils.setMandatoryComponent(email, UserDetailsModel.formatPropertyName("Email"));			
			ViewUtils.setMandatoryComponent(name, UserDetailsModel.formatPropertyName("Name"));
			ViewUtils.setMandatoryComponent(surname, UserDetailsModel.formatPropertyName("Surname"));
			ViewUtils.setMandatoryComponent(institute, UserDetailsModel.formatPropertyName("Institute"));
			ViewUtils.setMandatoryComponent(street, UserDetailsModel.formatPropertyName("Street"));
			ViewUtils.setMandatoryComponent(city, UserDetailsModel.formatPropertyName("City"));
			ViewUtils.setMandatoryComponent(zipcode, UserDetailsModel.formatPropertyName("Zipcode"));
			ViewUtils.setMandatoryComponent(country, UserDetailsModel.formatPropertyName("Country"));			
			
			ValidationComponentUtils.setMessageKey(state, UserDetailsModel.formatPropertyName("State"));
			ValidationComponentUtils.setMessageKey(phone, UserDetailsModel.formatPropertyName("phone"));
			ValidationComponentUtils.setMessageKey(fax, UserDetailsModel.formatPropertyName("fax"));
						
			ValidationComponentUtils.setMessageKeys(password, new Object[] {UserDetailsModel.formatPropertyName("Password"),
					UserDetailsModel.formatPropertyName("Passwords"),
					UserDetailsModel.formatPropertyName("Old and new pwds")});
			
			ValidationComponentUtils.setMessageKeys(confirmPassword, new Object[] {UserDetailsModel.formatPropertyName("Confirm password"),
					UserDetailsModel.formatPropertyName("Passwords"),
					UserDetailsModel.formatPropertyName("Old and new pwds")});
		}
		
		/**
		 * Username and both passwords become required for a new account.
		 */
		private void initComponentAnnotationsForRegistration() {	
			ViewUtils.setMandatoryComponent(userName, UserDetailsModel.formatPropertyName("Username"));
			ValidationComponentUtils.setMandatory(password, true);
			ValidationComponentUtils.setMandatory(confirmPassword, true);						
		}
		
		/**
		 * In edit mode the new passwords are optional and only the old password is required. The
		 * old password shares the "Old and new pwds" key with both password fields, so that
		 * message marks all three.
		 */
		private void initComponentAnnotationsForEditUserDetails() {			
			ValidationComponentUtils.setMandatory(password, false);
			ValidationComponentUtils.setMandatory(confirmPassword, false);
			ValidationComponentUtils.setMandatory(oldPassword, true);
			ValidationComponentUtils.setMessageKeys(oldPassword, new Object[] {UserDetailsModel.formatPropertyName("Old Password"),
					UserDetailsModel.formatPropertyName("Old and new pwds")});
		}
		
		/**
		 * The first message is shown only when the result has errors. Warnings alone leave the
		 * label empty and the execute button enabled.
		 */
		public void updateValidationDisplay(ValidationResult result) {
			String resultInfo = result.hasErrors() ? result.getMessages().get(0).formattedText() : "";		
			
			labelError.setText(resultInfo);
			buttonExecute.setEnabled(!result.hasErrors());			
			ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
		}
		
		private UserDetailsModel getCastedModel() { 
			return (UserDetailsModel)getModel();
		}
				
		/**
		 * Picks the mode from whether user is null, and in edit mode also clears the model's
		 * password and confirmation. The order matters: the identification row is rebuilt before
		 * its annotations are set, because those target the newly created field. The validation
		 * display is then re-triggered so the button and error line follow the new rules. Finally
		 * reset clears the model and schedules focus.
		 */
		public void updateUser(UserTO user) { 
			getCastedModel().setCurrentUser(user);						
			getViewProperties().setTitle(getTitleView(user));			
									
			if (user == null) {
				updateIdentificationPanelForRegistration();
				initComponentAnnotationsForRegistration();
				buttonExecute.setText("Register");
			} else {
				getCastedModel().setPassword(null);
				getCastedModel().setConfirmPassword(null);
				
				updateIdentificationPanelForEditUserDetails();
				initComponentAnnotationsForEditUserDetails();
				buttonExecute.setText("Save");
			}
			
			validate();
			
			triggerValidationResultDisplay();
			restoreFocus();
			
			reset();
		}
			
		/**
		 * A null current user means registration mode.
		 */
		protected boolean isRegister() { 
			return getCastedModel().getCurrentUser() == null;
		}
		
		protected JButton getExecuteButton() {
			return buttonExecute;
		}
		
		protected JButton getCancelButton() {
			return buttonCancel;
		}	
		
		/**
		 * The base rePaint rebuilds every field. updateUser then re-adds the mode-specific row and
		 * rules to the new panel, and through reset it also clears the model, so anything typed
		 * before the repaint is lost.
		 */
		public void rePaint() {
			super.rePaint();
			updateUser(getCastedModel().getCurrentUser());
		}
		
		public void cancel(ActionEvent e) {
			doCancel();
		}
		
		public void cancel(KeyEvent e) {
			doCancel();
		}
		
		/**
		 * Subclass hook run by both cancel overloads.
		 */
		protected abstract void doCancel();
		
		public void clean(ActionEvent e) {
			reset();
		}
		
		public void clean(KeyEvent e) {
			reset();
		}
		
		/**
		 * Clears the model and, through the bindings, the fields. Focus moves later on the event
		 * queue, after the current layout changes settle. In registration mode userName gets the
		 * focus, in edit mode oldPassword.
		 */
		public void reset() {
			getCastedModel().reset();
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// isRegister is evaluated when the runnable runs on the event thread, so it
					// reflects the current user at that moment rather than when reset was called.
					if (isRegister()) {
						userName.requestFocus();
					} else {
						oldPassword.requestFocus();
					}					
				}		
			});					
		}
		
		public void execute(ActionEvent e) {
			doExecute();
		}
		
		public void execute(KeyEvent e) {
			doExecute();
		}		
		
		/**
		 * Subclass hook run by both execute overloads.
		 */
		protected abstract void doExecute();
		
}
