/*
 * Maps known firmware version strings to codes that rise in declaration order, with unknow (code
 * 99) as the fallback.
 */
package app.device.service;

public enum FirmwareVersion {

    v1_0_0_beta4("v1.0.0_beta4", 1),
    v1_0_0_beta6("v1.0.0_beta6", 2),
    v1_0_2_0302("VitalScout 1.0.2.0302_test", 3),
    v1_0_2_0309("VitalScout 1.0.2.0309_test", 4),
    v1_0_2_0322("VitalScout 1.0.2.0322_test", 5),
    v1_0_3_0427("1.0.3.0427_test", 6),
    v1_0_0_20180529("VV310_V1.00_20180529", 7),
    unknow("unkown",99);

    public int versionCode;
    public String versionName;

    FirmwareVersion(String name, int version) {
        versionCode = version;
        versionName = name;
    }

    public int getCode() {
        return versionCode;
    }

    public String getName() {
        return versionName;
    }

    /**
     * Linear, case-insensitive match on versionName: "vv310_v1.00_20180529" gives the code-7
     * constant, while null or any unlisted string gives unknow.
     */
    public static FirmwareVersion fromName(String name) {
        for (FirmwareVersion item : FirmwareVersion.values()) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return unknow;
    }
}
