import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job of ../shared/JOBS.md, then the rules they rest on. Each builds the applet as its
 * host does and drives it through its own event methods. Needs a display (Xvfb).
 */
class NavsimTest {

	static final int BLACK = 0, RED = 0xff0000;

	Frame frame = new Frame();
	Navsim n = new Navsim();

	NavsimTest() {
		frame.add(n);
		frame.pack();
		n.init();
	}

	@AfterEach
	void close() throws InterruptedException {
		end();
		frame.dispose();
	}

	void key(int k) {
		key(k, 1);
	}

	void key(int k, int times) {
		for (int i = 0; i < times; i++) {
			n.keyDown(new Event(n, Event.KEY_PRESS, null), k);
		}
	}

	void press(int x, int y) {
		n.map1.mouseDown(new Event(n.map1, Event.MOUSE_DOWN, null), x, y);
	}

	/** Drags to (x, y) and lets go there. */
	void drag(int x, int y) {
		n.map1.mouseDrag(new Event(n.map1, Event.MOUSE_DRAG, null), x, y);
		n.map1.mouseUp(new Event(n.map1, Event.MOUSE_UP, null), x, y);
	}

	boolean click(Button b) {
		return n.inst[0].action(new Event(b, Event.ACTION_EVENT, null), null);
	}

	/** Runs the animation thread until done holds (5 s at most), then ends it. */
	void flyUntil(BooleanSupplier done) throws InterruptedException {
		n.start();
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		end();
	}

	void end() throws InterruptedException {
		Thread t = n.animatorThread;
		n.stop();
		if (t != null) {
			t.join(5000);
		}
	}

