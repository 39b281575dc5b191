/*
 * Shows a fixed-size modal dialog, with absolutely placed controls, for a maximum frame count and
 * an automatic-reduction checkbox. Pressing OK parses the field into maxFrameCount and hides the
 * dialog, so the value is ready once a modal show returns.
 */
package mins.racer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class OptionsDialog extends JDialog {
    JPanel panel = new JPanel();
    JLabel jMaxLabel = new JLabel();
    JTextField jTextFrameCount = new JTextField();
    JButton jButtonOK = new JButton();
    int maxFrameCount = 10000;
    JCheckBox jCheckBoxAutoReduce = new JCheckBox();

    public OptionsDialog() {
        this(null, "", false);
    }

    /**
     * Exceptions from building the controls are printed and swallowed, which can leave a partly
     * built dialog.
     */
    public OptionsDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // Parsing as double and truncating accepts "1e4" (10000) or "2500.9" (2500); non-numeric
        // text throws, leaving the dialog open and maxFrameCount unchanged.
        maxFrameCount = (int)Double.parseDouble(jTextFrameCount.getText());
        setVisible(false);
    }

    private void jbInit() throws Exception {
        // With a null layout, controls are placed only by setBounds, and the preferred size set
        // below gives pack a size to use.
        panel.setLayout(null);
        jMaxLabel.setText("Maximum frame count");
        jMaxLabel.setBounds(new Rectangle(20, 15, 142, 28));
        jTextFrameCount.setText(Integer.toString(maxFrameCount));
        jTextFrameCount.setBounds(new Rectangle(161, 20, 59, 20));
        // Makes the dialog modal whatever modal argument the constructor received.
        setModal(true);
        setResizable(false);
        jButtonOK.setBounds(new Rectangle(88, 83, 81, 26));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new OptionsDialog_jButtonOK_actionAdapter(this));
        jCheckBoxAutoReduce.setHorizontalAlignment(SwingConstants.LEADING);
        jCheckBoxAutoReduce.setHorizontalTextPosition(SwingConstants.TRAILING);
        jCheckBoxAutoReduce.setText("Automatic reduction");
        jCheckBoxAutoReduce.setBounds(new Rectangle(16, 49, 146, 23));
        panel.setPreferredSize(new Dimension(248, 123));
        getContentPane().add(panel);
        panel.add(jMaxLabel, null);
        panel.add(jTextFrameCount, null);
        panel.add(jCheckBoxAutoReduce, null);
        panel.add(jButtonOK, null);
    }
}
