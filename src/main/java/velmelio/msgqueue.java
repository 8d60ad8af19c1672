/*
 * Node of a singly linked message queue, each holding a fixed 150-byte buffer.
 */
package velmelio;

class msgqueue
{
    msgqueue        next;
    byte[]          msg = new byte[150];
    static final int  MSGSIZE = 150;
}
