package gson.config.bean.local;

/**
 * 虚拟id（聚合平台下的子平台id）
 */
public class VirIds {
    private String virId;
    private int platformId;
    private int adzPlat;

    public String getVirId() {
        return virId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }
}
