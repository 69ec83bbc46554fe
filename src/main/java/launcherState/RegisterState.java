/*
 * Screen with every hook left empty, so while active it draws nothing and ignores keys; loadState
 * never creates it.
 */
package launcherState;

import java.awt.Graphics2D;

public class RegisterState extends LauncherState {

	public RegisterState(LauncherStateManager lsm) {
		super(lsm);
	}

	@Override
	public void init() {

	}

	@Override
	protected void update() {

	}

	@Override
	protected void draw(Graphics2D g) {

	}

	@Override
	protected void keyPressed(int k) {

	}

	@Override
	protected void keyReleased(int k) {

	}

}
