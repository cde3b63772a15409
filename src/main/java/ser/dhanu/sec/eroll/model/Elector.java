/*
 * Public mutable record of one elector listing; all fields except section are unparsed Strings,
 * even Age, and section starts false.
 */
package ser.dhanu.sec.eroll.model;

public class Elector {
    public String Slno;
    public String EpicNo;
    public String ElectorName;
    public String RelType;
    public String RelativeName;
    public String Gender;
    public String Age;
    public String BoothName;
    public String SerialNo;
    public String Status;
    public String BlockNo;
    public String PanchayatNo;
    public String DistNo;
    public String BoothNo;
    public String CircleText;
    public boolean section = false;
}
