/*
 * Walks a list of connection routes once, front to back, by keeping a cursor into it. getRoutes
 * exposes the same list the iterator reads.
 */
package app.net;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import httpclient.ConnectionRoute;

public final class RouteIterator {
    private final ArrayList routes;
    private int index;

    public RouteIterator(ArrayList routes) {
        this.routes = routes;
    }

    public final List<ConnectionRoute> getRoutes() {
        return this.routes;
    }

    public final boolean hasNext() {
        int i = this.index;
        ArrayList routeList = this.routes;
        return i < routeList.size();
    }

    /**
     * Returns the route at the cursor, then advances the cursor. For example, a two-route list
     * yields route 0, then route 1, and then throws NoSuchElementException.
     */
    public final ConnectionRoute next() {
        if (hasNext()) {
            ArrayList routeList = this.routes;
            int i = this.index;
            this.index = i + 1;
            return (ConnectionRoute) routeList.get(i);
        }
        throw new NoSuchElementException();
    }
}
