/*
 * Keeps a shared list of registered class ids and hands it to the Stack base class. Each id maps
 * to the matching class's static reset methods. regClass appends ids one by one. cinitclones and
 * clears turn an id into a call to that class's cinitclone or clears. Both use the same table of
 * ids 0 to 35.
 */
package game;

import game.javak.microedition.lcdui.Form;
import game.javak.microedition.lcdui.Kalvaz;
import game.javak.microedition.midlet.MiDlet;

import java.util.Vector;

import lib.Stack;

/* this class has the static method for initializing the static variable in each of the class. 
 */
public final class Static extends Stack {
	
	/**
	 * The list is static, so every instance passes the same Vector to the base constructor.
	 */
	private static Vector classIds = new Vector();
	
	/* the constructor of the class */
    public Static(){
        super( classIds );
    }
    
    /**
     * The id is boxed into an Integer because Vector holds only objects. Duplicates are not
     * checked, and ids keep their insertion order.
     */
    public static void regClass (int classId){
        classIds.addElement( new Integer( classId ) );
    }
    
	/* function that will get class id in parameter and call the cinitclone method of the matching class
	 */
	public final void cinitclones (int classId){
	  // Ids 0 to 35 each name one class, and any other id falls to the empty default and does
	  // nothing. A new class needs the same id here, in clears and in regClass.
	  switch(classId)
	    {
	    case  0: StateAh.cinitclone();break;
	    case  1: StateAu.cinitclone();break;
	    case  2: ScreenState.cinitclone();break;
	    case  3: StateBr.cinitclone();break;
	    case  4: StateBv.cinitclone();break;
	    case  5: StateBx.cinitclone();break;
	    case  6: StateCc.cinitclone();break;
	    case  7: StateCo.cinitclone();break;
	    case  8: StateCx.cinitclone();break;
	    case  9: StateDl.cinitclone();break;
	    case 10: StateDw.cinitclone();break;
	    case 11: StateDy.cinitclone();break;
	    case 12: StateEe.cinitclone();break;
	    case 13: StateEh.cinitclone();break;
	    case 14: StateEk.cinitclone();break;
	    case 15: StateEr.cinitclone();break;
	    case 16: DialogManager.cinitclone();break;
	    case 17: StateFd.cinitclone();break;
	    case 18: StateFm.cinitclone();break;
	    case 19: StateFp.cinitclone();break;
	    case 20: StateFw.cinitclone();break;
	    case 21: StateGc.cinitclone();break;
	    case 22: StateGj.cinitclone();break;
	    case 23: StateGk.cinitclone();break;
	    case 24: StateGm.cinitclone();break;
	    case 25: StateGn.cinitclone();break;
	    case 26: StateGo.cinitclone();break;
	    case 27: StateGu.cinitclone();break;
	    case 28: StateH.cinitclone();break;
	    case 29: GameCore.cinitclone();break;
	    case 30: ImageLoader.cinitclone();break;
	    case 31: StateW.cinitclone();break;
	    case 32: PromptScreen.cinitclone();break;
	    case 33: Kalvaz.cinitclone();break;
	    case 34: Form.cinitclone();break;
	    case 35: MiDlet.cinitclone();break;
	    default:
	    }
	}
	
	
	/* function that will get class id in parameter and call the clears method of the matching class */
	 public final void clears (int classId){
	  // Uses the same id-to-class table as cinitclones, but calls clears instead. Unknown ids are
	  // ignored.
	  switch(classId)
	    {
	    case  0: StateAh.clears(); break;
	    case  1: StateAu.clears(); break;
	    case  2: ScreenState.clears(); break;
	    case  3: StateBr.clears(); break;
	    case  4: StateBv.clears(); break;
	    case  5: StateBx.clears(); break;
	    case  6: StateCc.clears(); break;
	    case  7: StateCo.clears(); break;
	    case  8: StateCx.clears(); break;
	    case  9: StateDl.clears(); break;
	    case 10: StateDw.clears(); break;
	    case 11: StateDy.clears(); break;
	    case 12: StateEe.clears(); break;
	    case 13: StateEh.clears(); break;
	    case 14: StateEk.clears(); break;
	    case 15: StateEr.clears(); break;
	    case 16: DialogManager.clears(); break;
	    case 17: StateFd.clears(); break;
	    case 18: StateFm.clears(); break;
	    case 19: StateFp.clears(); break;
	    case 20: StateFw.clears(); break;
	    case 21: StateGc.clears(); break;
	    case 22: StateGj.clears(); break;
	    case 23: StateGk.clears(); break;
	    case 24: StateGm.clears(); break;
	    case 25: StateGn.clears(); break;
	    case 26: StateGo.clears(); break;
	    case 27: StateGu.clears(); break;
	    case 28: StateH.clears(); break;
	    case 29: GameCore.clears(); break;
	    case 30: ImageLoader.clears(); break;
	    case 31: StateW.clears(); break;
	    case 32: PromptScreen.clears(); break;
	    case 33: Kalvaz.clears(); break;
	    case 34: Form.clears(); break;
	    case 35: MiDlet.clears(); break;
	    default:
	    }
	 }   
}
