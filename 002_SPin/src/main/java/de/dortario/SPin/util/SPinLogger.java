/*
 * Maps UserMessage type codes onto log4j priorities and writes each message to a logger named
 * after the calling class, optionally prefixed with a method name. It also formats the current
 * time with one shared formatter. The overload taking an object only resolves the caller's class
 * and delegates to the class-based version.
 */
package de.dortario.SPin.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

abstract class SPinLogger
{
	/**
	 * SimpleDateFormat is not thread-safe, so currentTimeToString locks on this shared instance
	 * while setting the time zone and formatting.
	 */
	private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.GERMANY);
	
	protected static void log(String logMessage, int type, Object caller, String method) 
	{
		log(logMessage, type, caller.getClass(), method);
	}
	
	protected static void log(String logMessage, int type, Class caller, String method)
	{
		Priority priority = null;
		switch (type)
		{
			case UserMessage.PLAIN :
				priority = Priority.INFO;
				break;
			case UserMessage.INFO :
				priority = Priority.INFO;
				break;
			case UserMessage.WARNING :
				priority = Priority.WARN;
				break;
			case UserMessage.ERROR :
				priority = Priority.ERROR;
				break;
			case UserMessage.QUESTION :
				priority = Priority.INFO;
				break;
			case UserMessage.DEBUG :
				priority = Priority.DEBUG;
				break;
			// Any type code not listed in the cases above is logged at FATAL.
			default :
				priority = Priority.FATAL;
				break;
		}

		Logger log = Logger.getLogger(caller);
		// The message is only built when the priority is enabled; e.g. method "run" and message
		// "done" yield the text "run>> done".
		if (log.isEnabledFor(priority))
		{
			StringBuffer logMessageBuffer = new StringBuffer();
			if (method != null && method.length() > 0)
			{
				// method name
				logMessageBuffer.append(method);
				logMessageBuffer.append(">> ");
				logMessageBuffer.append(logMessage);
				
				log.log(priority, logMessageBuffer.toString());
			}
			else
			{
				// only message
				log.log(priority, logMessage);
			}
		}
		
	}
	
	public static String currentTimeToString()
    {
		Date now = new Date();
		String s;
		synchronized(formatter)
		{
			formatter.setTimeZone(TimeZone.getDefault());
			s = formatter.format(now);
		}
		return s;
    }
	
}
