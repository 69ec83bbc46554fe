/*
 * Base type for launcher screens: LauncherStateManager holds the active instance and forwards
 * update, draw and key calls to it, while init runs once inside this constructor.
 */
package launcherState;

import java.awt.Graphics2D;

public abstract class LauncherState {
	
	//-------------------#
	//INIZIALIZZAZIONE VARIABILI
	//-------------------#
	
	protected LauncherStateManager lsm;
	
	//-------------------#
	//COSTRUTTORE
	//-------------------#
	
	public LauncherState(LauncherStateManager lsm){
		this.lsm = lsm;
		// Runs before the subclass constructor body and field initializers, so init must not
		// depend on subclass fields, and any value it sets on them is overwritten afterwards.
		init();
	}
	
	//-------------------#
	//METODO INIZIO
	//-------------------#
	
	public abstract void init();
	
	//-------------------#
	//METODO UPDATE
	//-------------------#
	
	protected abstract void update();
	
	//-------------------#
	//METODO DRAW
	//-------------------#
	
	protected abstract void draw(Graphics2D g);
	
	//-------------------#
	//KEYPRESSED
	//-------------------#
	protected abstract void keyPressed(int k);
	//-------------------#
	//----KEYRELEASED#
	//-------------------#
	protected abstract void keyReleased(int k);
	
}
