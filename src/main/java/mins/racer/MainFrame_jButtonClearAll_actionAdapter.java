/*
 * Listener that keeps the main frame and forwards each Clear All button press to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jButtonClearAll_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jButtonClearAll_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonClearAll_actionPerformed(e);
	}
}
