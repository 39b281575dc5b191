/*
 * Listener that keeps the main frame and forwards each Accept button press to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jButtonAccept_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jButtonAccept_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonAccept_actionPerformed(e);
	}
}
