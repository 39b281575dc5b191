package mins.racer;

import java.awt.event.ActionEvent;

/**
 * Forwards Pause toggle clicks to the frame and holds no state.
 */
class MainFrame_jButtonPause_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jButtonPause_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPause_actionPerformed(e);
	}
}
