// Stand-in for the web browser's applet plug-in or the applet viewer that hosted Navsim: a Frame
// that holds the applet at its 500 x 300 size, calls init() and start(), and stop() on closing.
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletViewer {
	public static void main(String[] args) {
		Frame frame = new Frame("Navsim");
		Navsim applet = new Navsim();
		applet.setPreferredSize(new Dimension(500, 300));
		frame.add(applet);
		frame.pack();
		applet.init();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.start();
	}
}
