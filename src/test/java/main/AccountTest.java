/*
 * Drives the login and registration forms end to end: each test starts the launcher, presses keys
 * on its menu, fills and clicks form controls through Ui, and checks which labels and windows are
 * visible. A separate server process is started once for the class and stopped afterwards. Each
 * test begins and ends by closing all frames and deleting the saved-account file, so a remembered
 * login from one test can't skip the form in another.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import launcherState.Login;

// login, resta loggato e registrazione, contro lo stand-in del server
class AccountTest {

	/**
	 * Deleted by clean before and after each test, so no saved login carries over between tests.
	 */
	private static final File SAVED = new File("data/accounts/user.pierlu");

	@BeforeAll
	static void startServer() throws Exception {
		Ui.startServer();
	}

	@AfterAll
	static void stopServer() throws Exception {
		Ui.stopServer();
	}

	/**
	 * Running both before and after each test means that a test failing halfway still leaves no
	 * open frames or saved account behind.
	 */
	@BeforeEach
	@AfterEach
	void clean() {
		Ui.closeAll();
		SAVED.delete();
	}

	@Test
	void loginRefusesWrongDataThenOpensTheLauncherAndSavesTheAccount() throws Exception {
		// The account is created through Main, not through the form, so only the login path is
		// exercised here.
		Main.register("luigi", "l@x.it", "pw");
		// Enter on the first menu entry, index 0, opens the login form.
		Ui.startAndPress(KeyEvent.VK_ENTER);
		// Fields are filled in the order the form adds them: email, password, username.
		Ui.fill(Login.frame, "l@x.it", "sbagliata", "luigi");
		Ui.click(Login.frame, "Login");
		assertTrue(Ui.shown(Login.frame, "Credenziali errate!"));
		// After the wrong password, no visible window may contain a FramePanel.
		assertNull(Ui.launcherWindow());

		Ui.fill(Login.frame, "l@x.it", "pw", "luigi");
		Ui.click(Login.frame, "Login");
		assertFalse(Login.frame.isVisible());
		assertFalse(Main.frame.isVisible());
		assertNotNull(Ui.launcherWindow());
		// The saved file must hold exactly these five lines after the successful login.
		assertEquals(List.of("true", "luigi", "l@x.it", "pw", "false"), Files.readAllLines(SAVED.toPath()));
	}

	@Test
	void indietroHidesTheLoginForm() throws Exception {
		Ui.startAndPress(KeyEvent.VK_ENTER);
		assertTrue(Login.frame.isVisible());
		Ui.click(Login.frame, "Indietro");
		assertFalse(Login.frame.isVisible());
	}

	@Test
	void theNextStartSkipsTheFormOnlyWhenRestaLoggatoIsTicked() throws Exception {
		Main.register("peach", "p@x.it", "pw");
		// Runs the same flow twice, first ticked and then unticked; clean at the end of each pass
		// removes the saved file so the second pass starts fresh.
		for (boolean ticked : new boolean[] { true, false }) {
			Ui.startAndPress(KeyEvent.VK_ENTER);
			Ui.fill(Login.frame, "p@x.it", "pw", "peach");
			// The first check box found on the form is the one toggled.
			Ui.all(Login.frame, JCheckBox.class).get(0).setSelected(ticked);
			Ui.click(Login.frame, "Login");
			Ui.closeAll();

			// On the second start, ticked means the launcher window opens at once and the form
			// stays hidden; unticked means the form shows again.
			Ui.startAndPress(KeyEvent.VK_ENTER);
			assertEquals(ticked, Ui.launcherWindow() != null);
			assertEquals(!ticked, Login.frame.isVisible());
			clean();
		}
	}

	@Test
	void registerShowsWhatIsWrongOrThatTheAccountIsCreated() throws Exception {
		// Down then Enter picks the second menu entry, which opens the frame titled Register.
		Ui.startAndPress(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		JFrame form = Ui.visibleFrame(f -> f.getTitle().equals("Register"));
		// Both a username with a space and an empty one must bring up the same error label.
		for (String forbidden : new String[] { "to ad", "" }) {
			Ui.fill(form, forbidden, "t@x.it", "pw", "pw");
			Ui.click(form, "Registrati");
			assertTrue(Ui.shown(form, "Il tuo username non può avere questi caratteri"));
		}
		// Valid username, but passwords pw and px don't match.
		Ui.fill(form, "toad", "t@x.it", "pw", "px");
		Ui.click(form, "Registrati");
		assertTrue(Ui.shown(form, "Le password non corrispondono"));

		Ui.fill(form, "toad", "t@x.it", "pw", "pw");
		Ui.click(form, "Registrati");
		assertTrue(Ui.shown(form, "Il tuo account è stato creato!"));
		// The same data a second time hits the existing username, and the success label must then
		// be hidden, so only one outcome shows at a time.
		Ui.click(form, "Registrati");
		assertTrue(Ui.shown(form, "Esiste già un account con questo username"));
		assertFalse(Ui.shown(form, "Il tuo account è stato creato!"));
	}
}
