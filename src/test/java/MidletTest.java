/*
 * Tests a MIDlet run in MicroEmulator's headless runner. Each test starts it fresh, calls its
 * command handler directly and checks the screen, the text read from the resource file, the alert
 * shown when the box is too small, and the return to the launcher on exit.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

public class MidletTest {
	Midlet m;

	@Before
	public void start() {
		// The system class loader lets the started instance be cast to the test's Midlet class.
		Headless.main(new String[] {"--appclassloader", "system", "Midlet"});
		m = (Midlet) MIDletBridge.getCurrentMIDlet();
	}

	Displayable current(Class<?> type) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, and returns the current screen even
		// if it never matches, so the caller's assertion reports the mismatch.
		for (int i = 0; i < 100 && !type.isInstance(Display.getDisplay(m).getCurrent()); i++) Thread.sleep(50);
		return Display.getDisplay(m).getCurrent();
	}

	@Test
	public void startShowsTextBox() throws Exception {
		assertSame(m.text, current(TextBox.class));
		assertEquals("读取文件", m.text.getTitle());
	}

	@Test
	public void readShowsFile() throws Exception {
		m.commandAction(m.read, m.text);
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/text.txt")), "UTF-8"), m.text.getString());
	}

	@Test
	public void readTooLongShowsError() throws Exception {
		// A five-character limit makes longer file text fail to fit.
		m.text.setMaxSize(5);
		m.commandAction(m.read, m.text);
		assertEquals("错误", current(Alert.class).getTitle());
	}

	@Test
	public void exitDestroys() throws Exception {
		m.commandAction(m.exit, m.text);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
