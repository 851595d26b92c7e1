/*
 * Runs the MIDlet headless in MicroEmulator for each test and gives the test classes the means to
 * drive and inspect it. startMidlet copies standard output into a shared buffer, starts the
 * emulator, waits for the first screen and wraps the emulator in a proxy that catches
 * notifyDestroyed; every later helper goes through the DisplayAccess found there. The input
 * helpers queue events and then settle, which waits on the display's event thread, so a test reads
 * state only after its events have run. The reflection helpers reach fields, static methods and
 * constructors by name in the MIDlet's class loader, and screenText paints into an off-screen
 * recorder to read the text and images a screen draws.
 */
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts the MIDlet headless in MicroEmulator, as the phone's application manager would, and
 * drives it with keys, commands and paints. The MIDlet's classes live in the emulator's own class
 * loader, so they are reached by name and reflection.
 */
public abstract class MidletHarness {
    /**
     * Key codes passed straight to keyPressed and keyReleased; the tests rely on the emulated
     * device taking them as the arrows, FIRE and the right soft key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    /**
     * Shared by every test in the JVM and written by program threads while the test thread reads
     * it, so each access locks on it.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static PrintStream original;

    protected DisplayAccess display;
    protected MIDlet midlet;
    /**
     * Set by the emulator proxy on whatever thread calls notifyDestroyed and polled by the test
     * thread, hence volatile.
     */
    protected volatile boolean destroyed;

