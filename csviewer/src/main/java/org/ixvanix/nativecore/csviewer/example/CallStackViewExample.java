package org.ixvanix.nativecore.csviewer.example;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.ixvanix.nativecore.csviewer.view.CallStackView;

/**
 * Example of CallStackView.startCallStackView(path) as another plug-in calls it. It does the
 * workbench's part itself (a Shell holding the view's part control) and shows the report given on
 * the command line until the window is closed.
 * usage: CallStackViewExample REPORT.cs|REPORT.info
 */
public class CallStackViewExample {
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Call Stack - " + args[0]);

		CallStackView view = new CallStackView();
		view.createPartControl(shell);
		view.startCallStackView(args[0]);

		shell.setSize(900, 500);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
