/*
 * Forwards each action from the 1024 speed menu item to the frame's handler, which sets the speed.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jMenuSpeed1024_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuSpeed1024_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuSpeed1024_actionPerformed(e);
	}
}
