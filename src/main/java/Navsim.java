/*
 * Runs a small flight-navigation simulator applet: an animation thread advances the plane each
 * frame from heading, speed, turn rate and wind, then pushes position and heading into two
 * instrument slots and repaints the map and status bar. Key presses change the shared fields that
 * the thread reads, and switchInstrument replaces the instrument in a slot. Map, Status and the
 * instruments receive this applet as top and read its fields directly (heading, windPrompt,
 * windAngle, windSpeed, messagenum). init must fill inst before setPlaneLoc or the animation loop
 * touch it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;

public class Navsim extends Applet implements Runnable {

	// Airplane position
	double px, py;

	// Airplane motion
	int speed;				// nautical miles per hour
	/**
	 * Map units per nautical mile; it turns knots into per-frame map movement in run.
	 */
	double scale = 40;		// map scaling
	int turnRate;			// degrees per second
	/**
	 * Screen y grows downward, so run adds sin to x and subtracts cos from y.
	 */
	double heading = 90;	// degrees, E=90, N=0, W=270, S=180
	double radiansPerDegree = Math.PI / 180.0;

	// Key being pressed
	int keyPressed;

	// Show which radial lines to fly to/from?
	int showRadialsFlag;

	// Wind
	int windAngle;
	int windSpeed;

	// Trace
	final int maxtrace = 500;
	/**
	 * The plane must move more than this many map units from the last stored point before a new
	 * trail point is recorded.
	 */
	final double tracedist = 2;
	int tracex[];
	int tracey[];
	/**
	 * Ring-buffer indices into tracex/tracey: firsttrace is the oldest point and lasttrace the
	 * newest.
	 */
	int firsttrace, lasttrace;

	// Map constants
	final int mapdx = 351;
	final int mapdy = 280;

	// Animation
	double fps;
	int delay;
	Thread animatorThread;

	// Prompt for wind later on?
	boolean windPrompt = false;

	// Pause animation?
	boolean paused = false;

	// Hide airplane?
	boolean hidden = false;

	// Tracing?
	boolean tracing = false;

	// Instruments array
	Instrument inst[] = new Instrument[2];
	/**
	 * Per slot: index 0 is the angle, 1 to 4 are position and size, and 5 and 6 are the starting
	 * transmitter x and y, which Enter restores.
	 */
	int initpos[][] = new int[2][7];
	Color initcolor[][] = new Color[2][2];
	/**
	 * Keeps the selected angle of a slot while it cycles through the instrument types.
	 */
	int ianglesave[] = new int[2];

	// Map
	Map map1;

	// Status
	Status stat1;

	Color ltred = new Color(255,150,150);
	Color ltblue = new Color(150,150,255);

	public void init() {
		fps = 10;
		// At 10 fps this gives 100 ms per frame; a non-positive fps falls back to 100 ms.
		delay = (fps > 0) ? (int) (1000 / fps) : 100;
		setLayout(null);

		// Initialization

		px = 110;
		py = 58;

		// Constructor arguments for the first instrument
		initpos[0][0] = 0;
		initpos[0][1] = 350;
		initpos[0][2] = 0;
		initpos[0][3] = 150;
		initpos[0][4] = 151;
		initpos[0][5] = 250;	// initial transmitter x
		initpos[0][6] = 50;		// initial transmitter y

		// Constructor arguments for the second instrument
		initpos[1][0] = 0;
		initpos[1][1] = 350;
		initpos[1][2] = 150;
		initpos[1][3] = 150;
		initpos[1][4] = 150;
		initpos[1][5] = 100;	// initial transmitter x
		initpos[1][6] = 200;	// initial transmitter y

		// Set colors
		initcolor[0][0] = Color.red;
		initcolor[0][1] = ltred;
		initcolor[1][0] = Color.blue;
		initcolor[1][1] = ltblue;

		// Make new instruments; the last one assigned to each slot is used
		inst[0] = new HSI(this, initpos[0][0], initpos[0][1],
			initpos[0][2], initpos[0][3], initpos[0][4],
			initcolor[0][0], initcolor[0][1], initpos[0][5], initpos[0][6]);
		inst[0] = new ADF(this, initpos[0][0], initpos[0][1],
			initpos[0][2], initpos[0][3], initpos[0][4],
			initcolor[0][0], initcolor[0][1], initpos[0][5], initpos[0][6]);
		inst[0] = new RMI(this, initpos[0][0], initpos[0][1],
			initpos[0][2], initpos[0][3], initpos[0][4],
			initcolor[0][0], initcolor[0][1], initpos[0][5], initpos[0][6]);
		inst[0] = new DG(this, initpos[0][0], initpos[0][1],
			initpos[0][2], initpos[0][3], initpos[0][4],
			initcolor[0][0], initcolor[0][1], initpos[0][5], initpos[0][6]);
		inst[0] = new Text(this, initpos[0][0], initpos[0][1],
			initpos[0][2], initpos[0][3], initpos[0][4],
			initcolor[0][0], initcolor[0][1], initpos[0][5], initpos[0][6]);
		inst[0] = new VOR(this, initpos[0][0], initpos[0][1],
			initpos[0][2], initpos[0][3], initpos[0][4],
			initcolor[0][0], initcolor[0][1], initpos[0][5], initpos[0][6]);
		inst[1] = new VOR(this, initpos[1][0], initpos[1][1],
			initpos[1][2], initpos[1][3], initpos[1][4],
			initcolor[1][0], initcolor[1][1], initpos[1][5], initpos[1][6]);

		// Add instruments to the Applet
		add(inst[0]);
		add(inst[1]);

		// Make new Map
		map1 = new Map(this, 0, 0, mapdx, mapdy);

		// Add Map to the Applet
		add(map1);

		// Make new Status
		stat1 = new Status(this, 0, mapdy-1, mapdx, 21);

		// Add Status to the Applet
		add(stat1);

		// speed and turnRate are still their default 0 here, so the status bar first shows heading
		// 90.
		stat1.rates(speed, turnRate, heading);

		// The instruments must already exist, because setPlaneLoc forwards the position to both
		// slots.
		setPlaneLoc(px, py);

		requestFocus();
		validate();
	}

	public void start() {
		if (!paused) {
			if (animatorThread == null) {
				animatorThread = new Thread(this);
			}
			// stop only nulls the reference, so after a pause the null check above creates a fresh
			// thread.
			animatorThread.start();
		} else {
			// While paused, no thread runs, so the instruments get the current state once to
			// redraw.
			inst[0].setPlaneLoc(px, py);
			inst[1].setPlaneLoc(px, py);
			inst[0].setPlaneHeading(heading);
			inst[1].setPlaneHeading(heading);
		}
	}

	public void stop() {
		// The run loop ends on its next check because the running thread is no longer
		// animatorThread.
		animatorThread = null;
	}

	public void run() {
		requestFocus();

		// Lower this thread's priority so as not to compete with
		// other threads for CPU time:
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		long tm = System.currentTimeMillis();
		Thread me = Thread.currentThread();
		while (me == animatorThread) {
			double movefactor;

			// A turn rate in degrees per second is spread over the frames: 3 deg/s at 10 fps adds
			// 0.3 degrees per frame, and heading is then kept in [0, 360).
			heading += turnRate / fps;
			if (heading>=360) heading -= 360;
			if (heading<0) heading += 360;
			// Knots divided by 3600 give nautical miles per second; scaling and dividing by fps
			// gives movement per frame: 120 kt × 40 / 3600 / 10 ≈ 0.133 map units.
			movefactor = speed * scale / 3600 / fps;
			px += movefactor * Math.sin(heading * radiansPerDegree);
			py -= movefactor * Math.cos(heading * radiansPerDegree);

			// Now do wind
			movefactor = windSpeed * scale / 3600 / fps;
			// The wind is applied against windAngle, so windAngle 0 makes py grow, moving the
			// plane down the map (south).
			px -= movefactor * Math.sin(windAngle * radiansPerDegree);
			py += movefactor * Math.cos(windAngle * radiansPerDegree);

			// Move airplane on map
			inst[0].setPlaneLoc(px, py);
			inst[1].setPlaneLoc(px, py);
			inst[0].setPlaneHeading(heading);
			inst[1].setPlaneHeading(heading);
			map1.repaint();
			stat1.rates(speed, turnRate, heading);

			if (tracing) {
				// Put plane in trail matrix?
				double dx = (int) px - tracex[lasttrace];
				double dy = (int) py - tracey[lasttrace];
				double trace_dist = Math.sqrt(dx*dx + dy*dy);
				if (trace_dist > tracedist) {
					// Advance the newest index with wraparound; if it reaches the oldest, the
					// oldest is dropped, so at most maxtrace points are kept.
					lasttrace++;
					if (lasttrace >= maxtrace) {
						lasttrace = 0;
					}
					if (lasttrace == firsttrace) {
						firsttrace++;
					}
					if (firsttrace >= maxtrace) {
						firsttrace = 0;
					}
					tracex[lasttrace] = (int) px;
					tracey[lasttrace] = (int) py;
				}
			}

			try {
				// Frames are scheduled from a running target time, so time spent drawing is
				// absorbed; if a frame overruns, the sleep is zero and the loop catches up.
				tm += delay;
				Thread.sleep(Math.max(0, tm -
					System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Also pushes the new position into both instruments so they redraw from it.
	 */
	public void setPlaneLoc(double px, double py) {
		this.px = px;
		this.py = py;
		inst[0].setPlaneLoc(px, py);
		inst[1].setPlaneLoc(px, py);
	}

	//
	// User input
	//

	public boolean keyDown(Event evt, int key) { 

		keyPressed = key;

		// Up raises speed by 10 with a floor of 60, so from 0 it jumps straight to 60, capped at
		// 300; Down drops below 60 to 0 (60 → 50 → 0).
		if (keyPressed == Event.UP) {
			// Increase speed
			speed = speed + 10;
			if (speed < 60) {
				speed = 60;
			}
			if (speed > 300) {
				speed = 300;
			}
		} else if (keyPressed == Event.DOWN) {
			// Decrease speed
			speed = speed - 10;
			if (speed < 60) {
				speed = 0;
			}
		} else if (keyPressed == Event.LEFT) {
			// Turn left
			turnRate--;
			// Turn rate is kept within -20 to 20 degrees per second.
			if (turnRate < -20) {
				turnRate = -20;
			}
		} else if (keyPressed == Event.RIGHT) {
			// Turn right
			turnRate++;
			if (turnRate > 20) {
				turnRate = 20;
			}
		} else if (keyPressed == ' ') {
			// Straight flight
			turnRate = 0;
		} else if (keyPressed == '\n') {
			// Reset transmitters
			inst[0].ix = initpos[0][5];
			inst[0].iy = initpos[0][6];
			inst[1].ix = initpos[1][5];
			inst[1].iy = initpos[1][6];
		} else if ((keyPressed == 'r') || (keyPressed == 'R')) {
			// Toggle radials
			showRadialsFlag++;
			// Cycles through 0, 1, 2.
			if (showRadialsFlag>2) showRadialsFlag = 0;
		} else if (keyPressed == '1') {
			// Switch instrument
			switchInstrument(0);
		} else if (keyPressed == '2') {
			// Switch instrument
			switchInstrument(1);
		} else if ((keyPressed == 'w') || (keyPressed == 'W')) {
			// Wind
			if (windPrompt) {
				windPrompt = false;
			} else {
				windPrompt = true;
			}
		} else if ((keyPressed == 'p') || (keyPressed == 'P')) {
			// Pause
			if (paused) {
				paused = false;
				// Pause goes through start/stop, so resuming creates a new animation thread.
				start();
			} else {
				paused = true;
				stop();
			}
		} else if ((keyPressed == 'h') || (keyPressed == 'H')) {
			// Hide airplane
			if (hidden) {
				hidden = false;
			} else {
				hidden = true;
			}
		} else if ((keyPressed == 't') || (keyPressed == 'T')) {
			// Toggle trace
			if (tracing) {
				tracing = false;
			} else {
				tracex = new int[maxtrace];
				tracey = new int[maxtrace];
				// The trail starts at the plane, so the first distance is measured from there.
				tracex[0] = (int) px;
				tracey[0] = (int) py;
				firsttrace = lasttrace = 0;
				tracing = true;
			}
		} else if ((keyPressed == 'l') || (keyPressed == 'L')) {
			// Random location
			setPlaneLoc(Math.random()*mapdx, Math.random()*mapdy);
		}

		// With no animation running, the map is redrawn here so key changes show.
		if (paused) {
			map1.repaint();
		}

		// Each key press truncates heading to whole degrees.
		heading = (int) heading;
		stat1.rates(speed, turnRate, heading);

		return false;
	}

	/**
	 * Cycles a slot through VOR → HSI → ADF → RMI → DG → Text → VOR, keeping the transmitter
	 * position. The angle saved from VOR, HSI and ADF is passed to HSI, ADF, Text and VOR, while
	 * RMI and DG start from the current heading. Animation is stopped during the swap and started
	 * again afterward.
	 */
	public void switchInstrument(int index) {
		remove(inst[index]);
		int ix = inst[index].ix;
		int iy = inst[index].iy;
		stop();
		// getName gives the bare class name here because these classes have no package.
		if (inst[index].getClass().getName().equals("VOR")) {
			ianglesave[index] = inst[index].iangle;
			inst[index] = new HSI(this, ianglesave[index],
				initpos[index][1], initpos[index][2],
				initpos[index][3], initpos[index][4],
				initcolor[index][0], initcolor[index][1],
				ix, iy);
			add(inst[index]);
		} else if (inst[index].getClass().getName().equals("HSI")) {
			ianglesave[index] = inst[index].iangle;
			inst[index] = new ADF(this, ianglesave[index],
				initpos[index][1], initpos[index][2],
				initpos[index][3], initpos[index][4],
				initcolor[index][0], initcolor[index][1],
				ix, iy);
			add(inst[index]);
		} else if (inst[index].getClass().getName().equals("ADF")) {
			ianglesave[index] = inst[index].iangle;
			// RMI and DG take the current heading instead of the saved angle.
			inst[index] = new RMI(this, (int) heading,
				initpos[index][1], initpos[index][2],
				initpos[index][3], initpos[index][4],
				initcolor[index][0], initcolor[index][1],
				ix, iy);
			add(inst[index]);
		} else if (inst[index].getClass().getName().equals("RMI")) {
			inst[index] = new DG(this, (int) heading,
				initpos[index][1], initpos[index][2],
				initpos[index][3], initpos[index][4],
				initcolor[index][0], initcolor[index][1],
				ix, iy);
			add(inst[index]);
		} else if (inst[index].getClass().getName().equals("DG")) {
			inst[index] = new Text(this, ianglesave[index],
				initpos[index][1], initpos[index][2],
				initpos[index][3], initpos[index][4],
				initcolor[index][0], initcolor[index][1],
				ix, iy);
			add(inst[index]);
			// Each entry into Text advances the page 1 → 2 → 3 → 1; messagenum starts at 0, so the
			// first visit shows page 1.
			messagenum++;
			if (messagenum > 3) {
				messagenum = 1;
			}
		} else if (inst[index].getClass().getName().equals("Text")) {
			inst[index] = new VOR(this, ianglesave[index],
				initpos[index][1], initpos[index][2],
				initpos[index][3], initpos[index][4],
				initcolor[index][0], initcolor[index][1],
				ix, iy);
			add(inst[index]);
		}
		start();
	}

	// Which message to display?
	int messagenum;

}
