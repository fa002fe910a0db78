package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.formatter.RelativeDateFormatter;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Constants;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.ComboDataModel;
import esac.archive.absi.interfaces.cl.uiskeleton.model.ItemDataListRenderer;
import esac.archive.absi.modules.cl.widgets.help.HelpFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Class for encapsulate some of the factory methods used to create the
 * components used in the forms. <br/>
 * <br/>
 * It is very important and helpful to create all the components using this
 * ComponentFactory class in order to get coherence in the UI look & feel. <br/>
 */
public final class ComponentFactory extends BasicComponentFactory {

	/**
	 * A single shared JGoodies factory creates every plain label, so all labels made here get the
	 * same base font and look.
	 */
	private static final DefaultComponentFactory compFactory = DefaultComponentFactory
			.getInstance();

	private ComponentFactory() {
	}

	// //////////////////////
	// INPUT FIELD FACTORY
	// //////////////////////
	/**
	 * Creates and binds a formatted date text field to the specified value
	 * model, using the "dd/MM/yyyy HH:mm:ss" format.
	 * 
	 * @param valueModel
	 *            the date value model
	 * @return the bound formatted text field
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel) {
		// Commits on valid edit by default.
		return createDateField(valueModel, true);
	}

	/**
	 * Creates and binds a formatted date text field to the specified value
	 * model, using the "dd/MM/yyyy HH:mm:ss" format.
	 * 
	 * @param valueModel
	 *            the date value model
	 * @param enableShortcuts
	 *            currently not used
	 * @return the bound formatted text field
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel,
			boolean enableShortcuts) {
		// Passing true here makes each valid keystroke update the model straight away.
		return createDateField(valueModel, enableShortcuts, true);
	}

	/**
	 * Creates and binds a formatted date text field to the specified value
	 * model, using the "dd/MM/yyyy HH:mm:ss" format.
	 * 
	 * @param valueModel
	 *            the date value model
	 * @param enableShortcuts
	 *            currently not used
	 * @param commitsOnValidEdit
	 *            if to commit on valid edit
	 * @return the bound formatted text field
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel,
			boolean enableShortcuts, boolean commitsOnValidEdit) {

		// The display and parse pattern is fixed and does not depend on the locale, so a value
		// like "05/03/2024 14:07:09" always means day, month, year.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		// RelativeDateFormatter wraps the fixed pattern. The two flags are passed as given and are
		// not chosen by any argument of this method.
		DefaultFormatter formatter = new RelativeDateFormatter(df,
				false, true);

		// When this is true, every edit that parses commits to the bound model at once. When it is
		// false, the value commits only when the field commits, for example on Enter or focus
		// loss.
		formatter.setCommitsOnValidEdit(commitsOnValidEdit);

		// The same formatter is used as both the default and the display formatter, so the text
		// keeps the same pattern while the field has focus and while it does not.
		DefaultFormatterFactory fac = new DefaultFormatterFactory(formatter,
				formatter);

		JFormattedTextField textField = new JFormattedTextField(fac);
		// The binding is made after the formatter factory is installed, so the first value pushed
		// from the model is already shown in the fixed pattern.
		Bindings.bind(textField, valueModel);

		return textField;
	}

	/**
	 * Creates a text field bound to the specified value model and binds it to
	 * Enter.
	 * 
	 * @param valueModel
	 *            the value model holding the text
	 * @return the text field
	 */
	public static JTextField createTextField(ValueModel valueModel) {
		// The flag false is the second argument of the inherited two-argument createTextField. The
		// field is then hooked to Enter through ViewUtils.
		JTextField textfield = createTextField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}

	/**
	 * Creates a password field bound to the specified value model and binds it
	 * to Enter.
	 * 
	 * @param valueModel
	 *            the value model holding the password
	 * @return the password field
	 */
	public static JPasswordField createPasswordField(ValueModel valueModel) {
		// Same pattern as createTextField: the inherited two-argument version is called with
		// false, then Enter is enabled.
		JPasswordField textfield = createPasswordField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}

