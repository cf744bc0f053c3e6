/*
 * Shows modal Swing dialogs and status-bar text to the user on top of the main application frame,
 * and records every shown message through the logger this class extends. Each kind of message has
 * two overloads. One takes the calling object and one takes its class; both put the caller's class
 * name into the dialog title and pass the same caller on to log. The dialog is shown first, and
 * log runs only after the user dismisses it, so the log entry for a question can include the
 * answer. Question dialogs turn every outcome into ANSWER_YES or ANSWER_NO, and anything other
 * than an explicit yes counts as no.
 */
package de.dortario.SPin.util;

import de.uni_paderborn.fujaba.app.FrameMain;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * The message-type constants reuse JOptionPane's values so they can be handed straight to the
 * dialogs. DEBUG is INFO + 3, that is 1 + 3 = 4, which none of the JOptionPane message types used
 * here has; in the shown code it is passed only to log.
 */
public class UserMessage
extends SPinLogger {

    // Defined Constants -----------------------------------------------------

    // message types
    /**
     * This constant represents an error message.
     */
    public static final int	ERROR	= JOptionPane.ERROR_MESSAGE;
    /**
     * This constant represents an information message.
     */
    public static final int	INFO	= JOptionPane.INFORMATION_MESSAGE;

    /**
     * This constant represents a warning message.
     */
    public static final int	WARNING	= JOptionPane.WARNING_MESSAGE;
    /**
     * This constant represents a debug message.
     */
    public static final int	DEBUG	= INFO + 3;

    /**
     * This constant represents a question message.
     */
    public static final int	QUESTION	= JOptionPane.QUESTION_MESSAGE;

    /**
     * This constant represents a a normal message.
     */
    public static final int	PLAIN	= JOptionPane.PLAIN_MESSAGE;

    // possible answers to a question - a dialog with no options are
    // answered with NO
    /**
     * This answer to an optionDialog is YES.
     */
    public static final int	ANSWER_YES	= 0;
    /**
     * This answer to an optionDialog is NO.
     */
    public static final int	ANSWER_NO	= 1;

    // Non Defined Constants -----------------------------------------------------------------------

    /**
     * The message title which will be shown in the dialogs.
     */
    private final static String messageTitle = "SPin message";



	// Methods for class UserMessage ---------------------------------------------------------------
	
    /**
     * This method shows an information message for the user and creates a logging  entry in the 
	 * logfile.
     * @param  caller The object creating the message.
     * @param  message The message to show for the user.
     */
    public static final void info(final Object caller, final String message){
        
        // Blocks until the user closes the dialog. The title is the fixed prefix plus the caller's
        // runtime class name, and a null caller throws NullPointerException here before anything
        // is shown or logged.
        JOptionPane.showMessageDialog(FrameMain.get(),
                                      message, messageTitle + " - " + caller.getClass().getName(),
		                              INFO, null);

		// Logged only after the dialog is dismissed, with the same INFO type that chose the
		// dialog's icon.
		log(caller, INFO, message);
        
        return;
    }

    /**
     * This method shows an information message for the user and creates a logging  entry in the 
	 * logfile.
     * @param  caller The class creating the message.
	 * @param  message The message to show for the user.
     */
    public static final void info(final Class caller, final String message){
        
        // Takes the class directly, so static code without an instance can report;
        // caller.getName() supplies the title suffix.
        JOptionPane.showMessageDialog(FrameMain.get(),
                                      message, messageTitle + " - " + caller.getName(),
		                              INFO, null);

		// Overload resolution picks log(Class, int, String) because caller is declared as Class.
		log(caller, INFO, message);
        
        return;
    }

    /**
     * This method shows a warning message for the user and creates a logging entry in the 
	 * logfile.
     * @param  caller The object creating the message.
     * @param  message The message to show for the user.
     */
    public static final void warning(final Object caller, final String message){

        // WARNING serves both as the dialog's icon type and, below, as the log type.
        JOptionPane.showMessageDialog(FrameMain.get(),
                                      message, messageTitle + " - " + caller.getClass().getName(),
		                              WARNING, null);

		log(caller, WARNING, message);
        
        return;
    }

    /**
     * This method shows a warning message for the user and creates a logging entry in the 
	 * logfile.
     * @param  caller The class creating the message.
     * @param  message The message to show for the user.
     */

    public static final void warning(final Class caller, final String message){

        // Class variant of warning; the title suffix comes from caller.getName().
        JOptionPane.showMessageDialog(FrameMain.get(),
                                      message, messageTitle + " - " + caller.getName(),
		                              WARNING, null);

		log(caller, WARNING, message);
        
        return;
    }

    /**
     * This method shows an error for the user and creates a logging entry in the
	 * logfile.
     * @param  caller The object creating the message.
     * @param  message The message to show for the user.
     */
    public static final void error(final Object caller, final String message){
        
        // ERROR equals JOptionPane.ERROR_MESSAGE, so the dialog shows the error icon; the call
        // still blocks until dismissed.
        JOptionPane.showMessageDialog(FrameMain.get(),
                                      message, messageTitle + " - " + caller.getClass().getName(),
                                      ERROR, null);

		log(caller, ERROR, message);
        
        return;
    }

    /**
     * This method shows an error for the user and creates a logging entry in the
	 * logfile.
     * @param  caller The class creating the message.
     * @param  message The message to show for the user.
     */
    public static final void error(final Class caller, final String message){
        
        JOptionPane.showMessageDialog(FrameMain.get(),
                                      message, messageTitle + " - " + caller.getName(),
                                      ERROR, null);

		log(caller, ERROR, message);
        
        return;
    }

    /**
     * This method shows a question for the user and creates a logging entry in the
	 * logfile.
     * @param  caller The object creating the message.
     * @param  question The question to show for the user.
     */
    public static final int question(final Object caller, String question){
        
        // With YES_NO_OPTION and null options, the pane shows its standard Yes and No buttons. It
        // returns 0 for Yes, 1 for No, or CLOSED_OPTION (-1) when the window is closed.
        int returnValue = JOptionPane.showOptionDialog(
                                        FrameMain.get(),
                                        question,
                                        messageTitle + " - " + caller.getClass().getName(),
                                        JOptionPane.YES_NO_OPTION,
                                        QUESTION,
                                        null,
                                        null,
                                        null);

		// YES_OPTION (0) and NO_OPTION (1) already equal ANSWER_YES and ANSWER_NO, so those cases
		// only note the answer and leave returnValue unchanged. Closing the dialog, or any other
		// value, is forced to ANSWER_NO.
		switch(returnValue){
			case JOptionPane.YES_OPTION:
			    // The appended line goes only into the log entry and the caller never sees the
			    // changed text; question is reassigned here, which is why it is not final.
			    question += "\nUser answered: YES";
				break;
			case JOptionPane.NO_OPTION:
			    question += "\nUser answered: NO";
				break;
			case JOptionPane.CLOSED_OPTION:
			    question += "\nUser doesn't give an answer, he closed the dialog! This will be treated as a 'no'.";
				// Without this, -1 would reach the caller, and it is neither ANSWER_YES nor
				// ANSWER_NO.
				returnValue = ANSWER_NO;
				break;
			default:
				// Any other return value also counts as no, but no answer line is added to the
				// log.
				returnValue = ANSWER_NO;
		}
        
		// Runs after the switch so the entry holds the question plus its answer line.
		log(caller, QUESTION, question);

        // At this point the value is always 0 or 1.
        return returnValue;
    }

    /**
     * This method shows a question for the user and creates a logging entry in the
	 * logfile.
     * @param  caller The class creating the message.
     * @param  question The question to show for the user.
     */
    public static final int question(final Class caller, String question){
        
        // Class variant of the question dialog; the mapping and logging below match the object
        // overload.
        int returnValue = JOptionPane.showOptionDialog(
                                        FrameMain.get(),
                                        question,
                                        messageTitle + " - " + caller.getName(),
                                        JOptionPane.YES_NO_OPTION,
                                        QUESTION,
                                        null,
                                        null,
                                        null);

		switch(returnValue){
			case JOptionPane.YES_OPTION:
			    question += "\nUser answered: YES";
				break;
			case JOptionPane.NO_OPTION:
			    question += "\nUser answered: NO";
				break;
			case JOptionPane.CLOSED_OPTION:
			    question += "\nUser doesn't give an answer, he closed the dialog! This will be treated as a 'no'.";
				returnValue = ANSWER_NO;
				break;
			default:
				returnValue = ANSWER_NO;
		}
        
		log(caller, QUESTION, question);

        return returnValue;
    }

    /**
     * This method shows a question for the user and creates a logging entry in the
	 * logfile.
     * @param  caller The object creating the message.
     * @param  question The question to show for the user.
     * @param  checkBox The checkbox to show within the dialog.
     */
    public static final int question(final Object caller, String question, final JCheckBox checkBox){
        
        // The checkbox is placed first so it appears beside the Yes and No buttons, and
        // initialValue makes "Yes" the initially selected choice.
        Object[] options = { checkBox, "Yes", "No" };
        Object   initialValue = options[1];

		// With no checkbox, the custom array is discarded, so the dialog shows the standard Yes/No
		// buttons and the switch below takes its options == null branches.
		if(checkBox == null){
			options = null;
			initialValue = null;
		}
		
        int returnValue = JOptionPane.showOptionDialog(
                                          FrameMain.get(),
                                          question,
                                          messageTitle + " - " + caller.getClass().getName(),
                                          JOptionPane.YES_NO_OPTION,
                                          QUESTION,
                                          null,
                                          options,
                                          initialValue);

		// with custom options index 0 is the checkbox, 1 is "Yes" and 2 is "No"
		switch(returnValue){
			// Index 0 means the standard Yes button only when options is null. With custom
			// options, returnValue stays 0, which equals ANSWER_YES, and no answer line is added.
			case JOptionPane.YES_OPTION:
				if(options == null){
					question += "\nUser answered: YES";
				    returnValue = ANSWER_YES;
				}
			    break;
			// Index 1 is the standard No button, but with custom options it is the "Yes" button,
			// hence the opposite mapping in the two branches.
			case JOptionPane.NO_OPTION:
				if(options == null){
					question += "\nUser answered: NO";
					returnValue = ANSWER_NO;
				} else {
					question += "\nUser answered: YES";
					returnValue = ANSWER_YES;
				}
				break;
			// CANCEL_OPTION equals 2, the index of the custom "No" button. For example, clicking
			// "No" returns 2 and is mapped to ANSWER_NO (1).
			case JOptionPane.CANCEL_OPTION:
				if(options != null){
					question += "\nUser answered: NO";
					returnValue = ANSWER_NO;
				}
				break;
			case JOptionPane.CLOSED_OPTION:
			    question += "\nUser doesn't give an answer, he closed the dialog! This will be treated as a 'no'.";
				returnValue = ANSWER_NO;
				break;
			default:
				returnValue = ANSWER_NO;
		}

		// The checkbox is read after the modal dialog has returned, so it shows the state the user
		// left it in. It is only logged, because the method returns just the answer and the caller
		// must query checkBox for its state.
		if(checkBox != null){
			if(checkBox.isSelected()){
				question += "\nUser checked the checkbox '" + checkBox.getText() + "'.";
			} else {
				question += "\nUser unchecked the checkbox '" + checkBox.getText() + "'.";
			}
		}
        
		log(caller, QUESTION, question);

        return returnValue;
    }

    /**
     * This method shows a question for the user and creates a logging entry in the
	 * logfile.
     * @param  caller The class creating the message.
     * @param  question The question to show for the user.
     * @param  checkBox The checkbox to show within the dialog.
     */
    public static final int question(final Class caller, String question, final JCheckBox checkBox){
        
        // Class variant of the checkbox question; the option layout and answer mapping are
        // identical to the object overload.
        Object[] options = { checkBox, "Yes", "No" };
        Object   initialValue = options[1];

		if(checkBox == null){
			options = null;
			initialValue = null;
		}
		
        int returnValue = JOptionPane.showOptionDialog(
                                          FrameMain.get(),
                                          question,
                                          messageTitle + " - " + caller.getName(),
                                          JOptionPane.YES_NO_OPTION,
                                          QUESTION,
                                          null,
                                          options,
                                          initialValue);

		// with custom options index 0 is the checkbox, 1 is "Yes" and 2 is "No"
		switch(returnValue){
			case JOptionPane.YES_OPTION:
				if(options == null){
					question += "\nUser answered: YES";
				    returnValue = ANSWER_YES;
				}
			    break;
			case JOptionPane.NO_OPTION:
				if(options == null){
					question += "\nUser answered: NO";
					returnValue = ANSWER_NO;
				} else {
					question += "\nUser answered: YES";
					returnValue = ANSWER_YES;
				}
				break;
			case JOptionPane.CANCEL_OPTION:
				if(options != null){
					question += "\nUser answered: NO";
					returnValue = ANSWER_NO;
				}
				break;
			case JOptionPane.CLOSED_OPTION:
			    question += "\nUser doesn't give an answer, he closed the dialog! This will be treated as a 'no'.";
				returnValue = ANSWER_NO;
				break;
			default:
				returnValue = ANSWER_NO;
		}

		if(checkBox != null){
			if(checkBox.isSelected()){
				question += "\nUser checked the checkbox '" + checkBox.getText() + "'.";
			} else {
				question += "\nUser unchecked the checkbox '" + checkBox.getText() + "'.";
			}
		}
        
		log(caller, QUESTION, question);

        return returnValue;
    }

    /**
     * This method shows an information within FUJABAs status bar and creates a logging entry in 
	 * the logfile. if an empty string is passed (""), nothing is shown in the statusbar but 
	 * nothing is logged!
     * @param  caller The object creating the message.
     * @param  message The message to show for the user.
     */
    public static final void statusBar(final Object caller, final String message){
        
        // The label is set even for an empty message, so "" is passed on to the status bar as
        // well.
        FrameMain.get().setStatusLabel(message);
        // Empty messages are not logged, so clearing the bar leaves no log entry.
        if(message.length() > 0){
			// PLAIN (-1) is the log type for status-bar text.
			log(caller, PLAIN, message);
        }
        
        return;
    }

    /**
     * This method shows an information within FUJABAs status bar and creates a logging entry in 
	 * the logfile. if an empty string is passed (""), nothing is shown in the statusbar but 
	 * nothing is logged!
     * @param  caller The class creating the message.
     * @param  message The message to show for the user.
     */
    public static final void statusBar(final Class caller, final String message){
        
        // Class variant; it behaves like statusBar(Object, String).
        FrameMain.get().setStatusLabel(message);
        if(message.length() > 0){
			log(caller, PLAIN, message);
        }
        
        return;
    }
    
	/**
	 * Reorders the arguments for SPinLogger.log, which takes the message first, and passes null as
	 * its fourth argument.
	 */
	public static final void log(final Object caller, final int messageType, final String message){
		SPinLogger.log(message, messageType, caller, null);
	}
	/**
	 * Class overload, so calls with a Class caller resolve here; otherwise identical.
	 */
	public static final void log(final Class caller, final int messageType, final String message){
		SPinLogger.log(message, messageType, caller, null);
	}
}