	/** Paints c through its own update into an image, on the event thread. */
	static BufferedImage paint(Component c) throws Exception {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> c.update(img.getGraphics()));
		return img;
	}

	static int rgb(BufferedImage img, int x, int y) {
		return img.getRGB(x, y) & 0xffffff;
	}

	/** How many pixels of the colour lie in the box x0..x1, y0..y1. */
	static int count(BufferedImage img, int colour, int x0, int y0, int x1, int y1) {
		int c = 0;
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				if (rgb(img, x, y) == colour) {
					c++;
				}
			}
		}
		return c;
	}

	@Test
	void job1StartShowsTwoVorsReadingTheTransmitters() {
		assertEquals("VOR", n.inst[0].getClass().getName());
		assertEquals("VOR", n.inst[1].getClass().getName());
		assertEquals(250, n.inst[0].ix);
		assertEquals(50, n.inst[0].iy);
		assertEquals(100, n.inst[1].ix);
		assertEquals(200, n.inst[1].iy);
		assertEquals(90, n.stat1.heading);
		assertEquals(0, n.stat1.speed);
		assertEquals(0, n.stat1.turnRate);
		n.setPlaneLoc(400, 50);
		assertEquals(90, n.inst[0].pAngle, 1e-9);
		assertEquals(3, n.inst[0].dme1);
		assertEquals(7, n.inst[0].dme2);
		n.setPlaneLoc(100, 50);
		assertEquals(270, n.inst[0].pAngle, 1e-9);
	}

	@Test
	void job2KeysSetSpeedAndTurnRate() {
		key(Event.UP);
		assertEquals(60, n.speed);
		key(Event.UP);
		assertEquals(70, n.speed);
		key(Event.UP, 30);
		assertEquals(300, n.speed);
		key(Event.DOWN, 24);
		assertEquals(60, n.speed);
		key(Event.DOWN);
		assertEquals(0, n.speed);
		key(Event.LEFT, 25);
		assertEquals(-20, n.turnRate);
		assertEquals(-20, n.stat1.turnRate);
		key(' ');
		assertEquals(0, n.turnRate);
		key(Event.RIGHT, 25);
		assertEquals(20, n.turnRate);
		key(Event.UP);
		assertEquals(60, n.stat1.speed);
		assertEquals(20, n.stat1.turnRate);
	}

	@Test
	void job3WindIsSetByDraggingAndDriftsThePlane() throws Exception {
		key(Event.UP, 30);
		flyUntil(() -> n.px > 111);
		assertTrue(n.px > 111, "heading 90 flies east");
		assertEquals(58, n.py, 1e-9);

		key(Event.DOWN, 30);
		key('W');
		assertTrue(n.windPrompt);
		press(100, 100);
		drag(100, 50);
		assertEquals(180, n.windAngle);
		assertEquals(12, n.windSpeed);
		press(100, 100);
		drag(60, 60);
		assertEquals(135, n.windAngle);
		double x = n.px, y = n.py;
		flyUntil(() -> n.py < y - 0.05);
		assertTrue(n.px < x && n.py < y, "a wind from the south-east drifts the plane north-west");
	}

	@Test
	void job4PauseEndsTheThreadAndResumeStartsANewOne() throws Exception {
		n.start();
		Thread first = n.animatorThread;
		key('P');
		assertTrue(n.paused);
		first.join(5000);
		assertFalse(first.isAlive());
		key('p');
		assertFalse(n.paused);
		assertNotSame(first, n.animatorThread);
		assertTrue(n.animatorThread.isAlive());
	}

	@Test
	void job5HiddenAirplaneIsNotDrawn() throws Exception {
		// heading 90: the fuselage runs from x 101 to 113 along y 58
		assertEquals(BLACK, rgb(paint(n.map1), 105, 58));
		key('H');
		assertTrue(n.hidden);
		assertNotEquals(BLACK, rgb(paint(n.map1), 105, 58));
	}

	@Test
	void job6TraceStoresPointsInARingOf500() throws Exception {
		key('T');
		// the trail starts at the plane, not at the map's corner
		assertEquals(110, n.tracex[0]);
		assertEquals(58, n.tracey[0]);
		n.setPlaneLoc(120, 58);
		flyUntil(() -> n.lasttrace == 1);
		assertEquals(0, n.firsttrace);
		assertEquals(120, n.tracex[1]);
		assertEquals(58, n.tracey[1]);
		n.lasttrace = 499;
		n.setPlaneLoc(200, 100);
		flyUntil(() -> n.lasttrace == 0);
		assertEquals(1, n.firsttrace);
		assertEquals(200, n.tracex[0]);
		assertEquals(100, n.tracey[0]);
	}

	@Test
	void job7RandomLocationIsOnTheMap() {
		key('L');
		assertTrue(n.px >= 0 && n.px < 351 && n.py >= 0 && n.py < 280);
		assertNotEquals(110, n.px);
		assertEquals(Math.hypot(n.px - 250, n.py - 50) / 40, n.inst[0].dme, 1e-9);
	}

	@Test
	void job8RadialsCycleAndAreDrawn() throws Exception {
		assertEquals(0, count(paint(n.map1), RED, 245, 15, 265, 25));
		key('R');
		assertEquals(1, n.showRadialsFlag);
		BufferedImage one = paint(n.map1);
		assertEquals(RED, rgb(one, 250, 20));
		assertEquals(0xff9696, rgb(one, 250, 100));
		assertEquals(0, count(one, RED, 253, 15, 265, 25));
		key('r');
		assertEquals(2, n.showRadialsFlag);
		// the line 10 degrees right of the radial passes 30 px up at x 255
		assertTrue(count(paint(n.map1), RED, 253, 20, 257, 20) > 0);
		key('R');
		assertEquals(0, n.showRadialsFlag);
	}

	@Test
	void job9EnterPutsTheTransmittersBack() {
		press(250, 50);
		drag(10, 10);
		press(100, 200);
		drag(20, 20);
		assertEquals(20, n.inst[1].ix);
		key('\n');
		assertEquals(250, n.inst[0].ix);
		assertEquals(50, n.inst[0].iy);
		assertEquals(100, n.inst[1].ix);
		assertEquals(200, n.inst[1].iy);
	}

	@Test
	void job10SwitchingCyclesTheInstrumentsAndTextPages() {
		key('P');
		press(250, 50);
		drag(240, 60);
		click(n.inst[0].bPP);
		String[] cycle = {"HSI", "ADF", "RMI", "DG", "Text", "VOR"};
		for (int page = 1; page <= 4; page++) {
			for (String name : cycle) {
				key('1');
				assertEquals(name, n.inst[0].getClass().getName());
				assertEquals(240, n.inst[0].ix);
				assertEquals(60, n.inst[0].iy);
				if (name.equals("Text")) {
					assertEquals(page > 3 ? 1 : page, n.messagenum);
				}
			}
		}
		assertEquals(10, n.inst[0].iangle);
		assertEquals(4, n.getComponentCount());
		assertSame(n, n.inst[0].getParent());
		key('2');
		assertEquals("HSI", n.inst[1].getClass().getName());
		assertEquals(100, n.inst[1].ix);
	}

	@Test
	void job11MouseDragsATransmitterOrMovesThePlane() {
		key('P');
		press(253, 54);
		drag(110, 100);
		assertEquals(110, n.inst[0].ix);
		assertEquals(100, n.inst[0].iy);
		// the readings follow while paused: the plane at (110, 58) is now due north
		assertEquals(0, n.inst[0].pAngle, 1e-9);
		press(30, 40);
		assertEquals(30, n.px);
		assertEquals(40, n.py);
		drag(35, 45);
		assertEquals(35, n.px);
		assertEquals(110, n.inst[0].ix);
	}

	@Test
	void job12ButtonsStepTheCourseAndWrap() {
		key('P');
		for (String name : new String[] {"VOR", "HSI", "ADF"}) {
			Instrument i = n.inst[0];
			assertEquals(name, i.getClass().getName());
			assertTrue(click(i.bM));
			assertEquals(359, i.iangle);
			click(i.bPP);
			assertEquals(9, i.iangle);
			click(i.bP);
			assertEquals(10, i.iangle);
			click(i.bMM);
			assertEquals(0, i.iangle);
			assertFalse(i.action(new Event(n, Event.ACTION_EVENT, null), null));
			key('1');
		}
	}

	/** Puts the plane 40 px out on the given radial of the red transmitter and paints slot 0. */
	BufferedImage at(double radial) throws Exception {
		double r = Math.toRadians(radial);
		n.setPlaneLoc(250 + 40 * Math.sin(r), 50 - 40 * Math.cos(r));
		return paint(n.inst[0]);
	}

	/** The needle's offset left of the centre, 20 px below it (0 when none is left of it). */
	static int needle(BufferedImage img) {
		for (int x = 35; x < 75; x++) {
			if (rgb(img, x, 95) == BLACK) {
				return 75 - x;
			}
		}
		return 0;
	}

	/** VOR and HSI: TO / FR / ambiguous flags and the 12-degree needle clamp, course up. */
	void assertCourseReadings(int course) throws Exception {
		BufferedImage from = at(course), to = at(course + 180), abeam = at(course + 90);
		// the TO arrow is above the centre at (103, 66), the FR arrow below it at (103, 84)
		assertNotEquals(BLACK, rgb(from, 103, 66));
		assertEquals(BLACK, rgb(from, 103, 84));
		assertEquals(BLACK, rgb(to, 103, 66));
		assertNotEquals(BLACK, rgb(to, 103, 84));
		assertEquals(RED, rgb(abeam, 103, 66));
		assertEquals(RED, rgb(abeam, 103, 84));
		int small = needle(at(course + 6)), full = needle(at(course + 30));
		assertTrue(small > 10 && small < full, small + " " + full);
		assertEquals(full, needle(at(course + 15)));
		assertEquals(full, needle(at(course + 180 - 60)));
	}

	@Test
	void job13VorAndHsiReadFlagAndDeviation() throws Exception {
		key('P');
		assertCourseReadings(0);
		key('1');
		assertEquals("HSI", n.inst[0].getClass().getName());
		// the HSI card turns with the heading, 90: a course of 90 reads like the VOR's 0
		for (int i = 0; i < 9; i++) {
			click(n.inst[0].bPP);
		}
		assertCourseReadings(90);
	}

	@Test
	void job13AdfPointsToTheStationRelativeToTheNose() throws Exception {
		key('P');
		key('1', 2);
		assertEquals("ADF", n.inst[0].getClass().getName());
		n.setPlaneLoc(200, 50);
		BufferedImage ahead = paint(n.inst[0]);
		assertTrue(count(ahead, BLACK, 70, 28, 80, 33) > count(ahead, BLACK, 70, 117, 80, 122) + 5);
		n.heading = 270;
		BufferedImage behind = paint(n.inst[0]);
		assertTrue(count(behind, BLACK, 70, 28, 80, 33) + 5 < count(behind, BLACK, 70, 117, 80, 122));
	}

	@Test
	void job13RmiAndDgCardsFollowTheHeading() {
		key('P');
		key('1', 3);
		n.heading = 200;
		n.start();
		assertEquals("RMI", n.inst[0].getClass().getName());
		assertEquals(200, n.inst[0].iangle);
		key('1');
		n.heading = 45;
		n.start();
		assertEquals("DG", n.inst[0].getClass().getName());
		assertEquals(45, n.inst[0].iangle);
	}
}