	/**
	 * Creates and configures a FormattedTextField to display an Integer value
	 * (see createIntegerField method) providing bind to Enter.
	 * 
	 * @param valueModel
	 *            the value model holding the Integer
	 * @return the FormattedTextField
	 * @see #createIntegerField(ValueModel)
	 */
	public static JFormattedTextField createLocalIntegerField(
			final ValueModel valueModel) {
		// The inherited createIntegerField sets up the formatting. This wrapper only adds the
		// Enter hook.
		JFormattedTextField integerField = createIntegerField(valueModel);
		ViewUtils.enableEnter(integerField);
		return integerField;
	}

	/**
	 * Creates a combo box that binds to the specified selection in list.
	 * 
	 * @param selectionInList
	 *            the list that holds the combo box elements and their selection
	 * @return a JComboBox bound to the specified list
	 */
	public static JComboBox createComboBox(SelectionInList selectionInList) {
		// A null renderer leaves the combo with its default rendering. ViewUtils.setupComboBox is
		// then applied to the result, and its return value is what callers receive.
		JComboBox comboBox = createComboBox(selectionInList, null);
		return ViewUtils.setupComboBox(comboBox);
	}

	/**
	 * Creates a combo box from the given combo data, bound to the given value
	 * model. If the combo data has rendered values, they are used to render
	 * the items.
	 * 
	 * @param comboData
	 *            the values and their rendered values
	 * @param valueModel
	 *            the selection value model
	 * @return a JComboBox bound to the specified value model
	 */
	public static JComboBox createComboBox(ComboDataModel comboData,
			ValueModel valueModel) {

		// If the comboData is null, create a default Combo Box.
		if (comboData == null) {
			// When comboData is null, the combo box uses the shared default entries from
			// Constants.DEF_COMBO, still bound to valueModel.
			return ComponentFactory.createComboBox(new SelectionInList(Constants.DEF_COMBO,
					valueModel));
		}

		// Empty or null rendered values fall back to the plain combo, so items are shown with
		// their own toString.
		if (comboData.getRenderedValues() == null
				|| comboData.getRenderedValues().isEmpty()) {
			// This path goes through createComboBox(SelectionInList), so setupComboBox is applied
			// exactly once here as well. Both calls name ComponentFactory: unqualified, javac binds
			// them to the generic BasicComponentFactory.createComboBox.
			return ComponentFactory.createComboBox(new SelectionInList(comboData.getValues(),
					valueModel));
		} else {
			// Create combo box with extra data.
			return ViewUtils
					.setupComboBox(createComboBox(new SelectionInList(
							comboData.getValues(), valueModel),
							new ItemDataListRenderer(comboData
									.getRenderedValues())));
		}
	}

	/**
	 * Creates a combo box with the given values, each one shown as the value
	 * at the same position in valuesToShow.
	 * 
	 * @param values
	 *            the values of the combo box
	 * @param valuesToShow
	 *            the values to be shown for each value
	 * @param valueModel
	 *            the selection value model
	 * @return a JComboBox bound to the specified value model
	 */
	public static JComboBox createComboBox(Object[] values,
			Object[] valuesToShow, ValueModel valueModel) {

		// values and valuesToShow are matched by index. valuesToShow must be at least as long as
		// values, or the loop throws ArrayIndexOutOfBoundsException. When values holds duplicates,
		// the later display text wins.
		final HashMap<Object, Object> mapValuesToShow = new HashMap<Object, Object>();
		// An empty values array gives an empty map, and the combo then goes through the plain,
		// non-rendered path.
		for (int i = 0; i < values.length; i++) {
			mapValuesToShow.put(values[i], valuesToShow[i]);
		}
		return createComboBox(new ComboDataModel(values, mapValuesToShow),
				valueModel);
	}

