/*
 * Menu screen drawn by LauncherStateManager. The arrow keys move a wrapping highlight over four
 * options, and Enter acts on the highlighted one. Login first checks the saved record in
 * data/accounts/user.pierlu. When its first line is true, it logs in through Main.getCred with the
 * stored credentials and opens the launcher window; otherwise it opens the Login form. Registrati
 * opens a Register window and Esci ends the program.
 */
package launcherState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;

import main.FramePanel;
import main.Main;

import multimedia.Background;

public class MenuState extends LauncherState {

	//-----------------------------------------#
	//INIZIALIZZAZIONE VARIABILI
	//-----------------------------------------#
	
	private Color color;
	private Font font;
	private Background bg;
	
	private boolean autoLogin = false;
	private String username = "";
	private String email = "";
	private String password = "";
	private String isPro = "";
	
	private int currentSelection;
	private String[] options = {
		"Login",
		"Registrati",
		"Richiedi l'account pro",
		"Esci"
	};
	
	//-----------------------------------------#
	//COSTRUTTORE
	//-----------------------------------------#
	
	public MenuState(LauncherStateManager lsm) {
		super(lsm);
		bg = new Background("/backgrounds/white.png");
		color = new Color(0, 0, 0);
		font = new Font("Calibri", Font.PLAIN, 24);
	}
	
	//-----------------------------------------#
	//INIZIA
	//-----------------------------------------#

	@Override
	public void init() {
		
	}

	//-----------------------------------------#
	//AGGIORNA
	//-----------------------------------------#
	
	@Override
	protected void update() {
		bg.update();
	}

	//-----------------------------------------#
	//DRAW
	//-----------------------------------------#
	
	@Override
	protected void draw(Graphics2D g) {
		bg.draw(g);
		g.setColor(color);
		g.setFont(font);
		g.drawString("Pierlu Launcher", 239, 66);
		
		// Rows are 30 pixels apart starting at y = 136: Login at 136, Registrati at 166, Richiedi
		// at 196 and Esci at 226. Only the selected row is red.
		for(int i = 0; i < options.length; i++){
			if(i == currentSelection){
				g.setColor(Color.RED);
			} else {
				g.setColor(Color.BLACK);
			}
			g.drawString(options[i], 153, 136 + i * 30);	
		} 
	}

	//-----------------------------------------#
	//KEYPRESSED
	//-----------------------------------------#
	
	@Override
	protected void keyPressed(int k) {
		if(k == KeyEvent.VK_DOWN){
			// Wraps at both ends: down from Esci (3) goes to Login (0), and up from 0 goes to 3.
			currentSelection++;
			if(currentSelection >= options.length){
				currentSelection = 0;
			}
		} else if(k == KeyEvent.VK_UP){
			currentSelection--;
			if(currentSelection < 0){
				currentSelection = options.length - 1;
			}
		}
		// Checked apart from the arrow keys, so Enter acts on the selection as it currently
		// stands.
		if(k == KeyEvent.VK_ENTER){
			if(currentSelection == 0){
				autoLogin = checkStillLogged();
				// Saved credentials go to Main.getCred without showing a form; if they are
				// rejected, only ERRORE is printed and the menu stays.
				if(autoLogin){
					getCred();
					Main.getCred(username, email, password);
					if(Main.canLog == 1){
						Main.frame.setVisible(false);
						JFrame lframe = new JFrame("Pierlu Launcher");
						lframe.add(new FramePanel());
						lframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						lframe.setResizable(false);
						lframe.pack();
						lframe.setVisible(true);
					} else {
						System.out.println("ERRORE");
					}
				} else {
					Login.main(null);
				}
			} else if(currentSelection == 1){
				Register.main(null);
			} else if(currentSelection == 2){
				
			} else if(currentSelection == 3){
				System.exit(0);
			}
		}
	}
	
	//-----------------------------------------#
	//KEYRELEASED
	//-----------------------------------------#

	@Override
	protected void keyReleased(int k) {
		
	}

	//-----------------------------------------#
	//CHECKAUTOLOGIN
	//-----------------------------------------#
	
	private boolean checkStillLogged(){
		String path = "data/accounts/user.pierlu";
		File file = new File(path);
			// A missing file makes FileReader throw, and an empty one gives a null first line
			// whose equals call throws; both are caught and end in false. Only a first line of
			// exactly true returns true.
			try{
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line = br.readLine();
				br.close();
				
				if(!line.equals("true")){
					return false;
				} else {
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
	}

	//-----------------------------------------#
	//CREDENZIALI
	//-----------------------------------------#

	private void getCred(){
		String path = "data/accounts/user.pierlu";
		File file = new File(path);
		try{
			BufferedReader br = new BufferedReader(new FileReader(file));
			// The first line is the stay-logged flag, read only to skip it; a file with fewer than
			// five lines leaves the later fields null.
			String line = br.readLine();
			line = br.readLine();
			username = line;
			line = br.readLine();
			email = line;
			line = br.readLine();
			password = line;
			line = br.readLine();
			isPro = line;
			br.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
