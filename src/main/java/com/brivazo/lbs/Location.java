package com.brivazo.lbs;

/**
 * A position: latitude and longitude in millionths of a degree, altitude in metres, accuracy in
 * metres, and the address parts where known.
 */
public class Location {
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
