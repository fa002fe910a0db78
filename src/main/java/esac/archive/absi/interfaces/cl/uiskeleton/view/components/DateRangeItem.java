/*
 * Builds a begin/end date selector panel that keeps its values in a DateRangeModel and tells
 * attached observers whenever a date or the validation message changes. initViewComponent creates
 * the widgets and then wires them to the model. Calendar-date pickers feed the Gregorian dates,
 * and free text fields serve the other calendars. A change of the model's calendar property swaps
 * which pair is shown and converts the stored dates. The widgets sit inside an ExpandablePanel
 * whose title, collapse state and calendar chooser the constructor adjusts once the widgets exist.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.DateUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.DateRangeModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.DateRangeValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class DateRangeItem extends AbstractValidatedView implements Observable {

	private static final long serialVersionUID = -2857067977231923965L;
	private static final String DEF_TITLE = "Date Range"; 
	private static Logger logger = Logger.getLogger(DateRangeItem.class);
	/**
	 * Shared by every layout call in this class; cc.xy sets its cell and returns the same
	 * instance, so each add reads it straight away.
	 */
	public static final CellConstraints cc = new CellConstraints();
		
    private ExpandablePanel mainPanel;
    /**
     * Remembered so collapse and expand refuse to act on a panel built without the expand feature,
     * since ExpandablePanel.collapse and expand would otherwise turn that feature back on.
     */
    private boolean expandable;
    /**
     * Each Gregorian picker shares its layout cell with the text field for the other calendars;
     * showProperDateFields keeps only one of each pair visible.
     */
    private DateField comboGregorianBeginDate;
	private JTextField noGregorianBeginDate;
    private DateField comboGregorianEndDate;
	private JTextField noGregorianEndDate;
    private JLabel exampleDateBegin;
    private JLabel exampleDateEnd;
    private JPanel panelDateType;
    
    public DateRangeItem(Observer observer) {
    	this(observer, false, false, null);
    }    

    public DateRangeItem(Observer observer, boolean showCalendarTypes, boolean expandable) {
    	this(observer, showCalendarTypes, expandable, null);
    }    
    
    /**
     * Expects the super constructor to have built mainPanel and panelDateType through
     * initViewComponent, because both are used right after it returns. Removing panelDateType
     * leaves the calendar fixed at the Gregorian value set in configureComponents. Both branches
     * on expandable end in an ExpandablePanel refresh, which is what first hides or shows its
     * children.
     */
    public DateRangeItem(Observer observer, boolean showCalendarTypes, boolean expandable, String title) {
    	super(null, DEF_TITLE, new DateRangeModel(), new DateRangeValidator());
    	this.expandable = expandable;

    	if (!showCalendarTypes) {
    		mainPanel.remove(panelDateType);
    	}

    	if (!expandable) {
    		mainPanel.removeExpandableFeature();
    	} else {
        	mainPanel.collapse();
    	}

    	if (!Utils.isEmpty(title)) {
    		mainPanel.setTitle(title);
    	}
		attach(observer);
    }

    /**
     * The components must exist before configureComponents attaches listeners and sets the
     * calendar, hence this order.
     */
    @Override
	public Component initViewComponent() {
    	Component dateRangePanel = createPanel();
    	configureComponents();
        return dateRangePanel;    	
	}

    /**
     * Row 2 holds the calendar chooser, row 3 holds the labels and date inputs, and row 5 holds
     * the format hint under each input.
     */
    private Component createPanel() {
    	// Create all the components/widgets
        JLabel labelBeginDate = ComponentFactory.createLabel("Begin");
        JLabel labelEndDate = ComponentFactory.createLabel("End");
        JRadioButton gregorianCalendar = ComponentFactory.createRadioButton(getAttributeValue("calendar"), "gregorianCalendar", "ISO 8601");
        JRadioButton jdCalendar = ComponentFactory.createRadioButton(getAttributeValue("calendar"), "jdCalendar", "JD");
        JRadioButton mjdCalendar = ComponentFactory.createRadioButton(getAttributeValue("calendar"), "jmdCalendar", "MJD");

        this.panelDateType = new JPanel();
        this.noGregorianBeginDate = ComponentFactory.createTextField(getAttributeValue("noGregorianBeginDate"));
        this.noGregorianEndDate = ComponentFactory.createTextField(getAttributeValue("noGregorianEndDate"));
        this.exampleDateBegin = ComponentFactory.createColouredLabelS(ViewUtils.getGregorianDateFormat(), true);
        this.exampleDateEnd = ComponentFactory.createColouredLabelS(ViewUtils.getGregorianDateFormat(), true);

		try {
			createCombos();
		} catch (Exception e) {
	       	logger.error("[DateRangeItem.createPanel] Error creating the date combos");
		}

    	this.mainPanel = new ExpandablePanel("Date Range");
        FormLayout layout = new FormLayout(
            "2dlu:grow, right:pref, 2dlu, max(pref;70dlu), 4dlu:grow, right:pref, 2dlu, pref, 2dlu:grow",
            "5dlu, pref, pref, 4dlu, pref, 5dlu");
        // Columns 4 and 8 are grouped so the begin and end inputs get the same width.
        layout.setColumnGroups(new int[][]{{4, 8}});
        mainPanel.setLayout(layout);
        mainPanel.add(labelBeginDate, cc.xy(2, 3));
        mainPanel.add(this.comboGregorianBeginDate, cc.xy(4, 3));
        // Added on top of the picker in the same cell and hidden until a non-Gregorian calendar is
        // chosen.
        mainPanel.add(this.noGregorianBeginDate, cc.xy(4, 3));
        this.noGregorianBeginDate.setVisible(false);
        mainPanel.add(this.exampleDateBegin, new CellConstraints(4, 5, 1, 1, CellConstraints.CENTER, CellConstraints.CENTER));
        mainPanel.add(labelEndDate, cc.xy(6, 3));
        mainPanel.add(this.comboGregorianEndDate, cc.xy(8, 3));
        mainPanel.add(this.noGregorianEndDate, cc.xy(8, 3));
        this.noGregorianEndDate.setVisible(false);
        mainPanel.add(this.exampleDateEnd, new CellConstraints(8, 5, 1, 1, CellConstraints.CENTER, CellConstraints.CENTER));

        FormLayout layoutCalendarTypes = new FormLayout(
        "5dlu, pref, max(pref;35dlu):grow, pref, max(pref;35dlu):grow, pref, 5dlu",
        "pref, 4dlu");
        layoutCalendarTypes.setColumnGroups(new int[][]{{3, 5}});
        this.panelDateType.setLayout(layoutCalendarTypes);
        this.panelDateType.add(gregorianCalendar, cc.xy(2, 1));
        this.panelDateType.add(jdCalendar, cc.xy(4, 1));
        this.panelDateType.add(mjdCalendar, cc.xy(6, 1));
        // Spans eight columns, 2 through 9, so the chooser is centred across the whole panel; the
        // constructor may remove it again.
        mainPanel.add(this.panelDateType, new CellConstraints(2, 2, 8, 1, CellConstraints.CENTER, CellConstraints.CENTER));

		return mainPanel;
	}
    
    /**
     * Each picker listener writes its value into the model. When the model still has no date for
     * the other end, the listener also fills the opposite picker, so a single choice yields a
     * one-day range.
     */
    private void createCombos() throws Exception {
    	this.comboGregorianBeginDate = ViewUtils.createDateField(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
        	DateField newDate = (DateField)e.getSource();
        	if (newDate.getValue() == null) {
        		getCastedModel().setGregorianBeginDate(null);
        		return;
        	}
        	getCastedModel().setGregorianBeginDate((Date)newDate.getValue());
			// When only the begin date is set, the end date is filled with one day later, e.g. a
			// begin date of the 10th gives an end date of the 11th. The model's end is tested, not
			// the end combo, which is still empty while a calendar switch fills the combos.
			if (getCastedModel().getGregorianEndDate() == null) {
				comboGregorianEndDate.setValue(DateUtils.getNDaysLater(getCastedModel().getGregorianBeginDate(), 1));
			}
        }});

    	// Mirrors the begin listener: clearing sets the model end to null, and with no begin in
    	// the model the begin picker gets the day before, so an end of the 11th gives a begin of
    	// the 10th.
    	this.comboGregorianEndDate = ViewUtils.createDateField(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
        	DateField newDate = (DateField)e.getSource();
        	if (newDate.getValue() == null) {
        		getCastedModel().setGregorianEndDate(null);
        		return;
        	}
        	getCastedModel().setGregorianEndDate((Date)newDate.getValue());
			if (getCastedModel().getGregorianBeginDate() == null) {
				comboGregorianBeginDate.setValue(DateUtils.getNDaysLater(getCastedModel().getGregorianEndDate(), -1));
			}
        }});
    }

    /**
     * Clears both pickers first, so the calendar switch below copies into them only what the model
     * holds.
     */
    private void configureComponents() {
    	this.comboGregorianBeginDate.setValue(null);
    	this.comboGregorianEndDate.setValue(null);
    	
    	// Registered before setCalendar below so the first calendar change already switches the
    	// visible fields and copies the model dates into the combos. The model outlives a rePaint,
    	// so its listeners, which reach the components through the fields, are added once.
    	if (getCastedModel().getPropertyChangeListeners("calendar").length == 0)
    	getCastedModel().addPropertyChangeListener("calendar", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				showProperDateFields();
				// The previous calendar name is passed so the model can convert its dates from
				// that calendar; on the first change the old value is null and null is passed.
				getCastedModel().convertDates(evt.getOldValue() != null ? evt.getOldValue().toString() : null);
				// Pushes the converted dates back into the pickers so they show the model's values
				// after the switch.
				comboGregorianBeginDate.setValue(getCastedModel().getGregorianBeginDate());
				comboGregorianEndDate.setValue(getCastedModel().getGregorianEndDate());
			}});
    	
    	getCastedModel().setCalendar("gregorianCalendar");
    	
    	// These text fields are rebuilt by every createPanel, so their focus listeners are added
    	// without a guard; leaving a field asks the model to update its final begin or end date.
    	this.noGregorianBeginDate.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				getCastedModel().updateFinalBeginDate();
			}
    	});
    	
    	this.noGregorianEndDate.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				getCastedModel().updateFinalEndDate();
			}
    	});
    	    	
    	// If either of these two events is fired, let's notify our parents so that
    	// they can be aware that something has changed in this panel
    	if (getCastedModel().getPropertyChangeListeners("beginDate").length == 0)
    	getCastedModel().addPropertyChangeListener("beginDate", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				doNotify();
			}
    	});

    	if (getCastedModel().getPropertyChangeListeners("endDate").length == 0)
    	getCastedModel().addPropertyChangeListener("endDate", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				doNotify();
			}
    	});
}

    /**
     * Besides hiding the unused pair, it disables that pair, which keeps ExpandablePanel from
     * showing it again on expand, since that panel only toggles enabled children.
     */
    private void showProperDateFields() {
		boolean isGregorian = getCastedModel().isGregorianCalendar();
		this.comboGregorianBeginDate.setVisible(isGregorian);
		this.comboGregorianBeginDate.setEnabled(isGregorian);
		this.comboGregorianEndDate.setVisible(isGregorian);
		this.comboGregorianEndDate.setEnabled(isGregorian);
		this.noGregorianBeginDate.setVisible(!isGregorian);
		this.noGregorianBeginDate.setEnabled(!isGregorian);
		this.noGregorianEndDate.setVisible(!isGregorian);
		this.noGregorianEndDate.setEnabled(!isGregorian);
		// The hint shows the Gregorian format, or a fixed placeholder pattern for JD and MJD
		// values.
		this.exampleDateBegin.setText(isGregorian?ViewUtils.getGregorianDateFormat():"xxxxxxx.yyyyy");
		this.exampleDateEnd.setText(isGregorian?ViewUtils.getGregorianDateFormat():"xxxxxxx.yyyyy");
	}

	private DateRangeModel getCastedModel() {
		return ((DateRangeModel)getModel());
	}

    /**
     * Clears the model, then empties both pickers so the display matches it.
     */
    public void reset() {
    	getCastedModel().reset();
    	this.comboGregorianBeginDate.setValue(null);
    	this.comboGregorianEndDate.setValue(null);
    }

    @Override
	public void updateValidationDisplay(ValidationResult result) {
		// Only the first error message is kept, so with two errors the text of the first is shown;
		// with no errors the message is an empty string.
		String resultInfo = result.hasErrors() ? result.getMessages().get(0).formattedText() : "";
    	ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
		// Stored in the model and followed by doNotify, so observers can read it through
		// getErrorMsg.
		getCastedModel().setErrorMsg(resultInfo);
        doNotify();
	}

    @Override
	public void initComponentAnnotations() {
    }

    /**
     * Reads the model's begin date rather than the picker, so the value comes from whatever the
     * model last settled on for the current calendar.
     */
    public Date getBeginDate() {
    	return getCastedModel().getBeginDate();
    }
    
    public Date getEndDate() {
    	return getCastedModel().getEndDate();
    }

    public String getErrorMsg() {
    	return getCastedModel().getErrorMsg();
    }
    
    /**
     * Resets first so both model dates are empty. If the begin picker reports its change, its
     * listener may fill the end with the following day, and the next line then replaces that with
     * endDate.
     */
    public void setDates(Date beginDate, Date endDate) {
    	reset();
    	this.comboGregorianBeginDate.setValue(beginDate);
    	this.comboGregorianEndDate.setValue(endDate);
    }
    
    /**
     * Does nothing for a panel built without the expand feature.
     */
    public void collapse() {
    	if (this.expandable) {
			this.mainPanel.collapse();
    	}
    }
    
    public void expand() {
    	if (this.expandable) {
			this.mainPanel.expand();
    	}
    }
}
