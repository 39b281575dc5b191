/*
 * Passes each Help > About click straight to the frame's about handler, keeping only the frame it
 * was built with.
 */
package mins.racer;

import java.awt.event.ActionEvent;

/**
 * Forwards Help > About to the frame's handler.
 */
class MainFrame_jMenuHelpAbout_ActionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuHelpAbout_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuHelpAbout_actionPerformed(e);
	}
}
