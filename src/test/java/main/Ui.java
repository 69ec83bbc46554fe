package main;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

// aiuti dei test: trovano e usano i componenti come li costruisce il programma
class Ui {

	static LauncherPanel launcherPanel() {
		Component[] all = Main.frame.getContentPane().getComponents();
		return (LauncherPanel) all[all.length - 1];
	}

	static void press(Component c, int key) throws Exception {
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : c.getKeyListeners())
				l.keyPressed(e);
		});
	}

	static void closeAll() {
		Main.frame.getContentPane().removeAll();
		for (Frame f : Frame.getFrames())
			f.dispose();
	}
}
