/*
 * Holds six device identification strings. Each one is set once by the constructor and read back
 * unchanged by its getter.
 */
package dorsafen.nmp.sdk.calibration;

/**
 * The Build fields a specific device profile is matched against.
 */
public class DeviceInformation {
    private final String mManufacturer;
    private final String mModel;
    private final String mProduct;
    private final String mDevice;
    private final String mBoard;
    private final String mHardware;

    /**
     * The values are stored exactly as given, nulls included. Nothing is read from Build here, so
     * the caller must supply every field.
     */
    public DeviceInformation(String manufacturer, String model, String product, String device,
                             String board, String hardware) {
        mManufacturer = manufacturer;
        mModel = model;
        mProduct = product;
        mDevice = device;
        mBoard = board;
        mHardware = hardware;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public String getProduct() {
        return mProduct;
    }

    public String getDevice() {
        return mDevice;
    }

    public String getBoard() {
        return mBoard;
    }

    public String getHardware() {
        return mHardware;
    }
}