	/**
	 * Creates a list containing the specified values as elements. If valueModel
	 * is not null , creates a SelectionInList with the values and binds it to
	 * the value model.
	 * 
	 * @param values
	 *            the values of the list
	 * @param valuesToShow
	 *            the values to be shown for each value
	 * @param valueModel
	 *            the selection value model
	 */
	public static JList createJList(Object[] values, Object[] valuesToShow,
			ValueModel valueModel) {
		// map each value to the value to show
		final HashMap<Object, Object> mapValuesToShow = new HashMap<Object, Object>();
		// The same index pairing rule as in createComboBox applies here. Duplicate values keep the
		// last display text.
		for (int i = 0; i < values.length; i++) {
			mapValuesToShow.put(values[i], valuesToShow[i]);
		}

		// With a model, the list selection is bound to valueModel. Without one, a plain JList is
		// created and selection is left to the caller.
		if (valueModel != null) {
			return createList(new SelectionInList(values, valueModel),
					new ItemDataListRenderer(mapValuesToShow));
		} else {
			// The unbound list uses the same renderer, so items look the same in both branches.
			final JList theJList = new JList(values);
			theJList.setCellRenderer(new ItemDataListRenderer(mapValuesToShow));
			return theJList;
		}

	}

	/**
	 * Creates a list containing the specified values as elements, without
	 * binding it to a value model.
	 * 
	 * @param values
	 *            the values of the list
	 * @param valuesToShow
	 *            the values to be shown for each value
	 */
	public static JList createJList(Object[] values, Object[] valuesToShow) {
		return createJList(values, valuesToShow, null);
	}

	/**
	 * The value is passed twice to the inherited three-argument version, so the button's text is
	 * the value itself.
	 */
	public static JRadioButton createRadioButton(final ValueModel model,
			final String value) {
		return createRadioButton(model, value, value);

	}

	// ///////////////////////////////
	// BUTTONS FACTORY
	// ///////////////////////////////

	/**
	 * Create a new abstract button, with the options especified by parameters
	 * 
	 * @param iconName
	 *            the icon
	 * @param pressedIconName
	 *            the icon when the button has been pressed
	 * @param buttonName
	 *            the button name
	 * @param tooltiptext
	 *            the tool tip text
	 * @param textButton
	 *            the text label in the button
	 * @param listener
	 *            the listener to the button
	 * @param border
	 *            if draw or not the border of the button
	 * @param areaFilled
	 *            if fill or not the button area
	 * 
	 * @return the button
	 */
	private static JButton createAbstractButton(final String iconName,
			final String pressedIconName, final String buttonName,
			final String tooltiptext, final String textButton,
			final ActionListener listener, final boolean border,
			final boolean areaFilled) {

		// null text becomes "" so the JButton never gets a null label. The same applies to the
		// name and tooltip below, which both default to "".
		final JButton button = new JButton(textButton == null ? "" : textButton);
		// Being default-capable lets a root pane make this button its default button, which is
		// then fired by Enter.
		button.setDefaultCapable(true);
		button.setBorderPainted(border);
		button.setContentAreaFilled(areaFilled);
		// Utils.isEmpty skips the icon lookup when the name is null or empty, so text-only buttons
		// need no image resource.
		if (!Utils.isEmpty(iconName)) {
			button.setIcon(Utils.readImageIcon(iconName));
		}
		if (!Utils.isEmpty(pressedIconName)) {
			button.setPressedIcon(Utils.readImageIcon(pressedIconName));
		}
		button.setName(buttonName != null ? buttonName : "");
		// An empty tooltip is set here rather than left unset.
		button.setToolTipText(tooltiptext != null ? tooltiptext : "");

		// A null listener is allowed. Most callers pass null and attach their own reflective
		// listener afterwards.
		if (listener != null) {
			button.addActionListener(listener);
		}

		return button;
	}

