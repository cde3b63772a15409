/*
 * Callback that receives one OTP code as a String when one arrives.
 */
package ser.dhanu.sec.eroll.otp;

public interface OTPListener {
    void otpReceived(String code);
}
