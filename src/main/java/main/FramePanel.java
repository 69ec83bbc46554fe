/*
 * Draws a two-item keyboard menu and starts the game download from it. Arrow keys move a wrapping
 * selection, and Enter either raises the download flag or opens the version list. paint turns that
 * flag into a single timed call to Main.connect(1).
 */
package main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.Timer;

@SuppressWarnings("serial")
public class FramePanel extends JPanel implements KeyListener{

	private Color fontColor = new Color(0,0,0);
	private Font font = new Font("Calibri", Font.PLAIN, 24); 
	/**
	 * Index into playSettings; keyPressed keeps it within 0 to playSettings.length-1.
	 */
	private int currentSelection;
	/**
	 * Set by Enter on item 0 and cleared by the timer callback; while it is true, paint shows the
	 * waiting message and arms the timer.
	 */
	private boolean isDownloading = false;
	private Timer timer;
	private String[] playSettings = { "Gioca l'ultima versione", "Versioni"};
	
	public FramePanel(){
        setPreferredSize(new Dimension(1024,512));
        setFocusable(true);
        addKeyListener(this);
        
        this.currentSelection = 0;
        
    }

	 @Override
	    public void keyTyped(KeyEvent e) { }

	 @Override
	    public void keyPressed(KeyEvent e) {
	        // Up from 0 wraps to the last item and down from the last wraps to 0, so with two
	        // items the selection alternates between 0 and 1.
	        if (e.getKeyCode() == KeyEvent.VK_UP){
	        	this.currentSelection--;
	        	if(this.currentSelection < 0)
	        		this.currentSelection = playSettings.length-1;
	        }
	        if (e.getKeyCode() == KeyEvent.VK_DOWN){
	        	this.currentSelection++;
	        	if(this.currentSelection >= playSettings.length)
	        		this.currentSelection = 0;
	        }
	        // Item 0 only sets the flag; the connection itself starts later from paint through the
	        // timer.
	        if (e.getKeyCode() == KeyEvent.VK_ENTER){	    
	        	if(this.currentSelection == 0) {
	        		System.out.println("Download in corso...");
	        		isDownloading = true;
	        	}
	        	if(this.currentSelection == 1) {
	        		VersionPanel.main(null);
	        	}
	        }

	    }

	    @Override
	    public void keyReleased(KeyEvent e) { }

	    @Override
	    public void paint(Graphics g){
	        super.paint(g);
	        g.setFont(font);
	        g.setColor(this.fontColor);
	        
	        // Both items are drawn in black first, then the selected one is drawn again in red at
	        // the same spot.
	        g.drawString(playSettings[0], 375, 150);
	        g.drawString(playSettings[1], 435, 200);
	        
	        if(this.currentSelection==0) {
	        	g.setColor(Color.RED);
	        	g.drawString(playSettings[0], 375, 150);
	        }else if(this.currentSelection==1) {
	        	g.setColor(Color.RED);
	        	g.drawString(playSettings[1], 435, 200);
	        }
	        
	        if (isDownloading) {
	        	g.setColor(Color.RED);
	        	g.drawString("Verifica ed eventuale download in corso... Attendi", 250, 300);
	        	if (timer == null) { // un solo tentativo per ogni Invio
	        		// The Swing timer runs its action on the event thread after 1000 ms, so
	        		// Main.connect(1) runs there.
	        		timer = new Timer(1000, e -> {
					    Main.connect(1);
					    isDownloading = false; // connect è tornato: il gioco non è partito, Invio riprova
					    timer = null;
					});
					timer.setRepeats(false); // Only execute once
					timer.start();
	        	}
	        }
	        
	        
	        
	        
	        // Every paint asks for another one, so the panel keeps redrawing and notices the
	        // download flag with no other trigger.
	        repaint();
	    }
}
