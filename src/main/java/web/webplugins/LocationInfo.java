/*
 * Holds a location as public fields: address parts as strings, latitude and longitude as ints,
 * altitude as a double and accuracy as a float.
 */
package web.webplugins;

import com.brivazo.hotpatch.BreakPreverified;

public class LocationInfo {
    public LocationInfo() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    public String nation;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNo;
    public String town;
    public String village;
    public int latitude;
    public int longitude;
    public double altitude;
    public float accuracy;
}
