/*
 * Exercises ComponentFactory from an application's side. A button built from a target object and a
 * method name must send a click to the ActionEvent overload and an Enter key press to the KeyEvent
 * overload. Combo boxes must render each value through the display label at the same position.
 * With a null model, a combo must fall back to a single "All" entry. Every combo must push its
 * initial selection into the bound ValueHolder.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import static org.junit.Assert.assertEquals;

import esac.archive.absi.interfaces.cl.uiskeleton.model.ComboDataModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

import com.jgoodies.binding.value.ValueHolder;

public class ComponentFactoryTest {

	/** What an application hands the factory: a public target with both overloads. */
	public static class Target {
		/**
		 * Records the order of calls: "click" for action events, and "key " followed by the key
		 * code for key events.
		 */
		public final List calls = new ArrayList();

		public void signIn(ActionEvent e) {
			calls.add("click");
		}

		public void signIn(KeyEvent e) {
			calls.add("key " + e.getKeyCode());
		}
	}

	@Test
	public void clickAndKeyPressReachTheTargetOverloads() {
		Target target = new Target();
		JButton button = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
				"login-signin.jpg", "Sign In", "Sign in", target, "signIn");

		button.doClick();
		KeyListener[] listeners = button.getKeyListeners();
		// Every registered key listener gets a press and a release of Enter. The assertion expects
		// exactly one key entry, so together the listeners must call signIn once for the pair.
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyPressed(new KeyEvent(button, KeyEvent.KEY_PRESSED, 0L, 0,
					KeyEvent.VK_ENTER, '\n'));
			listeners[i].keyReleased(new KeyEvent(button, KeyEvent.KEY_RELEASED, 0L, 0,
					KeyEvent.VK_ENTER, '\n'));
		}

		assertEquals(Arrays.asList(new Object[] {"click", "key " + KeyEvent.VK_ENTER}), target.calls);
	}

	@Test
	public void comboShowsRenderedTextsOrTheDefaultEntries() {
		JComboBox combo = ComponentFactory.createComboBox(new Object[] {"XMM", "INT"},
				new Object[] {"XMM-Newton", "Integral"}, new ValueHolder());
		// The renderer is asked for the value "INT" at index 1. It must show "Integral", the label
		// at the same position as that value.
		JLabel shown = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList(),
				"INT", 1, false, false);
		assertEquals("Integral", shown.getText());

		ValueHolder none = new ValueHolder();
		// The cast selects the ComboDataModel overload for a null model.
		JComboBox empty = ComponentFactory.createComboBox((ComboDataModel) null, none);
		assertEquals(1, empty.getItemCount());
		assertEquals("All", empty.getSelectedItem());
		// The fallback entry is written into the holder as well, not only selected.
		assertEquals("All", none.getValue());

		// without display labels the combo still opens on its first value
		ValueHolder filter = new ValueHolder();
		JComboBox plain = ComponentFactory.createComboBox(new ComboDataModel(new Object[] {"Thin", "Thick"}), filter);
		// With values and no labels, the first value "Thin" becomes both the selection and the
		// holder's value.
		assertEquals("Thin", plain.getSelectedItem());
		assertEquals("Thin", filter.getValue());
	}
}
