import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Shared test helpers: the real main window, work on the event thread, and a watcher that answers
 * every modal dialog from code, so that no test blocks on one.
 */
final class TestSupport {
    /** Button text the watcher presses in a modal dialog ("OK", "Yes", "No", "Cancel"...); null closes it from its title bar. */
    static volatile String answer = "OK";
    /** When not null, typed into the first text field of a modal dialog before it is answered. */
    static volatile String input;
    /** The file a modal file chooser approves; null cancels it. */
    static volatile File chooserFile;
    /** How many modal dialogs the watcher has answered. */
    static volatile int answered;

    static {
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(TestSupport::answerDialogs);
                } catch (Exception e) {
                    // keep watching
                }
            }
        }, "dialog watcher");
        watcher.setDaemon(true);
        watcher.start();
    }

    private TestSupport() {
    }

    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing() || !((Dialog) w).isModal())
                continue;
            answered++;
            JFileChooser chooser = find(w, JFileChooser.class, null);
            if (chooser != null) {
                if (chooserFile == null)
                    chooser.cancelSelection();
                else {
                    chooser.setSelectedFile(chooserFile);
                    chooser.approveSelection();
                }
                continue;
            }
            if (answer == null) {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                continue;
            }
            JTextComponent field = find(w, JTextComponent.class, null);
            if (input != null && field != null)
                field.setText(input);
            AbstractButton button = find(w, AbstractButton.class, answer);
            if (button != null)
                button.doClick();
            else
                w.dispose();
        }
    }

    /** The first component of type t inside c (with the given text, for buttons), or null. */
    static <T> T find(Container c, Class<T> t, String text) {
        for (Component k : c.getComponents()) {
            if (t.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return t.cast(k);
            if (k instanceof Container) {
                T r = find((Container) k, t, text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The real main window, built and shown as main() does it, at a fixed size. */
    static EasySoftware window() {
        return edt(() -> {
            EasySoftware w = new EasySoftware();
            w.setSize(1024, 768);
            w.setVisible(true);
            return w;
        });
    }

    /** A new project set on the window and shown in its tree, as projectNewActionPerformed makes it. */
    static Project newProject(EasySoftware w, String name) {
        return edt(() -> {
            w.project = new Project(name, w);
            w.treePane.addProject(w.project);
            return w.project;
        });
    }

    /** Saves the window's project to a new temporary file. */
    static File save(EasySoftware w) throws Exception {
        File f = File.createTempFile("owl", ".owl");
        f.deleteOnExit();
        edt(() -> w.project.saveProject(f));
        return f;
    }

    /** Reads the file into a fresh project set on the window, as Project > Open does. */
    static Project open(EasySoftware w, File f) {
        return edt(() -> {
            w.project = new Project("", w);
            w.treePane.addProject(w.project);
            w.project.loadProject(f);
            return w.project;
        });
    }

    static void edt(Runnable r) {
        edt(() -> {
            r.run();
            return null;
        });
    }

    /** Runs c on the event thread (at once when already there) and returns its result. */
    static <T> T edt(Callable<T> c) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Runnable call = () -> {
            try {
                result.set(c.call());
            } catch (Throwable t) {
                error.set(t);
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread())
                call.run();
            else
                SwingUtilities.invokeAndWait(call);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (error.get() instanceof RuntimeException)
            throw (RuntimeException) error.get();
        if (error.get() instanceof Error)
            throw (Error) error.get();
        if (error.get() != null)
            throw new RuntimeException(error.get());
        return result.get();
    }
}
