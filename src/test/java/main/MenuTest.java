/*
 * Checks that Up and Down move the menu selection and wrap around its four entries, reading the
 * highlighted row from a painted image of the panel.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuTest {

	//-------------------------------------------#
	//SU E GIÙ SPOSTANO LA SELEZIONE E RICOMINCIANO
	//-------------------------------------------#

	@Test
	void downAndUpMoveTheSelectionAndWrap() throws Exception {
		Main.main(null);
		LauncherPanel panel = Ui.launcherPanel();
		assertEquals(0, highlighted(panel));
		Ui.press(panel, KeyEvent.VK_UP);
		// Up from the first row wraps to the last, index 3.
		assertEquals(3, highlighted(panel));
		Ui.press(panel, KeyEvent.VK_DOWN);
		assertEquals(0, highlighted(panel));
		Ui.press(panel, KeyEvent.VK_DOWN);
		assertEquals(1, highlighted(panel));
	}

	@AfterEach
	void closeMenu() {
		Ui.closeAll();
	}

	// la riga del menu scritta in rosso, -1 se nessuna
	private static int highlighted(LauncherPanel panel) throws Exception {
		// The whole panel is painted into an off-screen image on the Swing thread.
		BufferedImage image = new BufferedImage(LauncherPanel.WIDTH, LauncherPanel.HEIGHT, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
		for (int i = 0; i < 4; i++)
			if (Ui.red(image, 153, 450, 136 + i * 30 - 20, 136 + i * 30))
				return i;
		return -1;
	}
}
