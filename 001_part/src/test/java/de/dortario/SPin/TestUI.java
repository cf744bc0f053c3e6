package de.dortario.SPin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Answers the modal dialogs that the plug-in opens, from the test side: each dialog that shows up
 * goes to the next queued handler; option panes without a handler are noted and closed with their
 * first button, other dialogs are disposed.
 */
public class TestUI {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private static final Deque<Consumer<Dialog>> handlers = new ArrayDeque<>();
    private static final Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    static {
        SwingUtilities.invokeLater(() -> new Timer(50, e -> poll()).start());
    }

    public static synchronized void on(Consumer<Dialog> handler) {
        handlers.add(handler);
    }

    public static synchronized void reset() {
        handlers.clear();
        messages.clear();
    }

    private static synchronized void poll() {
        seen.removeIf(w -> !w.isShowing());
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing() || !seen.add(w)) continue;
            Dialog dialog = (Dialog) w;
            Consumer<Dialog> handler = handlers.poll();
            JOptionPane pane = find(dialog, JOptionPane.class);
            if (pane != null) messages.add(String.valueOf(pane.getMessage()));
            SwingUtilities.invokeLater(() -> {
                if (handler != null) handler.accept(dialog);
                else if (pane != null) find(pane, AbstractButton.class).doClick();
                else dialog.dispose();
            });
        }
    }

    /** Every component of that type in the tree below c, depth first. */
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** The first component of that type in the tree below c, or null. */
    public static <T> T find(Container c, Class<T> type) {
        List<T> found = all(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The button labelled text in the tree below c, or null. */
    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}
