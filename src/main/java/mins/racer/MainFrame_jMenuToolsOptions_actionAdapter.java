/*
 * Passes each Tools > Options click straight to the frame's options handler, keeping only the
 * frame it was built with.
 */
package mins.racer;

import java.awt.event.ActionEvent;

/**
 * Forwards Tools > Options to the frame's handler.
 */
class MainFrame_jMenuToolsOptions_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuToolsOptions_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuToolsOptions_actionPerformed(e);
	}
}