	/**
	 * Create a new border button (without icon) with the method
	 * createAbstractButton
	 * 
	 * @param textButton
	 *            the text label in the button
	 * @param tooltiptext
	 *            the tool tip text
	 * @param target
	 *            the class with the method that implement the listener
	 * @param methodName
	 *            the method name
	 * 
	 * @return the border button
	 */
	public static JButton createBorderButton(final String textButton,
			final String tooltiptext, final Object target,
			final String methodName) {

		final JButton button = createAbstractButton(null, null, null,
				tooltiptext, textButton, null, true, true);
		// The listener is attached only when both target and method name are present. Otherwise
		// the button does nothing when clicked.
		if (target != null && !Utils.isEmpty(methodName)) {
			button.addActionListener(Utils.createActionListener(target,
					methodName, new Object[0]));
		}
		return button;
	}

	/**
	 * Create a new icon button, without border and area filling
	 * 
	 * @param iconName
	 *            the icon
	 * @param iconNamePressed
	 *            the icon when the button has been pressed
	 * @param buttonName
	 *            the button name
	 * @param tooltiptext
	 *            the tool tip text
	 * @param target
	 *            the class with the method that implement the listener
	 * @param methodName
	 *            the method name
	 * @param params
	 *            the method parameters
	 * 
	 * @return the icon button
	 */
	public static JButton createIconButton(final String iconName,
			final String iconNamePressed, final String buttonName,
			final String tooltiptext, final Object target,
			final String methodName, final Object[] params) {
		// No border and no filled area, so only the icon is drawn.
		final JButton button = createAbstractButton(iconName, iconNamePressed,
				buttonName, tooltiptext, null, null, false, false);
		if (target != null && !Utils.isEmpty(methodName)) {
			button.addActionListener(Utils.createActionListener(target,
					methodName, params));
		}

		return button;
	}

	/**
	 * Create a new icon button (without button name)
	 * 
	 * @param iconName
	 *            the icon
	 * @param tooltiptext
	 *            the tool tip text
	 * @param target
	 *            the class with the method that implement the listener
	 * @param methodName
	 *            the method name
	 * @param params
	 *            the method parameters
	 * 
	 * @return the icon button
	 */
	public static JButton createIconButton(final String iconName,
			final String tooltiptext, final Object target,
			final String methodName, final Object[] params) {

		// No pressed icon and no name.
		return createIconButton(iconName, null, null, tooltiptext, target,
				methodName, params);

	}

	public static JButton createIconButton(final String iconName,
			final String buttonName, final String tooltiptext) {

		// Without a target or method, no listener is attached. The caller must add its own.
		return createIconButton(iconName, null, buttonName, tooltiptext, null,
				null, null);

	}

	public static JButton createIconButton(final String iconName,
			final String tooltiptext) {

		// No name and no action. The caller wires up the behaviour.
		return createIconButton(iconName, null, null, tooltiptext, null,
				null, null);

	}

    /**
     * Creates a new icon button (without button name) with text next to the
     * icon.
     * 
     * 
     * @param iconName
     *      the icon
     * @param textButton
     *      the button's text
     * @param tooltiptext
     *      the tool tip text
     * @param target
     *      the class with the method that implement the listener
     * @param methodName
     *      the method name
     * @param params
     *      the method parameters
     * 
     * @return the icon button
     */
    public static JButton createIconButtonWithLabel(final String iconName,
            final String textButton, final String tooltiptext,
            final Object target, final String methodName, final Object[] params) {
        final JButton button = createAbstractButton(iconName, null, null,
                tooltiptext, textButton, null, false, false);
        if (target != null && !Utils.isEmpty(methodName)) {
            button.addActionListener(Utils.createActionListener(target,
                    methodName, params));
        }

        // The foreground is forced to black so the label text does not take on the look-and-feel
        // colour.
        button.setForeground(Color.BLACK);
        
        return button;
    }
    
    
    /**
     * Creates a new icon button (without button name) with bold italic text
     * next to the icon.
     * 
     * 
     * @param iconName
     *      the icon
     * @param textButton
     *      the button's text
     * @param tooltiptext
     *      the tool tip text
     * @param target
     *      the class with the method that implement the listener
     * @param methodName
     *      the method name
     * @param params
     *      the method parameters
     * 
     * @return the icon button
     */
    public static JButton createIconButtonWithBoldItalicLabel(final String iconName,
            final String textButton, final String tooltiptext,
            final Object target, final String methodName, final Object[] params) {
        
        JButton button = createIconButtonWithLabel(iconName, textButton, tooltiptext,
                target, methodName, params);
        

        // The existing style is ORed with bold and italic, so any style the font already had is
        // kept. The size stays the same.
        button.setFont(button.getFont().deriveFont(button.getFont().getStyle()
                | Font.BOLD | Font.ITALIC));
        
        return button;
    }

