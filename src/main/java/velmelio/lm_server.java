/*
 * One entry in a singly linked list of servers, each linking to the next through next.
 */
package velmelio;

class lm_server {
    String name;
    hostid        idptr;
    lm_server     next;
    int           commtype;
    int           port;
    public void   lm_server() {}
}
