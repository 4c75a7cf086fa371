/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; no location service here, the
 * position is a setting, see LocationClient): a place near the position. */
package com.baidu.location;

public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }
}
