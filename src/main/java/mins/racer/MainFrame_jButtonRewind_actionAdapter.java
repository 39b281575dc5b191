/*
 * Listener that keeps the main frame and forwards each Rewind button press to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jButtonRewind_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jButtonRewind_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonRewind_actionPerformed(e);
	}
}
