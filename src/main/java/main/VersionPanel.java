/*
 * Lets the user pick a game version from a list fetched from the server and start it. main gets
 * the list through Main.connect(2) and fills the shared static combo box. It then shows the box in
 * one reused frame, and the constructor needs that box to exist already. Picking an entry stores
 * it in currentVersion and calls Main.connect(3), which reads currentVersion to install or start
 * that version.
 */
package main;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class VersionPanel extends JPanel implements KeyListener, ActionListener{

	private static int currentSelection;
	/**
	 * The server list without its first element; these are the entries of the combo box.
	 */
	public static String[] allAvaibleVersions;
	public static String[] avaibleVersions = {""};
	public static JComboBox combobox;
	public static String currentVersion;
	public static boolean isDownloading = false;
	public static JFrame frame = new JFrame("Super Pierlu Bros Launcher - Versioni");
	
	/**
	 * main must have created combobox first, because the constructor uses it.
	 */
	public VersionPanel() {
		
		combobox.setVisible(true);
		    
        combobox.setSelectedItem(0);
        combobox.addActionListener(this);
        
        add(combobox);
		addKeyListener(this);
        setFocusable(true);
	}
	
	public static void main(String args[]) {
		currentSelection = 0;
		String allversion = getAvaibleVersion();
		// For example, output a!b!c splits into a, b and c, and copyOfRange keeps b and c.
		avaibleVersions = allversion.split("!");
		
		allAvaibleVersions = Arrays.copyOfRange(avaibleVersions,1,avaibleVersions.length);
		combobox = new JComboBox(allAvaibleVersions);
	    frame.setSize(200, 100);
	    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	    frame.setResizable(false);

	    Container contentPane = frame.getContentPane();

	    contentPane.removeAll(); // il frame è uno solo: via il pannello dell'apertura precedente
	    contentPane.add(new VersionPanel());
	    frame.setVisible(true);
	}
	
	@Override
    public void keyTyped(KeyEvent e) { }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER){
        	// Starts whatever currentVersion holds; if connect launches the game, the process has
        	// already exited before the frame is hidden.
        	Main.connect(3);
        	frame.setVisible(false);
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
        	frame.setVisible(false);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) { }
    
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Rectangles and a small arrow shape drawn at fixed pixel positions.
        g.drawRect(27, 5, 129, 24);
        g.drawRect(27, 5, 110, 24);
        g.drawLine(143, 15, 151, 15);
        g.drawLine(142, 15, 147, 20);
        g.drawLine(147, 20, 150, 15);
        
		Font font = new Font("Consolas", Font.PLAIN, 12); 
		g.setFont(font);
		// Shown once actionPerformed has set isDownloading.
		if(isDownloading) {
			g.drawString("Scarico o apro il gioco...", 1, 57);
		}
    }
    
    public static String getAvaibleVersion() {
    	Main.connect(2);
		return Main.output;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == combobox) {
			JComboBox cb = (JComboBox)e.getSource();
	        currentSelection = cb.getSelectedIndex();
	        // currentVersion must be set before connect(3), which reads it.
	        currentVersion = (String) cb.getSelectedItem();
	        isDownloading = true;
	        repaint();
            Main.connect(3);
            return;
        }
	}

}
