package game;

import game.javak.microedition.midlet.MiDlet;

import javax.microedition.lcdui.Displayable;

import lib.Display;

// the MiDlet class. it has the method that will handle the starting / pausing / and destroying the application
public class MGOMidlet extends MiDlet  {

	protected void destroyApp(boolean unconditional) {
		GameCore.shutdown();
	}

	protected void pauseApp() {
		GameCore.pause();
	}

	protected void startApp() {
		
		// with nothing on screen the game is set up when needed and started, otherwise it resumes
		Displayable d;
		if( ( d = Display.getDisplay( this ).getCurrent( ) ) == null ) {
			if ( ScreenState.pendingScreen == null )
				GameCore.init(this);
			GameCore.resumeRun();
		} else {
			// resume the game
			GameCore.resume();
		}

	}

}
