package dorsafen.nmp.sdk.info;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;

/**
 * The public fields hold defaults (1 core, 0 frequency, no NEON) until populateInfo() is called.
 */
public class DeviceCPU {
    private static final String TAG = "DeviceCPU";

    private String mCpuInfoPath = "/proc/cpuinfo";
    private String mCpuMaxFrequency = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private String mSysDevicesCpuDir = "/sys/devices/system/cpu/";

    private boolean mOS_ARCH_i686 = false;
    private boolean mOS_ARCH_x86 = false;

    public int cores = 1;
    public float frequency = 0;
    public boolean neon = false;

    public DeviceCPU() {
        // Either flag makes getCpuNeon return false.
        mOS_ARCH_i686 = System.getProperty("os.arch").contentEquals("i686");
        mOS_ARCH_x86 = System.getProperty("os.arch").contains("x86");
    }

    /**
     * To String of Object
     *
     * @return a readable description of the CPU information.
     */
    @Override
    public String toString() {
        return "DeviceCPU : " + "\n" + "cores : '" + this.cores + "'\n" + "frequency : '" + this.frequency + "'\n" + "neon : '" + this.neon + "'\n";
    }

    public String toJSONString() {
        return "{" + "\"cores\":" + this.cores + "," + "\"frequency\":" + this.frequency + "," + "\"neon\":" + this.neon + "}";
    }

    public void populateInfo() {
        String cpuInfo = readFile(mCpuInfoPath);
        this.cores = getCpuCores(cpuInfo);
        // The sysfs value is divided by a million, so 1800000 becomes 1.8. A missing or unparsable
        // file gives 0.
        this.frequency = getCpuFrequency(mCpuMaxFrequency) / 1E06F;
        this.neon = getCpuNeon(cpuInfo);
    }

