/* Stand-in for the host platform: the error of its modeler session. */
package com.dassault_systemes.vplm.modeler.exception;

public class PLMxModelerException extends Exception {
	public PLMxModelerException(String message) {
		super(message);
	}
}