	public static JButton createBorderIconButton(final String iconName,
			final String textButton, final String tooltiptext,
			final Object target, final String methodName) {
		// This button has a border and a filled area, unlike the plain icon buttons.
		final JButton button = createAbstractButton(iconName, null, null,
				tooltiptext, textButton, null, true, true);
		// The reflective listener is called with an empty parameter array.
		if (target != null && !Utils.isEmpty(methodName)) {
			button.addActionListener(Utils.createActionListener(target,
					methodName, new Object[0]));
		}

		return button;
	}

	public static JButton createBorderIconButton(final String iconName,
			final String textButton, final String tooltiptext) {
		// Passing null for target and method means no listener is added.
		return createBorderIconButton(iconName, textButton, tooltiptext, null,
				null);
	}

	public static JButton createBorderIconButtonWithKeyAndActionListeners(
			final String iconName, final String textButton,
			final String tooltiptext, final Object target,
			final String methodName) {

		final JButton button = createAbstractButton(iconName, null, null,
				tooltiptext, textButton, null, true, true);

		// Target and method go to Utils.addKeyAndActionListeners without a null check here, unlike
		// the other button factories.
		Utils.addKeyAndActionListeners(button, target, methodName,
				new Object[0]);

		return button;
	}

	public static JButton createColouredButton(final String buttonName,
			final String tooltiptext, final Color backgroundColor,
			final Object target, final String methodName) {

		// The listener is created before any check for null target or method, and it is always
		// passed on to the button.
		ActionListener listener = Utils.createActionListener(target, methodName,
				new Object[0]);

		// buttonName is used both as the component name and as the visible text.
		final JButton button = createAbstractButton(null, null, buttonName,
				tooltiptext, buttonName, listener, true, true);
		// A null colour keeps the look-and-feel background.
		if (backgroundColor != null) {
			button.setBackground(backgroundColor);
		}
		return button;
	}

	// ///////////////////////////
	// LABEL FACTORY
	// ///////////////////////////

	/**
	 * Create an italic label using the label type S
	 * 
	 * @param stringLabel
	 *            the label
	 * @param blackColor
	 *            if to use black or standard foreground column
	 * 
	 * @return the label
	 */
	public static JLabel createColouredLabelS(final String stringLabel,
			final boolean blackColor) {

		final JLabel label = createItalicLabelS(stringLabel);
		if (!blackColor) {
			// The label takes the table header foreground colour from UIManager, so it follows the
			// current look and feel. If the key is missing, the value passed in is null.
			label.setForeground(UIManager.getColor("TableHeader.foreground"));
		}
		return label;
	}

	/**
	 * Create a bold label using the label type L, with the table header
	 * foreground colour
	 * 
	 * @param stringLabel
	 *            the label
	 * @param listener
	 *            the mouse listener of the label
	 * 
	 * @return the label
	 */
	public static JLabel createColouredBoldLabelL(final String stringLabel,
			final MouseListener listener) {

		// The label's size and style come from createBoldLabelL.
		final JLabel label = createBoldLabelL(stringLabel);
		// The listener is added without a null check, unlike createLabel.
		label.addMouseListener(listener);
		label.setForeground(UIManager.getColor("TableHeader.foreground"));

		return label;
	}

