/*
 * Helpers shared by the tests: they run the server process, start the launcher, send key presses
 * straight to listeners and find Swing components by type, text or position. Lookups walk nested
 * containers depth-first, so "first" means first in the order the program added the children.
 */
package main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// aiuti dei test: avviano lo stand-in del server, trovano e usano i componenti come li costruisce il programma
class Ui {

	private static Process server;

	static void startServer() throws Exception {
		// Runs the server's single source file with this JDK's java launcher, so no separate build
		// step is needed.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java")
				.redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so the tests start only after that.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "in ascolto"
	}

	static void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	static LauncherPanel launcherPanel() {
		Component[] all = Main.frame.getContentPane().getComponents();
		// The launcher panel is taken to be the last component in the main frame's content pane.
		return (LauncherPanel) all[all.length - 1];
	}

	// nuovo avvio del launcher, poi i tasti dati sul menu
	static void startAndPress(int... keys) throws Exception {
		Main.main(null);
		for (int key : keys)
			press(launcherPanel(), key);
	}

	static void press(Component c, int key) throws Exception {
		// No modifiers and no character; only the key code matters to the listeners.
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		// Calls the listeners directly on the Swing thread, without needing focus; invokeAndWait
		// returns only after they have run.
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : c.getKeyListeners())
				l.keyPressed(e);
		});
	}

	// c'è testo rosso nel riquadro dato?
	static boolean red(BufferedImage image, int x0, int x1, int y0, int y1) {
		// y1 is inclusive but x1 is exclusive; one pixel of exact pure red is enough to return
		// true.
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x < x1; x++)
				if (image.getRGB(x, y) == Color.RED.getRGB())
					return true;
		return false;
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			// Also recurses into children that matched, so nested matches are found as well.
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	// i campi di testo nell'ordine in cui il form li aggiunge
	static void fill(JFrame form, String... texts) {
		List<JTextField> fields = all(form, JTextField.class);
		// texts may be shorter than the field list, and the extra fields keep their text.
		for (int i = 0; i < texts.length; i++)
			fields.get(i).setText(texts[i]);
	}

	static void click(JFrame form, String text) throws Exception {
		for (JButton b : all(form, JButton.class))
			if (b.getText().equals(text)) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		throw new AssertionError("nessun bottone " + text);
	}

	static boolean shown(JFrame form, String labelStart) {
		for (JLabel l : all(form, JLabel.class))
			if (l.getText().startsWith(labelStart))
				return l.isVisible();
		throw new AssertionError("nessuna etichetta " + labelStart);
	}

	static JFrame visibleFrame(Predicate<Frame> which) {
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && which.test(f))
				return (JFrame) f;
		return null;
	}

	// la finestra "Pierlu Launcher" che si apre dopo il login
	static JFrame launcherWindow() {
		return visibleFrame(f -> !all(f, FramePanel.class).isEmpty());
	}

	static void closeAll() {
		Main.frame.getContentPane().removeAll();
		for (Frame f : Frame.getFrames())
			f.dispose();
	}
}
