/*
 * Small dialog opened from the main window's Help | About item, with labels and an Ok button
 * placed at fixed pixel positions on a panel that has no layout manager. The dialog is its own
 * ActionListener, and both the Ok button and the window's close box lead to cancel, which disposes
 * it. The caller sets the location and modality and packs the dialog before showing it.
 */
package mins.racer;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MainFrame_AboutBox extends JDialog implements ActionListener {
	JPanel panel = new JPanel();
	JButton button = new JButton();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JLabel label4 = new JLabel();
	/**
	 * Text for the first and third labels.
	 */
	String product = "Mins Is Not Soda simulator";
	String copyright = "Copyright (c) 2004";
	JLabel label5 = new JLabel();

	public MainFrame_AboutBox(Frame parent) {
		super(parent);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parentless variant that delegates to the main constructor with a null owner.
	 */
	MainFrame_AboutBox() {
		this(null);
	}

	//ActionListener
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button)
			cancel();
	}

	//Overridden so we can close on System Close
	protected void processWindowEvent(WindowEvent e) {
		// Disposes on close, then still passes the event on to JDialog's own handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			cancel();
		super.processWindowEvent(e);
	}

	void cancel() {
		dispose();
	}

	//Component initialization
	private void jbInit() throws Exception {
		this.setTitle("About");
		// With a null layout, every child needs explicit bounds, and the panel's preferred size of
		// 282x164 set below is what pack uses to size the dialog.
		panel.setLayout(null);
		label1.setHorizontalAlignment(SwingConstants.CENTER);
		label1.setHorizontalTextPosition(SwingConstants.CENTER);
		label1.setText(product);
		label1.setBounds(new Rectangle(62, 7, 159, 15));
		label2.setHorizontalAlignment(SwingConstants.CENTER);
		label2.setHorizontalTextPosition(SwingConstants.CENTER);
		label2.setText("Version 0.40");
		label2.setBounds(new Rectangle(93, 29, 96, 15));
		label3.setHorizontalAlignment(SwingConstants.CENTER);
		label3.setHorizontalTextPosition(SwingConstants.CENTER);
		label3.setText(copyright);
		label3.setBounds(new Rectangle(86, 50, 111, 15));
		label4.setHorizontalAlignment(SwingConstants.CENTER);
		label4.setHorizontalTextPosition(SwingConstants.CENTER);
		label4.setText("Alex Sample");
		label4.setBounds(new Rectangle(89, 72, 104, 15));
		button.setBounds(new Rectangle(115, 124, 53, 23));
		button.setText("Ok");
		button.addActionListener(this);
		panel.setMaximumSize(new Dimension(1, 1));
		panel.setMinimumSize(new Dimension(32768, 32768));
		panel.setOpaque(false);
		panel.setPreferredSize(new Dimension(282, 164));
		label5.setHorizontalAlignment(SwingConstants.CENTER);
		label5.setText("alex.sample@mail.example");
		label5.setBounds(new Rectangle(52, 93, 179, 15));
		getContentPane().add(panel, null);
		panel.add(label1, null);
		panel.add(label2, null);
		panel.add(label3, null);
		panel.add(label4, null);
		panel.add(label5, null);
		panel.add(button, null);
		this.setResizable(false);
	}
}
