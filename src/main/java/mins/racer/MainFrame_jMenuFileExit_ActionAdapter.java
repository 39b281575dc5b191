/*
 * Passes each File > Exit click straight to the frame's exit handler, keeping only the frame it
 * was built with.
 */
package mins.racer;

import java.awt.event.ActionEvent;

/**
 * Forwards File > Exit to the frame's handler.
 */
class MainFrame_jMenuFileExit_ActionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuFileExit_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileExit_actionPerformed(e);
	}
}
