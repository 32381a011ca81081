package gson.config.bean.local;

import java.util.List;

/**
 * 广告配置（getAdzCfg.do 的回复，也是本地保存的配置）
 */
public class AdzConfig {
    /** 以 0 结尾：新配置；以 1 结尾：配置未变 */
    private String code;
    private String appId;
    private String cfgVer;
    private String country;
    private String adsUpMoreDtl;
    private String storeUrl;
    private String category;
    private int checkMedia;
    private List<AdzTag> adzTag;
    private List<Adzs> adzs;

    public String getCode() {
        return code;
    }

    public String getAppId() {
        return appId;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getCountry() {
        return country;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
