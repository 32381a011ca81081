/*
 * Process-wide registry of bid controllers keyed by the config's adzId, with the single instance
 * created lazily through double-checked locking in getInstance.
 */
package ad.controller;

import java.util.HashMap;

import ad.config.model.AdConfig2;

public class BidControllerManager {
    private static BidControllerManager instance = null;

    HashMap<String,BidController> bidControllers = new HashMap<>();

    public static BidControllerManager getInstance() {
        if (instance == null) {
            synchronized (BidControllerManager.class) {
                if (instance == null) {
                    instance = new BidControllerManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when no controller is registered for the adzId or when the stored value is
     * null.
     */
    public BidController getBidController(AdConfig2 mConfig){
        if(bidControllers.containsKey(mConfig.adzId)){
            BidController c = bidControllers.get(mConfig.adzId);
            if(c != null){
                return c;
            }
        }
        return null;
    }

    /**
     * The first registration wins: a later controller for the same adzId is ignored and the
     * original one stays.
     */
    public void putBidController(AdConfig2 mConfig,BidController controller){
        // map中无此广告位的bidcontroller，放入
        if(!bidControllers.containsKey(mConfig.adzId)){
            bidControllers.put(mConfig.adzId,controller);
        }
    }

}
