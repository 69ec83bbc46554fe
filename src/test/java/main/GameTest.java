/*
 * Tests the version list, starting a chosen version and starting the latest one, against a
 * separate server process and the game jars it serves. The code under test ends in System.exit, so
 * a SecurityManager records the exit status and throws instead, which keeps the test JVM alive;
 * exits wraps a call and asserts it exited with status 0. Launched games are child processes of
 * this JVM, so stopGame finds them, kills them and reports which jar each one ran. clean empties
 * the versions and sound folders around every test, so each download can be observed.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

// versioni, versione scelta e ultima versione, contro lo stand-in del server e del gioco
class GameTest {

	/**
	 * This is an absolute path, because the jar path in the game's command line is compared
	 * against it.
	 */
	private static final String VERSIONS = System.getProperty("user.dir") + "/data/versions/";
	private static final File JAR = new File("data/versions/gioco-1.1.jar");
	private static final File SFX = new File("data/res/Audio/SFX/");
	private static final File ZIP = new File(SFX, "suoni.zip");
	/**
	 * A fixed timestamp in milliseconds, set on a file before a later run; if it is unchanged
	 * afterwards, the file was not downloaded again.
	 */
	private static final long OLD = 1_000_000_000_000L;

	// questi lavori finiscono con System.exit: qui l'uscita si annota e diventa un'eccezione
	static class NoExit extends SecurityManager {
		/**
		 * Null until an exit is attempted, so a missing exit can be told apart from exit(0); it is
		 * volatile because exit may be called from another thread, such as a Swing timer's.
		 */
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) { }

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing stops the JVM from exiting, and the exception reaches whoever called
			// System.exit.
			throw new SecurityException("System.exit(" + status + ")");
		}
	}

	private static final NoExit exit = new NoExit();

	@BeforeAll
	static void start() throws Exception {
		Ui.startServer();
		// Installed once for the whole class and removed in stop, so other test classes exit
		// normally.
		System.setSecurityManager(exit);
	}

	@AfterAll
	static void stop() throws Exception {
		System.setSecurityManager(null);
		Ui.stopServer();
	}

	@BeforeEach
	@AfterEach
	void clean() throws Exception {
		exit.status = null;
		Ui.closeAll();
		// Kills any game a failed test left running before the folders are emptied.
		stopGame();
		// Every file except .gitignore is removed, so the next test starts with no installed
		// version and no sounds.
		for (File dir : new File[] { JAR.getParentFile(), SFX })
			for (File f : dir.listFiles())
				if (!f.getName().equals(".gitignore"))
					f.delete();
	}

	@Test
	void versioniListsEveryVersionOfTheServer() throws Exception {
		FramePanel panel = new FramePanel();
		// Down then Enter on the FramePanel menu opens the versions window.
		Ui.press(panel, KeyEvent.VK_DOWN);
		Ui.press(panel, KeyEvent.VK_ENTER);
		assertTrue(VersionPanel.frame.isVisible());
		// The list must hold the server's jar names, in the server's order.
		assertEquals(List.of("gioco-1.0.jar", "gioco-1.1.jar"), List.of(VersionPanel.allAvaibleVersions));

		// The combobox's parent is painted into an image to check that the list itself is drawn.
		JPanel versions = (JPanel) VersionPanel.combobox.getParent(); // si vede la lista, non solo il suo contorno
		BufferedImage image = new BufferedImage(versions.getWidth(), versions.getHeight(), BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> versions.paint(image.getGraphics()));
		Rectangle box = VersionPanel.combobox.getBounds();
		// Reads the alpha of a pixel 4 px inside the box's left edge at half its height; 255 means
		// something opaque was painted there.
		assertEquals(255, image.getRGB(box.x + 4, box.y + box.height / 2) >>> 24);
	}

	@Test
	void aChosenVersionIsDownloadedAndStartedThenStartedWithoutDownloading() throws Exception {
		VersionPanel.main(null);
		// A second call builds another window; choosing in the combo now on screen, the first one
		// in its content pane, must still start the game.
		VersionPanel.main(null); // "Versioni" aperta una seconda volta: si sceglie nella lista che si vede
		JComboBox<?> shown = Ui.all(VersionPanel.frame.getContentPane(), JComboBox.class).get(0);
		// Choosing index 0 downloads gioco-1.0.jar and starts it, which ends in exit 0.
		exits(() -> shown.setSelectedIndex(0));
		assertEquals(VERSIONS + "gioco-1.0.jar", stopGame());

		File jar = new File(VERSIONS + "gioco-1.0.jar");
		// The second choice, with the jar already there, must start it without rewriting it, so
		// its timestamp stays OLD.
		jar.setLastModified(OLD);
		exits(() -> VersionPanel.combobox.setSelectedIndex(0));
		assertEquals(VERSIONS + "gioco-1.0.jar", stopGame());
		assertEquals(OLD, jar.lastModified());
	}

	@Test
	void playLatestDownloadsTheJarAndTheSoundsThenNothingAgain() throws Exception {
		FramePanel panel = new FramePanel();
		Ui.press(panel, KeyEvent.VK_ENTER);
		BufferedImage image = new BufferedImage(1024, 512, BufferedImage.TYPE_INT_RGB);
		// Three paints, yet the game must start only once.
		for (int i = 0; i < 3; i++) // il Timer chiamerà connect(1) una volta sola
			SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
		// Red text in x 250 to 800, y 280 to 300 shows the waiting message while the download
		// runs.
		assertTrue(Ui.red(image, 250, 800, 280, 300)); // "Verifica ed eventuale download in corso... Attendi"
		// Polls up to 100 times at 100 ms, about ten seconds, for the exit.
		for (int i = 0; i < 100 && exit.status == null; i++)
			Thread.sleep(100);
		assertEquals(0, exit.status);
		// Leaves time for a second launch, if one were scheduled, to show up in stopGame's result.
		Thread.sleep(1500); // un secondo Timer avvierebbe ora un altro gioco
		assertEquals(VERSIONS + "gioco-1.1.jar", stopGame());
		// The zip is kept, and both wav entries are extracted beside it.
		assertTrue(ZIP.isFile() && new File(SFX, "salto.wav").isFile() && new File(SFX, "moneta.wav").isFile());

		JAR.setLastModified(OLD);
		ZIP.setLastModified(OLD);
		// With both files present and set to OLD, this direct run must download neither.
		exits(() -> Main.connect(1));
		assertEquals(VERSIONS + "gioco-1.1.jar", stopGame());
		assertEquals(OLD, JAR.lastModified());
		assertEquals(OLD, ZIP.lastModified());
	}

	@Test
	void withTheSoundsAlreadyThereOnlyTheMissingJarIsDownloaded() throws Exception {
		// The first run fetches both files; after it, only the jar is removed.
		exits(() -> Main.connect(1));
		stopGame();
		JAR.delete();
		ZIP.setLastModified(OLD);
		exits(() -> Main.connect(1));
		assertEquals(VERSIONS + "gioco-1.1.jar", stopGame());
		assertEquals(OLD, ZIP.lastModified());
	}

	@Test
	void aFailedDownloadStartsNothingAndLeavesNoJar() throws Exception {
		exits(() -> Main.connect(1));
		stopGame();
		JAR.delete(); // i suoni ci sono, manca il jar
		// Gives connect(3) a version to fetch.
		VersionPanel.currentVersion = "gioco-1.0.jar";
		// A proxy on local port 1 makes every HTTP request fail to connect; nonProxyHosts is
		// emptied so that local addresses go through it too.
		System.setProperty("http.proxyHost", "127.0.0.1"); // la rete cade: ogni download fallisce
		System.setProperty("http.proxyPort", "1");
		System.setProperty("http.nonProxyHosts", "");
		try {
			// Not wrapped in exits: a failed download must not call System.exit, or the
			// SecurityException would fail this test.
			Main.connect(1);
			Main.connect(3);
		} finally {
			// These properties are JVM-wide, so they are cleared even on failure to keep later
			// downloads working.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
		}
		assertEquals(null, stopGame());
		// Only .gitignore may remain, so no partial jar is left behind.
		assertEquals(List.of(".gitignore"), List.of(JAR.getParentFile().list()));
	}

	@Test
	void aZipEntryOutsideItsFolderIsRefused() {
		// newFile must reject, with an IOException, an entry whose path climbs out of SFX.
		assertThrows(IOException.class, () -> Main.newFile(SFX, new ZipEntry("../../fuori.wav")));
	}

	private static void exits(Executable job) {
		exit.status = null;
		// The job must both throw NoExit's SecurityException and record status 0.
		assertThrows(SecurityException.class, job);
		assertEquals(0, exit.status);
	}

	// i giochi avviati dal launcher, figli di questa JVM: li ferma e ne dà i jar, se giravano ancora
	private static String stopGame() throws Exception {
		String games = null;
		for (ProcessHandle game : ProcessHandle.current().children().toList()) {
			// Only children started with exactly "-jar" and one jar path count; the server process
			// has a single argument and is passed over.
			String[] args = game.info().arguments().orElse(new String[0]);
			if (args.length == 2 && args[0].equals("-jar")) {
				// The pause lets a broken jar quit on its own, and such a jar is then reported
				// with a prefix instead of its bare path.
				Thread.sleep(1000); // un jar rotto si chiude subito
				boolean running = game.isAlive();
				game.destroy();
				// Waits for the process to end before clean deletes its jar.
				game.onExit().get();
				String jar = running ? args[1] : "chiuso da solo: " + args[1];
				// Several games are joined with commas, so a test expecting one path fails if two
				// were started.
				games = games == null ? jar : games + ", " + jar;
			}
		}
		// null when no game was found.
		return games;
	}
}
