/*
 * Mutable counter, starting at zero, of line ends meeting at one vertex.
 */
package app.route.simplify;

class EndpointCount
{
    int count;
}
