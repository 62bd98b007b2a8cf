/*
 * One saved favourite place: name, address, locality, coordinates, id, save date, and placesType,
 * used as its image source.
 */
package com.selvivio.nearmeplaces;

public class FavratesUtils {
    public String placename = "";
    public String placesaddress = "";
    public String Placeslocality = "";
    public double dest_lat;
    public double dest_long;
    public String placesType = "";
    public String Placeid = "";
    public String saved_date = "";
}
