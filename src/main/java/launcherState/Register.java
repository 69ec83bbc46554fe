/*
 * Shows a registration form in its own window, one per instance. Each click hides every message,
 * then checks the username, then checks that both passwords match. Only for the Registrati button
 * does it call Main.register, reading the outcome from Main.alreadyExist and Main.isRegistered
 * rather than from a return value. Indietro runs the same checks before hiding the window.
 */
package launcherState;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import main.Main;

public class Register implements ActionListener{
	
	//-------------------------------------------#
	//DICHIARAZIONE VARIABILI
	//-------------------------------------------#
	
	public JFrame frame = new JFrame("Register");
	
	public JTextField t1;
	public JTextField t2;
	public JTextField t3;
	public JTextField t4;

	private JButton b1;
	private JButton b2;
	
	private JLabel l1;
	private JLabel l2;
	private JLabel l3;
	private JLabel l4;
	private JLabel l5;
	private JLabel l6;
	private JLabel l7;
	private JLabel l8;
	private JLabel l9;
	
	public String username = "";
	public String email = "";
	public String password = "";
	public String passwordConfirm = "";
	
	//-------------------------------------------#
	//COSTRUTTORE
	//-------------------------------------------#
	
	public Register(){
		frame.setSize(768, 512);
		t1 = new JTextField();
		t2 = new JTextField();
		t3 = new JTextField();
		t4 = new JTextField();
		b1 = new JButton("Registrati");
		b2 = new JButton("Indietro");
		l1 = new JLabel("username");
		l2 = new JLabel("email");
		l3 = new JLabel("password");
		l4 = new JLabel("conferma password");
		l5 = new JLabel("Le password non corrispondono");
		l6 = new JLabel("Esiste già un account con questo username");
		l7 = new JLabel("Errore nella creazione dell'account");
		l8 = new JLabel("Il tuo account è stato creato! Premi indietro e fai il login!");
		l9 = new JLabel("Il tuo username non può avere questi caratteri:    .  \\  /  :  *  ?  \"  '  <  >  |  !  .pierlu  (spazio) (tab)");		
		t1.setBounds(120,  50, 200, 30);
		t2.setBounds(120, 100, 200, 30);
		t3.setBounds(120, 150, 200, 30);
		t4.setBounds(120, 200, 200, 30);
		b1.setBounds(120, 250, 100, 30);
		b2.setBounds(220, 250, 100, 30);
		l1.setBounds(5,  50, 200, 30);
		l2.setBounds(5, 100, 200, 30);
		l3.setBounds(5, 150, 200, 30);
		l4.setBounds(5, 200, 200, 30);
		// The four result messages share one spot below the buttons; l9 sits just under them in a
		// wider box for its long text.
		l5.setBounds(120, 280, 500, 30);
		l6.setBounds(120, 280, 500, 30);
		l7.setBounds(120, 280, 500, 30);
		l8.setBounds(120, 280, 500, 30);
		l9.setBounds(120, 290, 999, 100);
		l5.setForeground(new Color(255, 0, 0));
		l6.setForeground(new Color(255, 0, 0));
		l7.setForeground(new Color(255, 0, 0));
		l8.setForeground(new Color(0, 97, 3));
		l8.setBackground(new Color(100, 0, 0));
		l9.setForeground(new Color(255, 0, 0));
		b1.setBackground(new Color(10, 240, 10));
		b2.setBackground(new Color(250, 5, 5));
		b2.setForeground(new Color(0, 0, 0));
		
		l5.setVisible(false);
		l6.setVisible(false);
		l7.setVisible(false);
		l8.setVisible(false);
		l9.setVisible(false);
		
		frame.setLayout(null);
		frame.add(t1);
		frame.add(t2);
		frame.add(t3);
		frame.add(t4);
		frame.add(b1);
		frame.add(b2);
		frame.add(l1);
		frame.add(l2);
		frame.add(l3);
		frame.add(l4);
		frame.add(l5);
		frame.add(l6);
		frame.add(l7);
		frame.add(l8);
		frame.add(l9);
		
		b1.addActionListener(this);
		b2.addActionListener(this);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.setVisible(true);
		
	}
	
	//-------------------------------------------#
	//AZIONI BOTTONI
	//-------------------------------------------#
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Cleared first so a message from an earlier click does not stay under or over the new
		// one.
		l5.setVisible(false);
		l6.setVisible(false);
		l7.setVisible(false);
		l8.setVisible(false);
		
		l9.setVisible(false);
		
		// The check below rejects an empty username or any username holding one of the listed
		// characters. For example, a.b fails on the dot and mario rossi on the space, while
		// mario_rossi passes.
		username = t1.getText();
		email = t2.getText();
		password = t3.getText();
		passwordConfirm = t4.getText();
		// username non valido: caratteri vietati oppure vuoto
		if (username.contains(".")  ||
				username.contains(" ")  ||
				username.contains("\t") ||
				username.contains("\\") ||
				username.contains("/")  ||
				username.contains(":")  ||
				username.contains("*")  ||
				username.contains("?")  ||
				username.contains("\"") ||
				username.contains("'")  ||
				username.contains("<")  ||
				username.contains(">")  ||
				username.contains("|")  ||
				username.contains("!")  ||
				username.contains(".pierlu") ||
				username != null && username.equals("") ||
				username.equals(" ")){
			// A bad username stops here, so the passwords are not compared and Main.register is
			// not called.
			l9.setVisible(true);
		} else {
			// Compared exactly, case and spaces included; a mismatch shows l5 and skips
			// registration.
			if(!password.equals(passwordConfirm)){
				l5.setVisible(true);
			} else {
				if(e.getSource() == b1){
					// passwordConfirm equals password at this point, so the two values are
					// interchangeable.
					Main.register(username, email, passwordConfirm);
					// An existing username shows l6 instead of the failure message; l8 is checked
					// on its own and depends only on isRegistered being 1.
					if(Main.alreadyExist == 1){
						l6.setVisible(true);
					} else if(Main.isRegistered == 0){
						l7.setVisible(true);
					}
					if(Main.isRegistered == 1){
						l8.setVisible(true);
					}
				}
			}
		}
		if(e.getSource() == b2){
			// Only this window is hidden; the menu behind it is left as is.
			frame.setVisible(false);
		}
	}

	//-------------------------------------------#
	//MAIN
	//-------------------------------------------#
	
	public static void main(String[] args) {
		new Register();
	}

}
