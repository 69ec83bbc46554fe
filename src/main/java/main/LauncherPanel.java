/*
 * Shows the launcher's screen in a 640×480 Swing panel and drives it from a background thread that
 * calls the state manager's update, then asks for a repaint, about sixty times a second. Painting
 * and key presses go to the same LauncherStateManager, so it holds all the menu state and the
 * panel keeps none of its own.
 */
package main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import launcherState.LauncherStateManager;

@SuppressWarnings("serial")
public class LauncherPanel extends JPanel implements Runnable, KeyListener {
	
	//-------------------------------------------#
	//DICHIARAZIONE VARIABILI
	//-------------------------------------------#
	
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;
	private static final int FPS = 60;
	
	private LauncherStateManager lsm;
	
	//-------------------------------------------#
	//COSTRUTTORE
	//-------------------------------------------#
	
	public LauncherPanel(){
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		// The panel must be able to take focus, or the key listener added next never receives key
		// events.
		setFocusable(true);
		addKeyListener(this);
		lsm = new LauncherStateManager();
		// The loop starts only after lsm is set, so its first update never meets a null manager.
		new Thread(this).start();
	}
	
	//-------------------------------------------#
	//CICLO: AGGIORNA E RIDISEGNA
	//-------------------------------------------#
	
	@Override
	public void run(){
		// Runs until the thread is interrupted during its sleep, which ends the thread.
		while(true){
			lsm.update();
			repaint();
			try{
				// Integer division gives a 16 ms pause, so there are at most about 62 updates a
				// second, and fewer as update itself takes longer.
				Thread.sleep(1000 / FPS);
			} catch(InterruptedException e){
				return;
			}
		}
	}
	
	//-------------------------------------------#
	//DRAW
	//-------------------------------------------#
	
	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		lsm.draw((Graphics2D) g);
	}
	
	//-------------------------------------------#
	//TASTI
	//-------------------------------------------#
	
	@Override
	public void keyTyped(KeyEvent e){ }
	
	@Override
	public void keyPressed(KeyEvent e){
		// Only the key code is passed on; modifiers are dropped, and typed characters are ignored
		// above.
		lsm.keyPressed(e.getKeyCode());
	}
	
	@Override
	public void keyReleased(KeyEvent e){
		lsm.keyReleased(e.getKeyCode());
	}
}
