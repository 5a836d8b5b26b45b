/*
 * Asks an NTP server for the time with the Commons Net client and keeps the result paired with the
 * device's elapsed-realtime clock at the moment of the reply. With this pair a caller can add the
 * elapsed time since the reference to the NTP value.
 */
package Bluepin.lib;

import android.os.SystemClock;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.net.InetAddress;
import java.time.Duration;

public class SntpClient {

    private long mNtpTime;
    private long mNtpTimeReference;

    public boolean requestTime(String host, int timeout) {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(Duration.ofMillis(timeout));
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(host));
            // Read right after the reply and before the computation, so the reference matches the
            // moment the time was received.
            long reference = SystemClock.elapsedRealtime();
            info.computeDetails();
            mNtpTime = info.getReturnTime() + info.getOffset();
            mNtpTimeReference = reference;
            return true;
        } catch (Exception e) {
            // Any failure, such as an unknown host or a timeout, keeps the values from the
            // previous success and returns false.
            return false;
        } finally {
            client.close();
        }
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }
}
