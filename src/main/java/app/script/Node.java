/*
 * Holds string, int, long and double values, chained through next into singly linked lists.
 */
package app.script;

public class Node {

    public String stringValue;
    public int intValue;
    public long longValue;
    public double doubleValue;

    /*
     * Support singly-linked lists.
     */
    public Node next = null;

}
