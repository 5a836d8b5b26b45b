/*
 * An empty class with no members.
 */
package LORLEVIO.Util;

public class GetAccuracy {
}
