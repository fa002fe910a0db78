/*
 * Checks that the status bar first shows a "Not Logged In" label with an icon, and that
 * updateStatusBar switches that label to the user's login text. It also checks that each
 * error-message update notifies every attached observer, and that isAnyError follows whether the
 * message is empty.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive;
import esac.archive.absi.interfaces.common.transferobjects.controls.ModelTOFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class StatusBarTest {

	@Test
	public void showsTheUserAndNotifiesErrorChanges() {
		StatusBar bar = new StatusBar(null);
		// Each notification appends its subject here, so the size later counts how many updates
		// reached the observer.
		final List notified = new ArrayList();
		bar.attach(new Observer() {
			public void update(Observable subject) {
				notified.add(subject);
			}
		});
		// The test takes the first JLabel found in the bar as the login label.
		JLabel login = (JLabel) TestArchive.find(bar, JLabel.class).get(0);
		assertEquals("Not Logged In", login.getText());
		assertNotNull(login.getIcon());

		UserTO user = ModelTOFactory.getInstance().createUserTO();
		user.setUserName("ana");
		bar.updateStatusBar(user);
		assertTrue(login.getText().startsWith("ana has logged in at "));
		assertNotNull(login.getIcon());

		bar.updateErrorMsg("Server down");
		assertTrue(bar.isAnyError());
		bar.updateErrorMsg("");
		assertFalse(bar.isAnyError());
		// One update sets an error and one clears it, which gives two notifications, each with the
		// bar itself as the subject.
		assertEquals(2, notified.size());
		assertEquals(bar, notified.get(0));
	}
}
