/*
 * Stand-in for the licence server client library's host id type (velmelio.hostid), the type of
 * the field lm_server.idptr. Nothing reads it.
 */
package velmelio;

class hostid {
}
