/*
 * One gram panchayat: an id string, two name strings and a section flag.
 */
package ser.dhanu.sec.eroll.model;

public class Panchayat {
    public String GRAM_PANCHAYAT_ID;
    public String GRAM_PANCHAYAT_EN;
    public String GRAM_PANCHAYAT_HN;
    public boolean section = false;
}
