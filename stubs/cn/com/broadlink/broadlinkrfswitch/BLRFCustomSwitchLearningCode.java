// Stand-in for the device maker's RF switch library learning code.
package cn.com.broadlink.broadlinkrfswitch;

/** An RF frame for a custom switch to learn. */
public class BLRFCustomSwitchLearningCode {
    public byte[] RFFrame;
}
