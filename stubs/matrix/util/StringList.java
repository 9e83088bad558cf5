/* Stand-in for the host platform: its list of strings. */
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
}