    /**
     * Read the contents of a file
     *
     * @param xFilePath the absolute path of the file to be read
     * @return the text contents of the file if it exists, an empty string otherwise.
     */
    private String readFile(String xFilePath) {
        String result = "";
        File aFile = new File(xFilePath);
        // A missing file yields an empty string. An IO error returns whatever lines were read
        // before it.
        if (aFile.exists()) {
            BufferedReader brCpuInfo = null;
            try {
                brCpuInfo = new BufferedReader(new FileReader(new File(xFilePath)));
                String aLine;
                while ((aLine = brCpuInfo.readLine()) != null) {
                    // Every line, including the last, ends with "\n". getCPUInfoField relies on
                    // this to find the end of a value.
                    result += aLine + "\n";
                }
            } catch (IOException xIoException) {
                NMPLog.e(TAG, " io exception-->> " + xIoException.toString() + ", please check... ");
            } finally {
                if (brCpuInfo != null) {
                    try {
                        brCpuInfo.close();
                    } catch (IOException e) {
                        NMPLog.w(TAG, "Close file reader cause exception, " + e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the number of cpu cores.
     *
     * @return the number as integer.
     */
    private int getCpuCores(String xCpuInfo) {
        int retVal = getCpuPhysicalCores(xCpuInfo);
        // 0 means there is no "cpu cores" field, so fall back to counting cpu directories. A
        // malformed field yields 1 and skips the fallback.
        if (retVal == 0) {
            retVal = getCpuLogicCores(mSysDevicesCpuDir);
        }
        return retVal;
    }

    /**
     * Get the maximum frequency of the cpu.
     *
     * @return the number as integer.
     */
    private int getCpuFrequency(String xMaxFreqPath) {
        int retVal = 0;
        String result = readFile(xMaxFreqPath);
        if (result != null && !result.isEmpty()) {
            try {
                // Trimming removes the newline that readFile appends.
                retVal = Integer.parseInt(result.trim());
            } catch (NumberFormatException ex) {
                NMPLog.e(TAG, " max frequency format exception, please check...-->> " + result);
                NMPLog.e(TAG, ex.getMessage());
            }
        }
        NMPLog.d(TAG, " Frequency -->> " + retVal);
        return retVal;
    }

    /**
     * Check if the CPU has Neon extension.
     *
     * @return TRUE if the CPU has Neon extension.
     */
    private boolean getCpuNeon(String xCpuInfo) {

        boolean retVal = false;
        NMPLog.v(TAG, "Enter");
        String cpuArchitecture = getCPUInfoField(xCpuInfo, "CPU architecture");
        String cpuFeature = getCPUInfoField(xCpuInfo, "Features");

        // On x86 the result is always false, whatever cpuinfo says.
        if (mOS_ARCH_i686 || mOS_ARCH_x86) {
            if (cpuArchitecture != null) {
                if (cpuArchitecture.startsWith("7")) {
                    NMPLog.d(TAG, "Leave with x86 and v7... ");
                } else {
                    NMPLog.d(TAG, "Leave with x86 architecture... ");
                }
            } else {
                NMPLog.e(TAG, "Leave with arch info is null ,x86 architecture... ");
            }
        } else if (cpuArchitecture == null) {
            NMPLog.e(TAG, "Leave with arch info is null, not x86 architecture... ");
        } else {
            // True when the Features line contains "neon". A missing field gives an empty string,
            // and so false.
            retVal = cpuFeature.contains("neon");
            NMPLog.v(TAG, "Leave with  " + retVal);
        }
        return retVal;
    }

    /**
     * Get the specific field in CPU information file
     *
     * @param crupInfo  the CPU information
     * @param fieldName the field name you want to query. like "CPU architecture"
     * @return the field value
     */
    private String getCPUInfoField(String crupInfo, String fieldName) {
        // Tries "name\t: " first, then "name: ". The leading newline means a field on the very
        // first line does not match. Example: "\nFeatures\t: half neon\n" gives "half neon".
        String findStr = "\n" + fieldName + "\t: ";
        int stringStart = crupInfo.indexOf(findStr);
        if (stringStart < 0) {
            findStr = "\n" + fieldName + ": ";
            stringStart = crupInfo.indexOf(findStr);
            if (stringStart < 0) {
                // A missing field returns an empty string, never null.
                return "";
            }
        }
        stringStart += findStr.length();
        int stringEnd = crupInfo.indexOf("\n", stringStart);

        return crupInfo.substring(stringStart, stringEnd);
    }

    /**
     * Get the number of physical cpu cores from "cpu cores" in file of /proc/cpuinfo
     *
     * @return the number of the cores
     */
    private int getCpuPhysicalCores(String crupInfo) {
        int retVal = 0;
        String cores = getCPUInfoField(crupInfo, "cpu cores");
        NMPLog.d(TAG, "cpu cores -->> [" + cores + "]");
        if (cores != null && !cores.isEmpty()) {
            try {
                // No trim is needed here, because the value already ends before the newline.
                retVal = Integer.parseInt(cores);
            } catch (NumberFormatException e1) {
                NMPLog.e(TAG, " error cpu cores format -->> " + cores);
                NMPLog.e(TAG, e1.getMessage());
                retVal = 1;
            }
        }

        return retVal;
    }

    /**
     * Get the number of logic cpu from folder of path /sys/devices/system/cpu/
     *
     * @return the number of the logic cores
     */
    private int getCpuLogicCores(String xPathStr) {
        int logicalCores = 1;
        try {
            File dir = new File(xPathStr);
            // Matches cpu0 to cpu9 only, so the count is at most 10. Names such as cpufreq or
            // cpu10 are excluded.
            class CpuFilter implements FileFilter {
                public boolean accept(final File xPathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", xPathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            //Return the number of cores (virtual CPU devices)
            File[] files = dir.listFiles(new CpuFilter());
            NMPLog.d(TAG, "Logic CPU Count: " + files.length);
            // Any exception leaves the default of 1.
            logicalCores = files.length;
        } catch (Exception e) {
            NMPLog.e(TAG, "CPU Count: Failed." + e.getMessage());
        }

        return logicalCores;
    }
}
