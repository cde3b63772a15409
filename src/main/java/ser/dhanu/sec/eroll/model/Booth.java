/*
 * Public mutable record for one polling station; every field except section is a String kept
 * exactly as given, so values such as TotalVoters are never parsed here.
 */
package ser.dhanu.sec.eroll.model;

public class Booth {
    public String Slno;
    public String ID;
    public String AC;
    public String MainVillage;
    public String WardNo;
    public String PostOffice;
    public String PoliceStation;
    public String Block;
    public String PineCode;
    public String TotalVoters;
    public String MatdanKendraNo;
    public String MatdanKendraName;
    public String Subdivision_ID;
    public String District_ID;
    public String JPPNKS;
    public String PSPNKS;
    public String PollingStation_No;
    public String VillageTola;
    public String PollingStation_Address;
    public String PollingStation_Details;
    public String PollingStationMaxDistance;
    public String NagarPalika_ID;
    public String NP_ID;
    public String Remarks;
    public String ERoll;
    public String PStatus;
    public String ActionDate;
    public String UserID;
    public String CircleText;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean section = false;
}
