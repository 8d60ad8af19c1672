// Stands in for the third-party installer engine's graphical user interface of a wizard: a Swing
// frame showing one panel at a time with Back, Next and Cancel buttons.
package com.installshield.wizard.awt;

import com.installshield.util.UserInputRequest;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AWTWizardUI implements WizardUI {
    private final JFrame frame = new JFrame();
    private final JPanel center = new JPanel(new BorderLayout());
    private final JLabel description = new JLabel();
    private final JButton back = new JButton("< Back"), next = new JButton("Next >"), cancel = new JButton("Cancel");
    private final LinkedBlockingQueue<Integer> pressed = new LinkedBlockingQueue<>();
    private final Set<WizardPanel> created = new HashSet<>();

    public AWTWizardUI() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        back.addActionListener(e -> pressed.add(BACK));
        next.addActionListener(e -> pressed.add(NEXT));
        cancel.addActionListener(e -> pressed.add(CANCEL));
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { pressed.add(CANCEL); }
        });
        frame.getContentPane().add(description, BorderLayout.NORTH);
        frame.getContentPane().add(center, BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
    }

    public Frame getFrame() { return frame; }
    public void setTitle(String title) { frame.setTitle(title); }
    public void setBackgroundColor(Color color) { center.setBackground(color); }
    public void setForegroundColor(Color color) { center.setForeground(color); }

    public void userInputRequested(UserInputRequest r) {
        JOptionPane.showMessageDialog(frame, r.getMessage(), r.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    private void show(java.awt.Component c, String text, boolean buttons, boolean canGoBack) {
        center.removeAll();
        center.add(c, BorderLayout.CENTER);
        description.setText(text);
        back.setEnabled(buttons && canGoBack);
        next.setEnabled(buttons);
        cancel.setEnabled(buttons);
        center.revalidate();
        center.repaint();
        frame.setVisible(true);
        // the view's preferred size is the panel area, as panels read it when entered
        frame.validate();
        c.setPreferredSize(center.getSize());
    }

    /** Shows the panel and waits for Back, Cancel, or a Next that the panel accepts. */
    public int showPanel(WizardPanel panel, WizardBeanEvent event, boolean canGoBack) {
        if (created.add(panel) || (panel instanceof com.installshield.wizardx.panels.ExtendedWizardPanel
                && !((com.installshield.wizardx.panels.ExtendedWizardPanel) panel).isComponentInitialized()))
            panel.createUI(event);
        frame.setTitle(panel.resolveString(panel.getTitle()));
        show(panel.getComponent(), "<html>" + panel.resolveString(panel.getDescription()) + "</html>", true, canGoBack);
        pressed.clear();
        panel.entered(event);
        while (!panel.getWizard().isExited()) {
            int b;
            try { b = pressed.take(); } catch (InterruptedException e) { return CANCEL; }
            if (b != NEXT || panel.queryExit(event)) return b;
        }
        return CANCEL;
    }

    /** Shows an action's progress while it runs. */
    public void showProgress(AWTProgressRenderer renderer) { show(renderer.getComponent(), "", false, false); }

    public void close() { frame.dispose(); }
}