    @Before
    public void startMidlet() throws Exception {
        // original is static, so System.out is wrapped only the first time. The wrapper still
        // writes to the real stream and copies each write into the buffer, which later tests only
        // reset.
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(original, true) {
                public void write(byte[] b, int off, int len) {
                    super.write(b, off, len);
                    synchronized (output) {
                        output.write(b, off, len);
                    }
                }
            });
        }
        synchronized (output) {
            output.reset();
        }
        // Loads the MIDlet class named last from target/classes.
        Headless.main(new String[] {"--appclasspath", "target/classes", "Coaching_Midlet_Pinter"});
        // Polls for up to 200 × 25 ms = 5 seconds until the bridge has a MIDlet access and its
        // display shows a screen.
        for (int i = 0; i < 200 && (display == null || display.getCurrent() == null); i++) {
            Thread.sleep(25);
            if (MIDletBridge.getMIDletAccess() != null) {
                display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            }
        }
        midlet = MIDletBridge.getCurrentMIDlet();
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        // Replaces the bridge's emulator with a proxy that forwards every call to the real one and
        // only notes notifyDestroyed.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyDestroyed")) {
                        destroyed = true;
                    }
                    return method.invoke(emulator, args);
                }));
        assertEquals("SplashCanvas", screenName());
    }

    protected Displayable current() {
        return display.getCurrent();
    }

    protected String screenName() {
        return current().getClass().getName();
    }

    /**
     * Waits until the display's event thread has handled every key, command and paint before, and
     * the screen changes that those queued in turn.
     */
    protected void settle() throws Exception {
        // Each of the three rounds waits for a runnable queued behind all events so far, so events
        // queued by the events just handled run too. A round fails the test after 10 seconds.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            display.getDisplay().callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            assertTrue("The display's events were not handled", done.await(10, TimeUnit.SECONDS));
        }
    }

    /** Paints on the display's event thread, as the timers' repaints do. */
    protected void paint(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            display.repaint();
            settle();
        }
    }

    /** Presses and releases a key, then paints once. */
    protected void key(int code) throws Exception {
        display.keyPressed(code);
        display.keyReleased(code);
        paint(1);
    }

    /** Paints the splash through, FIRE on the registration screen, and waits for the main menu. */
    protected void toMainMenu() throws Exception {
        for (int i = 0; i < 200 && screenName().equals("SplashCanvas"); i++) {
            paint(1);
        }
        assertEquals("RegistrationCanvas", screenName());
        key(FIRE);
        // The registration FIRE's SMS appears as a line on standard output; the menu that follows
        // is QuizCanvas at screenState 7.
        awaitOutput("SMS to sms://00447700900123: MLEARN");
        assertEquals("QuizCanvas", screenName());
        assertEquals(7, ((Number) field(current(), "screenState")).intValue());
    }

    /** Invokes the command with this label on the screen shown. */
    protected void command(String label) throws Exception {
        Displayable shown = current();
        // getCommands is not public on Displayable, so it is made accessible and called by
        // reflection; the first command whose label matches is invoked.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(shown);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                display.commandAction(c, shown);
                paint(1);
                return;
            }
        }
        fail("No command " + label + " on " + shown);
    }

    protected void dismissAlert() throws Exception {
        display.commandAction(Alert.DISMISS_COMMAND, current());
        settle();
    }

    /** Waits for a line the program writes on standard output, the stand-in SMS network's among them. */
    protected void awaitOutput(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            synchronized (output) {
                // ISO-8859-1 maps each byte to one char, so any bytes written will decode; the
                // loop waits up to 5 seconds.
                if (output.toString("ISO-8859-1").contains(text)) {
                    return;
                }
            }
            Thread.sleep(25);
        }
        fail("Not written: " + text);
    }

    protected String output() throws Exception {
        synchronized (output) {
            return output.toString("ISO-8859-1");
        }
    }

    protected Class midletClass(String name) throws Exception {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    protected Object field(Object target, String name) throws Exception {
        // A String names a MIDlet class, whose static field is read with a null target. Any other
        // object reads an instance field of its own runtime class, and getDeclaredField finds no
        // inherited field.
        Class type = target instanceof String ? midletClass((String) target) : target.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof String ? null : target);
    }

    protected void setField(String className, String name, Object value) throws Exception {
        Field f = midletClass(className).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Calls a static method of the MIDlet's classes by name and number of arguments. */
    protected Object call(String className, String name, Object... args) throws Exception {
        // The first declared method with that name and argument count wins, so overloads with the
        // same count are not told apart; reflection unboxes the boxed arguments.
        for (Method m : midletClass(className).getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + name);
    }

    protected Object create(String className, Object... args) throws Exception {
        // Picks the first declared constructor with as many parameters as the arguments given.
        for (Constructor c : midletClass(className).getDeclaredConstructors()) {
            if (c.getParameterTypes().length == args.length) {
                c.setAccessible(true);
                return c.newInstance(args);
            }
        }
        throw new NoSuchMethodException(className);
    }

    protected int readInt(String store) throws Exception {
        // Reads record 1 of the named store.
        return ((Integer) call("RecordStoreHelper", "readInt", store, 1)).intValue();
    }

    /**
     * Paints the screen shown on the display's event thread and returns the text it draws, one
     * drawString a line; the images it draws are left in imagesDrawn.
     */
    protected String screenText() throws Exception {
        final StringBuffer text = new StringBuffer();
        final Vector images = new Vector();
        // The 176 × 220 off-screen image the recorder draws into while the screen paints.
        J2SEMutableImage screen = new J2SEMutableImage(176, 220);
        Graphics2D drawing = (Graphics2D) screen.getImage().getGraphics();
        drawing.setClip(0, 0, 176, 220);
        final Graphics recorder = new J2SEDisplayGraphics(drawing, screen) {
            private boolean inChar;

            public void drawString(String s, int x, int y, int anchor) {
                // inChar stops the drawString that drawChar goes through from adding the same
                // character again as a line of its own.
                if (!inChar) {
                    text.append(s).append('\n');
                }
                super.drawString(s, x, y, anchor);
            }

            // drawn through drawString
            public void drawChar(char c, int x, int y, int anchor) {
                text.append(c);
                inChar = true;
                super.drawChar(c, x, y, anchor);
                inChar = false;
            }

            public void drawImage(Image image, int x, int y, int anchor) {
                images.addElement(image);
                super.drawImage(image, x, y, anchor);
            }
        };
        final CountDownLatch done = new CountDownLatch(1);
        // The latch is counted down in finally, so a paint that throws fails on the await rather
        // than hanging.
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    display.paint(recorder);
                } finally {
                    done.countDown();
                }
            }
        });
        assertTrue("Not painted", done.await(10, TimeUnit.SECONDS));
        imagesDrawn = images;
        return text.toString();
    }

    /**
     * The images of the last screenText call, in draw order; each call replaces the vector.
     */
    protected Vector imagesDrawn;

    /** The question screen redraws its text only on every eleventh paint, so this paints up to twelve. */
    protected void assertShows(String text) throws Exception {
        String shown = screenText();
        // Each try paints again, and the failure message carries the last text drawn.
        for (int i = 0; i < 12 && !shown.contains(text); i++) {
            shown = screenText();
        }
        assertTrue("Shown: " + shown, shown.contains(text));
    }
}
