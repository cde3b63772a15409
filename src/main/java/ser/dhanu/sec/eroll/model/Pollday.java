/*
 * Poll schedule for one panchayat; phase and all dates are unparsed Strings, Flag starts as "P"
 * and section as false.
 */
package ser.dhanu.sec.eroll.model;

public class Pollday {
    public String Slno;
    public String PanchayatNo;
    public String BlockNo;
    public String DistNo;
    public String Phase;
    public String NominationSDate;
    public String NominationEDate;
    public String PollingDate;
    public String CountingDate;
    public String WithdrawalDate;
    public String Flag = "P";
    public boolean section = false;
}