	/**
	 * Creates a scrollable view
	 * 
	 * @param panel
	 *            the panel to scroll in it
	 * 
	 * @return the scrollable view
	 */
	public static JScrollPane getScrollablePanel(final JPanel panel) {

		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(panel);
		// A zero minimum size lets enclosing layouts shrink the pane below the panel's preferred
		// size, and scrollbars appear instead.
		scrollPane.setMinimumSize(new Dimension(0, 0));
		return scrollPane;

	}

	/**
	 * Create a new label, with the options especified by parameters
	 * 
	 * @param stringLabel
	 *            the label
	 * @param tooltipText
	 *            the tooltipText
	 * @param listener
	 *            the mouse listener of the label
	 * 
	 * @return the label
	 */
	public static JLabel createLabel(final String stringLabel,
			final String tooltipText, final MouseListener listener) {

		// Text is trimmed and null becomes "". For example, "  Name " is shown as "Name".
		final String textLabel = (stringLabel == null ? "" : stringLabel.trim());
		final JLabel label = compFactory.createLabel(textLabel);
		setToolTip(label, tooltipText);
		if (listener != null) {
			label.addMouseListener(listener);
		}
		return label;
	}

	/**
	 * Create a new label, with the options especified by parameters
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createLabel(final String stringLabel,
			final MouseListener listener) {

		return createLabel(stringLabel, null, listener);
	}

	/**
	 * Create a new label, with the options especified by parameters
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createLabel(final String stringLabel,
			final String tooltiptext) {

		return createLabel(stringLabel, tooltiptext, null);
	}

	/**
	 * Create a new label, with the options especified by parameters
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createLabel(final String stringLabel) {

		return createLabel(stringLabel, null, null);
	}

	/**
	 * create a label with an image
	 * 
	 * @param icon
	 *            the image
	 * 
	 * @return the label
	 */
	public static JLabel createLabelWithIcon(final String icon) {
		return new JLabel(Utils.readImageIcon(icon));
	}

	/**
	 * create label joined to an image with help info
	 * 
	 * @param stringLabel
	 *            the label
	 * @param helpTarget
	 *            the help target, or null for no help icon
	 * @param helpFactory
	 *            the help factory to create the help icon
	 * 
	 * @return the component
	 */

	public static JComponent createLabelWithHelpIcon(final String stringLabel,
			final String helpTarget, final HelpFactory helpFactory) {

		// The columns are the label, a 1dlu gap and a 12px icon column. Two 10px rows let the
		// label span both rows while the icon sits at the bottom.
		JPanel auxPanel = new JPanel(new FormLayout("p, 1dlu, 12px", "10px, 10px"));
		auxPanel.add(createLabel(stringLabel), new CellConstraints(1, 1, 1, 2,
				CellConstraints.CENTER, CellConstraints.CENTER));
		// A null helpTarget leaves the icon column empty. helpFactory is used only in this case,
		// so it may be null when helpTarget is null.
		if (helpTarget != null) {
			auxPanel.add(helpFactory.createHelpIcon(helpTarget, null),
					new CellConstraints(3, 1, 1, 2, CellConstraints.LEFT,
							CellConstraints.BOTTOM));
		}
		return auxPanel;
	}

