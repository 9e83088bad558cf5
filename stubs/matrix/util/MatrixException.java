/* Stand-in for the host platform: the error its database calls throw. */
package matrix.util;

public class MatrixException extends Exception {
	public MatrixException(String message) {
		super(message);
	}
}
