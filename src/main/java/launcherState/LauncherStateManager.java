/*
 * Keeps one slot per screen in states and an index to the active one. setState empties the old
 * slot and builds the new screen, and update, draw and the key methods forward to whichever screen
 * is active. Exceptions from the active screen are caught, so a bad frame or keypress does not
 * stop the caller.
 */
package launcherState;

import java.awt.Graphics2D;

public class LauncherStateManager {
	
	//-------------------------------------------#
	//DICHIARAZIONE VARIABILI
	//-------------------------------------------#
	
	public LauncherState[] states;
	public int currentState;
	
	public static final int NUMGAMESTATES = 1;
	public static final int MENUSTATE = 0;
	
	//-------------------------------------------#
	//COSTRUTTORE
	//-------------------------------------------#
	
	public LauncherStateManager(){
		states = new LauncherState[NUMGAMESTATES];
		
		currentState = MENUSTATE;
		// currentState already equals MENUSTATE here, so this unloads the still-empty slot 0 and
		// then builds the MenuState.
		setState(currentState);
		if(currentState == 743932){
			System.exit(0);
		}
	}
	
	//-------------------------------------------#
	//CARICA STATO
	//-------------------------------------------#
	
	private void loadState(int state){
		// Only MENUSTATE gets a screen; any other index leaves its slot empty, so later forwarded
		// calls throw an exception that is caught and printed.
		if(state == MENUSTATE){
			states[state] = new MenuState(this);
		}
	}
	
	//-------------------------------------------#
	//SCARICA STATO
	//-------------------------------------------#
	
	public void unloadState(int state){
		states[state] = null;
	}
	
	//-------------------------------------------#
	//SET STATO
	//-------------------------------------------#
	
	public void setState(int state){
		// The old slot is cleared before currentState moves; calling this with the current index
		// rebuilds that screen from scratch.
		unloadState(currentState);
		currentState = state;
		loadState(currentState);
	}
	
	//-------------------------------------------#
	//AGGIORNA
	//-------------------------------------------#
	
	public void update(){
		try{
			states[currentState].update();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------#
	//DRAW
	//-------------------------------------------#
	
	public void draw(Graphics2D g){
		try{
			states[currentState].draw(g);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------#
	//KEYPRESSED
	//-------------------------------------------#
	
	public void keyPressed(int k){
		try{
			states[currentState].keyPressed(k);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------#
	//KEYRELEASED
	//-------------------------------------------#
	
	public void keyReleased(int k){
		try{
			states[currentState].keyReleased(k);
		} catch(Exception e){}
	}
}