	/**
	 * create a bold label using the label type L
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createBoldLabelL(final String stringLabel,
			final MouseListener listener) {

		final JLabel label = createLabel(stringLabel, null, listener);
		// Size plus one with bold added, so a 12pt base becomes 13pt bold.
		label.setFont(label.getFont().deriveFont(
				label.getFont().getStyle() | Font.BOLD,
				label.getFont().getSize() + 1));

		return label;
	}

	/**
	 * Create a bold label using the label type XXL
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createBoldLabelXXL(final String stringLabel) {

		final JLabel label = createLabel(stringLabel);
		// Size plus four with bold added, so a 12pt base becomes 16pt bold.
		label.setFont(label.getFont().deriveFont(
				label.getFont().getStyle() | Font.BOLD,
				label.getFont().getSize() + 4));

		return label;
	}

	/**
	 * create a bold italic label
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createBoldItalicLabel(final String stringLabel) {

		final JLabel label = createLabel(stringLabel);
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle()
				| Font.BOLD | Font.ITALIC));

		return label;
	}

	/**
	 * create a bold italic label
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createBoldItalicLabel(final String stringLabel,
			final String tooltiptext) {

		final JLabel label = createLabel(stringLabel);
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle()
				| Font.BOLD | Font.ITALIC));
		// The tooltip is wrapped in html by setToolTip, and only when it is not empty.
		setToolTip(label, tooltiptext);
		return label;
	}
	
	/**
	 * create a bold label using the label type L
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createBoldLabelL(final String stringLabel) {

		return createBoldLabelL(stringLabel, null);
	}

	/**
	 * create an italic label
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createItalicLabel(final String stringLabel) {

		final JLabel label = createLabel(stringLabel);
		// deriveFont(int) replaces the style, so only italic is kept. This differs from the OR
		// used by the other label factories.
		label.setFont(label.getFont().deriveFont(Font.ITALIC));

		return label;
	}

	/**
	 * Create an italic label using the label type S
	 * 
	 * @param stringLabel
	 *            the label
	 * 
	 * @return the label
	 */
	public static JLabel createItalicLabelS(final String stringLabel) {

		final JLabel label = createLabel(stringLabel);
		// Size minus one with italic added, so a 12pt base becomes 11pt italic.
		label.setFont(label.getFont().deriveFont(
				label.getFont().getStyle() | Font.ITALIC,
				label.getFont().getSize() - 1));

		return label;
	}

	// //////////////////////////////////
	// SPINNER FACTORY
	// //////////////////////////////////

	/**
	 * Create a spinner for a data model
	 * 
	 * @param model
	 *            the data model
	 * @param maxValue
	 *            the max value
	 * 
	 * @return the spinner
	 */

	public static JSpinner createSpinner(final ValueModel model, final int maxValue) {

		final JSpinner spinner = new JSpinner();

		// The range is 0 to maxValue with a step of 1. The 0 given as the default value is what
		// the adapter uses when the model holds null.
		spinner.setModel(SpinnerAdapterFactory.createNumberAdapter(
				model, 0, 0, maxValue, 1));

		return spinner;
	}

	// //////////////////////////////////
	// SCROLL FACTORY
	// //////////////////////////////////

	/**
	 * Create a scrollable list for a JList
	 * 
	 * @param list
	 *            the JList with the data
	 * @param visibleRows
	 *            the number of visible rows
	 * 
	 * @return scroll
	 */

	public static JScrollPane createScrollList(final JList list, final int visibleRows) {

		// The first row is selected before the pane is built, so an empty list ends up with no
		// selection.
		list.setSelectedIndex(0);
		list.setLayoutOrientation(JList.VERTICAL);
		// visibleRows sets the viewport's preferred height in rows.
		list.setVisibleRowCount(visibleRows);
		return new JScrollPane(list);
	}

	// ////////////////////////////
	// TOOLTIP TEXT FACTORY
	// ////////////////////////////

	/**
	 * Sets the given tooltip, wrapped in html, on the label if it is not empty.
	 * 
	 * @param label
	 *            the label
	 * @param tooltip
	 *            the tooltip text
	 * @return the label
	 */
	private static JLabel setToolTip(final JLabel label, final String tooltip) {
		if (!Utils.isEmpty(tooltip)) {
			// The tooltip is trimmed and wrapped in html so Swing renders any markup in it. For
			// example, "a<br>b" is shown on two lines.
			label.setToolTipText(new StringBuffer("<html>").append(tooltip.trim())
					.append("</html>").toString());
		}

		return label;
	}
}
