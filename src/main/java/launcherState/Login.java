/*
 * Shows the login window and checks credentials through Main.getCred, then reads the verdict from
 * Main.canLog. A value of 1 hides both the login window and Main.frame and opens a new launcher
 * window with a FramePanel, and 0 reveals the error label. Each click copies the form into static
 * fields, and a successful manual login saves them to data/accounts/user.pierlu, which MenuState
 * reads back. autoLogin runs the same check without the form, using credentials passed in.
 */
package launcherState;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import main.FramePanel;
import main.Main;

public class Login implements ActionListener {
	
	//-------------------------------------------#
	//DICHIARAZIONE VARIABILI
	//-------------------------------------------#

	public static JFrame frame = new JFrame("Login");
	
	public JTextField t1;
	public JTextField t2;
	public JTextField t3;

	private JButton b1;
	private JButton b2;
	
	private JLabel l1;
	private JLabel l2;
	private JLabel l3;
	/**
	 * Static so the static autoLogin can reach it, but only the constructor assigns it, so a Login
	 * must have been built before autoLogin runs.
	 */
	private static JLabel l4;
	
	private JCheckBox c1;
	
	private static boolean isPro = false;
	
	public static String email = "";
	public static String password = "";
	public static String username = "";
	
	public static Boolean stillLogged;
	
	//-------------------------------------------#
	//COSTRUTTORE
	//-------------------------------------------#
	public Login(){
		frame.getContentPane().removeAll(); // il frame è uno solo: via i campi dell'apertura precedente
		frame.setSize(768, 512);
		t1 = new JTextField();
		t2 = new JTextField();
		t3 = new JTextField();
		b1 = new JButton("Login");
		b2 = new JButton("Indietro");
		l1 = new JLabel("email    ");
		l2 = new JLabel("password ");
		l3 = new JLabel("username ");
		l4 = new JLabel("Credenziali errate!");
		c1 = new JCheckBox("Resta loggato", true);
		t1.setBounds(80, 100, 200, 30);
		t2.setBounds(80, 150, 200, 30);
		t3.setBounds(80,  50, 200, 30);
		b1.setBounds(80, 200, 100, 30);
		b1.setBackground(new Color(10, 240, 10));
		b2.setBounds(180, 200, 100, 30);
		b2.setBackground(new Color(250, 5, 5));
		b2.setForeground(new Color(0, 0, 0));
		l1.setBounds(5, 100, 200, 30);
		l2.setBounds(5, 150, 200, 30);
		l3.setBounds(5, 50, 200, 30);
		l4.setBounds(80, 230, 200, 30);
		l4.setForeground(new Color(255, 0, 0));
		c1.setBounds(80, 255, 200, 15);
		
		frame.setLayout(null);
		frame.add(t1);
		frame.add(t2);
		frame.add(t3);
		frame.add(b1);
		frame.add(b2);
		frame.add(l1);
		frame.add(l2);
		frame.add(l3);
		frame.add(l4);
		frame.add(c1);
		
		l4.setVisible(false);
		
		b1.addActionListener(this);
		b2.addActionListener(this);
		
		// EXIT_ON_CLOSE means closing this window ends the whole program, not just the login form.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.setVisible(true);
		
	}
	
	//-------------------------------------------#
	//MAIN
	//-------------------------------------------#
	
	public static void main(String[] args){
		new Login();
	}
	
	//-------------------------------------------#
	//AZIONI BOTTONI
	//-------------------------------------------#

	@Override
	public void actionPerformed(ActionEvent e){
		// Every field is read on each click, Indietro included, so the static copies always hold
		// the form's latest contents.
		email = t1.getText();
		password = t2.getText();
		username = t3.getText();
		stillLogged = c1.isSelected();
		if(e.getSource() == b1){
			Main.getCred(username, email, password);
			// Values of canLog other than 1 and 0 change nothing on screen.
			if(Main.canLog == 1){
				l4.setVisible(false);
				frame.setVisible(false);
				Main.frame.setVisible(false);
				addStillLogged(stillLogged);
				JFrame lframe = new JFrame("Pierlu Launcher");
				lframe.add(new FramePanel());
				lframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				lframe.setResizable(false);
				lframe.pack();
				lframe.setVisible(true);
			}
			if(Main.canLog == 0){
				l4.setVisible(true);
			}
		}
		if(e.getSource() == b2){
			// Only the login window is hidden; Main.frame is left as it was.
			frame.setVisible(false);
		}
	}
	
	//-------------------------------------------#
	//ADD STILL LOGGED
	//-------------------------------------------#

	public void addStillLogged(boolean sl){
		if(Main.isPro == 1){
			isPro = true;
		} else {
			isPro = false;
		}
		// A relative path, resolved against the working directory. FileWriter below creates or
		// truncates the file, so each successful login replaces the earlier record.
		String path = "data/accounts/user.pierlu";
		File file = new File(path);
		try{
			FileWriter fw = new FileWriter(file);
			PrintWriter pw = new PrintWriter(fw);
			if(file.exists()){
				pw.write("");
				pw.println(sl);
				pw.println(username);
				pw.println(email);
		        pw.println(password);
		        pw.println(isPro);
		        pw.close();
			} else {
				if(file.createNewFile()){
					pw.println(sl);
					pw.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------#
	//AUTO LOGIN
	//-------------------------------------------#
	
	public static void autoLogin(String autoUsername, String autoEmail, String autoPassword, String autoIsPro){
		username = autoUsername;
		email = autoEmail;
		password = autoPassword;
		// Any value other than exactly true, such as TRUE or true with a trailing space, counts as
		// not pro; a null argument throws here.
		if(autoIsPro.equals("true")){
			isPro = true;
		} else {
			isPro = false;
		}
		Main.getCred(username, email, password);
		if(Main.canLog == 1){
			l4.setVisible(false);
			frame.setVisible(false);
			Main.frame.setVisible(false);
			JFrame lframe = new JFrame("Pierlu Launcher");
			lframe.add(new FramePanel());
			lframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			lframe.setResizable(false);
			lframe.pack();
			lframe.setVisible(true);
		}
		if(Main.canLog == 0){
			l4.setVisible(true);
		}
	}
}
