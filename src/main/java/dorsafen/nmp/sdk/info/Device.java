package dorsafen.nmp.sdk.info;

import android.content.Context;

/**
 * The device's hardware as the analytics agent reports it: its CPU, read once, and its GPU.
 */
public class Device {
    private final DeviceCPU mCPU = new DeviceCPU();
    private final DeviceGPU mGPU = new DeviceGPU();

    public Device(Context context) {
        mCPU.populateInfo();
    }

    public DeviceCPU getCPU() {
        return mCPU;
    }

    public DeviceGPU getGPU() {
        return mGPU;
    }
}
