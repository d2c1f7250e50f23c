package de.daldatix;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Starts the program as main does and drives its windows from a test.
 */
public final class Gui {

	private Gui() {
	}

	/** Starts the editor with the default settings and waits until its window shows a program. */
	public static HaSE start() throws Exception {
		HaSE editor = onEdt(() -> HaSE.start(HaSE.DEFAULTCONFIGFILE));
		waitFor(() -> editor.gui.isVisible() && editor.model.size() == 1);
		onEdt(() -> editor.gui.toFront());
		return editor;
	}

	/** Runs the task on the event thread and waits for it; on the event thread it runs at once. */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return task.call();
		}
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void onEdt(Runnable task) throws Exception {
		onEdt(() -> {
			task.run();
			return null;
		});
	}

	/** Runs the task later on the event thread, for actions that open a modal dialog. */
	public static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Hangs the element into list i of the parent, as the editor does, and returns it. */
	public static <T extends StructureElement> T add(StructureElement parent, int i, T se) {
		se.setParentStructureElement(parent);
		se.setParentStructureElementListIndex(i);
		parent.getStructureElementList(i).add(se);
		return se;
	}

	/** Paints the chart into an image, which lays out its mouse zones as the screen does. */
	public static void paint(StructureChartComponent scc) throws Exception {
		onEdt(() -> {
			BufferedImage image = new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_ARGB);
			scc.paint(image.getGraphics());
		});
	}

	/** Sends a mouse event of the type to the component; button is 1 (left) or 3 (right). */
	public static void mouse(Component c, int id, int x, int y, int button) throws Exception {
		int modifiers = (button == 3) ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button)));
	}

	/** Moves the mouse to (x, y) and clicks there, as a user does. */
	public static void click(Component c, int x, int y) throws Exception {
		mouse(c, MouseEvent.MOUSE_MOVED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 1);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 1);
	}

	/** The popup menu that is open now. */
	public static JPopupMenu openPopup() throws Exception {
		waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
		return onEdt(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return (JPopupMenu) path[0];
		});
	}

	/** The texts of the entries of the open popup menu, submenus by their label. */
	public static java.util.List<String> popupTexts() throws Exception {
		JPopupMenu popup = openPopup();
		return onEdt(() -> {
			java.util.List<String> texts = new java.util.ArrayList<String>();
			for (Component c : popup.getComponents()) {
				if (c instanceof JMenuItem) {
					texts.add(((JMenuItem) c).getText());
				}
			}
			return texts;
		});
	}

	/**
	 * Chooses an entry of the open popup menu, following submenus by their labels, and closes
	 * the menu as a click does.
	 */
	public static void choose(String... path) throws Exception {
		JMenuItem item = entry(path);
		onEdt(() -> clickEntry(item));
	}

	/** Chooses the entry as choose does, but later on the event thread, for one that opens a modal dialog. */
	public static void chooseLater(String... path) throws Exception {
		JMenuItem item = entry(path);
		later(() -> clickEntry(item));
	}

	private static void clickEntry(JMenuItem item) {
		MenuSelectionManager.defaultManager().clearSelectedPath();
		item.doClick(0);
	}

	private static JMenuItem entry(String... path) throws Exception {
		JPopupMenu popup = openPopup();
		return onEdt(() -> {
			Component[] items = popup.getComponents();
			JMenuItem item = null;
			for (int i = 0; i < path.length; i++) {
				item = null;
				for (Component c : items) {
					if (c instanceof JMenuItem && path[i].equals(((JMenuItem) c).getText())) {
						item = (JMenuItem) c;
					}
				}
				assertNotNull(item, "menu entry " + path[i]);
				if (item instanceof JMenu) {
					items = ((JMenu) item).getMenuComponents();
				}
			}
			return item;
		});
	}

	/** Waits for a showing window of the type and returns it. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		waitFor(() -> showing(type) != null);
		return onEdt(() -> showing(type));
	}

	public static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	/** The first component of the type below root that passes the test, or null. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Chooses an entry of the main window's menu bar, e.g. menu(editor, "Datei", "Speichern"). */
	public static void menu(HaSE editor, String menu, String item) throws Exception {
		onEdt(() -> {
			JMenuBar bar = find(editor.gui.getContentPane(), JMenuBar.class, x -> true);
			for (int i = 0; i < bar.getMenuCount(); i++) {
				if (menu.equals(bar.getMenu(i).getText())) {
					for (Component c : bar.getMenu(i).getMenuComponents()) {
						if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
							((JMenuItem) c).doClick(0);
							return;
						}
					}
				}
			}
			fail("menu entry " + menu + " > " + item);
		});
	}

	/** Sends a key press to the component, as typing the key with the modifiers does. */
	public static void key(Component c, int keyCode, int modifiers) throws Exception {
		onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Clicks the button with the text below root. */
	public static void press(Container root, String text) throws Exception {
		onEdt(() -> {
			AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
			assertNotNull(b, "button " + text);
			b.doClick(0);
		});
	}
}
