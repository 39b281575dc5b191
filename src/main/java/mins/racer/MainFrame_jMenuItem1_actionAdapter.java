package mins.racer;

import java.awt.event.ActionEvent;

/**
 * Forwards Tools > Options to the frame's handler.
 */
class MainFrame_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuItem1_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem1_actionPerformed(e);
	}
}
