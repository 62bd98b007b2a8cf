/*
 * Holds one place's details as public strings, each starting empty rather than null.
 */
package com.selvivio.nearmeplaces;

public class PlaceUtils {
	
	public String placeName = "";
	public String vicinity = "";
	public String latitude = "";
	public String longitude = "";
	public String opennow = "";
	public String PlaceID="";
	public String photo_reference="";
	public String pic_width="";
	public PlaceUtils() {
		
	}
}
